package com.torvivex.client.bean;

public class PostDetialDataBean extends BaseDataBean<PostDetialListBean> {
}
