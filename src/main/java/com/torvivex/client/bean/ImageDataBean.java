/*
 * Wraps one ImageBean under data, and toString nests that bean's text unquoted, or null when it is
 * unset.
 */
package com.torvivex.client.bean;

public class ImageDataBean {
	private ImageBean data;

	@Override
	public String toString() {
		return "{\"data\":" + data + "}";
	}

	public ImageBean getData() {
		return data;
	}

	public void setData(ImageBean data) {
		this.data = data;
	}
}
