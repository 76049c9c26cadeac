package com.torvivex.client.bean;

public class DelMyFavForumBean {
	private String success;
	private String message;

	@Override
	public String toString() {
		return "{\"success\":\"" + success + "\",\"message\":\"" + message + "\"}";
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
