package com.torvivex.client.bean;

public class UpdateBean {
	private String versionCode;
	private String content;
	private String apkUrl;

	@Override
	public String toString() {
		return "{\"versionCode\":\"" + versionCode + "\",\"content\":\"" + content + "\",\"apkUrl\":\"" + apkUrl + "\"}";
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getApkUrl() {
		return apkUrl;
	}
}
