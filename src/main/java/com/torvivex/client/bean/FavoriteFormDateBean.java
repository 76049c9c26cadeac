/*
 * Serializable set of four strings, actionUrl, favoritesubmit, formhash and referer, kept in
 * protected fields. A JSON-style toString quotes each value.
 */
package com.torvivex.client.bean;

import java.io.Serializable;

public class FavoriteFormDateBean implements Serializable {
	/**
	 * The value 1 is a fixed class version, and serialized copies stay readable only while this
	 * number is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	protected String actionUrl;
	protected String favoritesubmit;
	protected String formhash;
	protected String referer;

	/**
	 * An unset field still appears with its key, for example "favoritesubmit":"null".
	 */
	@Override
	public String toString() {
		return "{\"actionUrl\":\"" + actionUrl + "\",\"favoritesubmit\":\""
				+ favoritesubmit + "\",\"formhash\":\"" + formhash
				+ "\",\"referer\":\"" + referer + "\"}";
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getFavoritesubmit() {
		return favoritesubmit;
	}

	public void setFavoritesubmit(String favoritesubmit) {
		this.favoritesubmit = favoritesubmit;
	}

	public String getFormhash() {
		return formhash;
	}

	public void setFormhash(String formhash) {
		this.formhash = formhash;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

}
