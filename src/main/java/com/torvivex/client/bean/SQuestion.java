package com.torvivex.client.bean;

public class SQuestion extends PostThemeType {
}
