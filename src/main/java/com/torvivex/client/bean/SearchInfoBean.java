package com.torvivex.client.bean;

public class SearchInfoBean extends BaseDataBean<SearchInfoDataBean> {
}
