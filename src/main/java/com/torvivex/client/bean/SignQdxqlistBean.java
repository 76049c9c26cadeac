package com.torvivex.client.bean;

public class SignQdxqlistBean {
	private String value;
	private String imgurl;

	@Override
	public String toString() {
		return "{\"value\":\"" + value + "\",\"imgurl\":\"" + imgurl + "\"}";
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
