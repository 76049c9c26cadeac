package com.torvivex.client.bean;

public class PostsBean {
	private String urls;
	private String title;
	private String views;
	private String replies;
	private String lastposter;
	private String lastpost;
	private String attachment;
	private String topFlag;
	private String delPostUrl;
	private String handleKey;
	private String delValue;

	@Override
	public String toString() {
		return "{\"urls\":\"" + urls + "\",\"title\":\"" + title + "\",\"views\":\"" + views + "\",\"replies\":\"" + replies + "\",\"lastposter\":\"" + lastposter + "\",\"lastpost\":\"" + lastpost + "\",\"attachment\":\"" + attachment + "\",\"topFlag\":\"" + topFlag + "\",\"delPostUrl\":\"" + delPostUrl + "\",\"handleKey\":\"" + handleKey + "\",\"delValue\":\"" + delValue + "\"}";
	}

	public String getUrls() {
		return urls;
	}

	public void setUrls(String urls) {
		this.urls = urls;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public String getLastposter() {
		return lastposter;
	}

	public void setLastposter(String lastposter) {
		this.lastposter = lastposter;
	}

	public String getLastpost() {
		return lastpost;
	}

	public void setLastpost(String lastpost) {
		this.lastpost = lastpost;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getTopFlag() {
		return topFlag;
	}

	public void setTopFlag(String topFlag) {
		this.topFlag = topFlag;
	}

	public String getDelPostUrl() {
		return delPostUrl;
	}

	public void setDelPostUrl(String delPostUrl) {
		this.delPostUrl = delPostUrl;
	}

	public String getHandleKey() {
		return handleKey;
	}

	public void setHandleKey(String handleKey) {
		this.handleKey = handleKey;
	}

	public String getDelValue() {
		return delValue;
	}

	public void setDelValue(String delValue) {
		this.delValue = delValue;
	}
}
