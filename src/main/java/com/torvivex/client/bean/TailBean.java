package com.torvivex.client.bean;

public class TailBean {
	private String adname;
	private String adurl;

	@Override
	public String toString() {
		return "{\"adname\":\"" + adname + "\",\"adurl\":\"" + adurl + "\"}";
	}

	public String getAdname() {
		return adname;
	}

	public void setAdname(String adname) {
		this.adname = adname;
	}

	public String getAdurl() {
		return adurl;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}
}
