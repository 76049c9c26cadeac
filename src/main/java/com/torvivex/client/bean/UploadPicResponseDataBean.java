package com.torvivex.client.bean;

public class UploadPicResponseDataBean {
	private String imgUrl;

	@Override
	public String toString() {
		return "{\"imgUrl\":\"" + imgUrl + "\"}";
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
