package com.torvivex.client.bean;

public class MyMessageDataBean extends BaseDataBean<MyMsgDataDetailBean> {
}
