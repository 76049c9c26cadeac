package com.torvivex.client.bean;

public class UpdateBean {
	private String content;

	@Override
	public String toString() {
		return "{\"content\":\"" + content + "\"}";
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
