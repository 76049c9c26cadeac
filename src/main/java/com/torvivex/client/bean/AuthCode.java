package com.torvivex.client.bean;

public class AuthCode extends BaseDataBean<AuthData> {
}
