package com.torvivex.client.bean;

public class SignQdModelistBean {
}
