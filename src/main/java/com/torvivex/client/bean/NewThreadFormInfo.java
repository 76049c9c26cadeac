package com.torvivex.client.bean;

public class NewThreadFormInfo extends BaseDataBean<NewThreadFormInfoData> {
}
