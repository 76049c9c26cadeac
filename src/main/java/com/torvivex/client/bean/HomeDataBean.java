/*
 * Carries the loginsign and message strings of a response plus a list of HomeListBean entries.
 */
package com.torvivex.client.bean;

import java.util.List;

public class HomeDataBean {

	private String loginsign;
	private String message;
	private List<HomeListBean> forumlist;

	/**
	 * Both strings are quoted. forumlist is appended through the list's own toString, so a null
	 * list shows as bare null.
	 */
	@Override
	public String toString() {
		return "{\"loginsign\":\"" + loginsign + "\",\"message\":\"" + message
				+ "\",\"forumlist\":" + forumlist + "}";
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

	public List<HomeListBean> getForumlist() {
		return forumlist;
	}

	public void setForumlist(List<HomeListBean> forumlist) {
		this.forumlist = forumlist;
	}

}
