package com.torvivex.client.bean;

public class MyFavForumDataBean extends BaseDataBean<MyFavForumListBean> {
}
