package com.torvivex.client.bean;

public class DelMyFavForumDataBean extends BaseDataBean<DelMyFavForumBean> {
}
