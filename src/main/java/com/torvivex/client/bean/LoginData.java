package com.torvivex.client.bean;

public class LoginData {
	private String success;
	private String messageText;
	private String uid;
	private String userSpaceUrl;
	private String username;
	private String password;

	@Override
	public String toString() {
		return "{\"success\":\"" + success + "\",\"messageText\":\"" + messageText + "\",\"uid\":\"" + uid + "\",\"userSpaceUrl\":\"" + userSpaceUrl + "\",\"username\":\"" + username + "\",\"password\":\"" + password + "\"}";
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserSpaceUrl() {
		return userSpaceUrl;
	}

	public void setUserSpaceUrl(String userSpaceUrl) {
		this.userSpaceUrl = userSpaceUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
