/*
 * Carries the loginsign, message, formhash and delPostUrl strings together with a threadlist of
 * PostsBean entries, all rendered through a JSON-style toString.
 */
package com.torvivex.client.bean;

import java.util.List;

public class MyFavForumListBean {
	private String loginsign;
	private String message;
	private String formhash;
	private String delPostUrl;
	private List<PostsBean> threadlist;

	/**
	 * Each string is quoted verbatim, so null becomes "null". threadlist stays unquoted, and an
	 * empty standard list gives "threadlist":[].
	 */
	@Override
	public String toString() {
		return "{\"loginsign\":\"" + loginsign + "\",\"message\":\"" + message
				+ "\",\"formhash\":\"" + formhash + "\",\"delPostUrl\":\""
				+ delPostUrl + "\",\"threadlist\":" + threadlist + "}";
	}

	public String getLoginsign() {
		return loginsign;
	}

	public void setLoginsign(String loginsign) {
		this.loginsign = loginsign;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFormhash() {
		return formhash;
	}

	public void setFormhash(String formhash) {
		this.formhash = formhash;
	}

	public String getDelPostUrl() {
		return delPostUrl;
	}

	public void setDelPostUrl(String delPostUrl) {
		this.delPostUrl = delPostUrl;
	}

	public List<PostsBean> getThreadlist() {
		return threadlist;
	}

	/**
	 * Stores the caller's own list reference, so any later changes to that list are visible
	 * through getThreadlist.
	 */
	public void setThreadlist(List<PostsBean> threadlist) {
		this.threadlist = threadlist;
	}
}
