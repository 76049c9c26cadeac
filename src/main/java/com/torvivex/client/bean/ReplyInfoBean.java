package com.torvivex.client.bean;

public class ReplyInfoBean extends BaseDataBean<ReplyInfoDataBean> {
}
