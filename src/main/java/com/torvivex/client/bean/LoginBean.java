package com.torvivex.client.bean;

public class LoginBean extends BaseDataBean<LoginData> {
}
