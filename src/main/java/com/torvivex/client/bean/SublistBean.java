package com.torvivex.client.bean;

public class SublistBean extends HomeChildren {
}
