/*
 * Wraps a message string, a loginsign string and a nested UserBean, and prints all three as one
 * JSON-shaped string.
 */
package com.torvivex.client.bean;

public class UserInfoDataBean {

	private String message;
	
	private String loginsign;
	
	private UserBean userinfo;
	
	public String toString(){
		// userinfo is inserted without quotes through UserBean.toString, so it nests as an object;
		// when it is null the output is "userinfo":null.
		return "{\"message\":\"" + message + "\",\"loginsign\":\"" + loginsign + "\",\"userinfo\":" + userinfo + "}";
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getLoginsign() {
		return loginsign;
	}

	public void setLoginsign(String loginsign) {
		this.loginsign = loginsign;
	}

	public UserBean getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserBean userinfo) {
		this.userinfo = userinfo;
	}
}
