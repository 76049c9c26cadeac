package com.torvivex.client.bean;

public class HomeBean extends BaseDataBean<HomeDataBean> {
}
