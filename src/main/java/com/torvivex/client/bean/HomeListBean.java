package com.torvivex.client.bean;

import java.util.List;

public class HomeListBean {
	private String title;
	private String urls;
	private List<HomeChildren> childrens;

	@Override
	public String toString() {
		return "{\"title\":\"" + title + "\",\"urls\":\"" + urls + "\",\"childrens\":" + childrens + "}";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrls() {
		return urls;
	}

	public void setUrls(String urls) {
		this.urls = urls;
	}

	public List<HomeChildren> getChildrens() {
		return childrens;
	}

	public void setChildrens(List<HomeChildren> childrens) {
		this.childrens = childrens;
	}
}
