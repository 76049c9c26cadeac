package com.torvivex.client.bean;

/** 接口返回的外层数据: status为"0"时成功 */
public class BaseDataBean<T> {
	private String status;
	private String msg;
	private String cookie;
	private T data;

	@Override
	public String toString() {
		return "{\"status\":\"" + status + "\",\"msg\":\"" + msg + "\",\"cookie\":\"" + cookie + "\",\"data\":" + data + "}";
	}

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getCookie() {
		return cookie;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
