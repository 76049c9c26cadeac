package com.torvivex.client.bean;

public class FavoriteDetialDataBean extends BaseDataBean<FavoriteDataDetailBean> {
}
