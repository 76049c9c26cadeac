package com.torvivex.client.bean;

import java.io.Serializable;

public class PostDetailTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int msgType;
	private int imgType;
	private String msg;

	@Override
	public String toString() {
		return "{\"msgType\":" + msgType + ",\"imgType\":" + imgType + ",\"msg\":\"" + msg + "\"}";
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getImgType() {
		return imgType;
	}

	public void setImgType(int imgType) {
		this.imgType = imgType;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
