package com.torvivex.client.bean;

public class PostMsgDataBean extends BaseDataBean<PostMsgBean> {
}
