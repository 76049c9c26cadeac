package com.torvivex.client.bean;

public class NoticeDataBean extends BaseDataBean<NoticeBean> {
}
