/*
 * Holds the loginsign and message strings of a response together with a FavoriteFormDateBean, and
 * renders them through a JSON-style toString.
 */
package com.torvivex.client.bean;

public class FavoriteDataDetailBean {

	/**
	 * These fields are protected, so subclasses and classes in the same package can read and write
	 * them without going through the accessors.
	 */
	protected String loginsign;
	protected String message;
	protected FavoriteFormDateBean formdata;

	@Override
	public String toString() {
		return "{\"loginsign\":\"" + loginsign + "\",\"message\":\"" + message
				+ "\",\"formdata\":" + formdata + "}";
	}

	public String getLoginsign() {
		return loginsign;
	}

	public void setLoginsign(String loginsign) {
		this.loginsign = loginsign;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public FavoriteFormDateBean getFavoriteFormDateBean() {
		return formdata;
	}

	public void setFavoriteFormDateBean(FavoriteFormDateBean formdata) {
		this.formdata = formdata;
	}

}
