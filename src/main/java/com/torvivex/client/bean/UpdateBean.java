package com.torvivex.client.bean;

public class UpdateBean {
	private String content;

	public String getContent() {
		return content;
	}
}
