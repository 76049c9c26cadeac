/*
 * Wraps a single CDNBean under data, and toString nests that bean's text unquoted, or bare null
 * when it is unset.
 */
package com.torvivex.client.bean;

public class CDNDataBean {

	private CDNBean data;

	@Override
	public String toString() {
		return "{\"data\":" + data + "}";
	}

	public CDNBean getData() {
		return data;
	}

	public void setData(CDNBean data) {
		this.data = data;
	}

}
