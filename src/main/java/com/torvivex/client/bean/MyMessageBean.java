/*
 * Holds one message entry as six strings: a title, a user name, a post time and three link
 * strings. toString renders every one of them as a quoted value.
 */
package com.torvivex.client.bean;

public class MyMessageBean {
	private String title;
	private String userSpaceUrl;
	private String urls;
	private String posttime;
	private String userName;
	private String avtUrl;

	@Override
	public String toString() {
		return "{\"title\":\"" + title + "\",\"userSpaceUrl\":\""
				+ userSpaceUrl + "\",\"urls\":\"" + urls
				+ "\",\"posttime\":\"" + posttime + "\",\"userName\":\""
				+ userName + "\",\"avtUrl\":\"" + avtUrl + "\"}";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserSpaceUrl() {
		return userSpaceUrl;
	}

	public void setUserSpaceUrl(String userSpaceUrl) {
		this.userSpaceUrl = userSpaceUrl;
	}

	/**
	 * The reader is getUrl but the writer is setUrls. JavaBeans therefore sees a read-only
	 * property url and a write-only property urls, so accessor-based binding can't round-trip this
	 * field under one name.
	 */
	public String getUrl() {
		return urls;
	}

	public void setUrls(String urls) {
		this.urls = urls;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvtUrl() {
		return avtUrl;
	}

	public void setAvtUrl(String avtUrl) {
		this.avtUrl = avtUrl;
	}
}
