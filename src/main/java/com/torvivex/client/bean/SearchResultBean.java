package com.torvivex.client.bean;

public class SearchResultBean extends BaseDataBean<SearchResultDataBean> {
}
