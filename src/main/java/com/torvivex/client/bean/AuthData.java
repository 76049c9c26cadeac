/*
 * Groups the values a login form needs as plain string fields: form and security hashes, a
 * referer, several login and image URLs, and a character set name, plus a list of SQuestion
 * entries. Every field starts null and is filled only through the setters, and a JSON-style
 * toString renders them all.
 */
package com.torvivex.client.bean;

import java.util.List;

public class AuthData {
	/** 登录页接口--认证中心 */
	private String formhash;
	private String referer;
	private String qqloginurl;
	private String qqlogincondition;
	private String mobileRegisterUrl;
	private String sechash;
	private String loginurl;
	private String imgurl;
	private String webcharset;
	private List<SQuestion> questions;

	/**
	 * Values are spliced in verbatim between quotes. Only questions is left unquoted and rendered
	 * by the list's own toString, so a null list prints as null.
	 */
	@Override
	public String toString() {
		return "{\"formhash\":\"" + formhash + "\",\"referer\":\"" + referer
				+ "\",\"qqloginurl\":\"" + qqloginurl
				+ "\",\"qqlogincondition\":\"" + qqlogincondition
				+ "\",\"mobileRegisterUrl\":\"" + mobileRegisterUrl
				+ "\",\"sechash\":\"" + sechash + "\",\"loginurl\":\""
				+ loginurl + "\",\"imgurl\":\"" + imgurl + "\",\"webcharset\":\""
				+ webcharset + "\",\"questions\":" + questions + "}";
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

	/**
	 * These accessors are named QqloginUrl while the field is qqloginurl, so the JavaBeans
	 * property is qqloginUrl. A tool binding by accessors sees a different name from one binding
	 * by fields.
	 */
	public String getQqloginUrl() {
		return qqloginurl;
	}

	public void setQqloginUrl(String qqloginurl) {
		this.qqloginurl = qqloginurl;
	}

	/**
	 * The same naming mismatch applies here: the property is qqloginCondition but the field is
	 * qqlogincondition.
	 */
	public String getQqloginCondition() {
		return qqlogincondition;
	}

	public void setQqloginCondition(String qqlogincondition) {
		this.qqlogincondition = qqlogincondition;
	}

	public String getSechash() {
		return sechash;
	}

	public void setSechash(String sechash) {
		this.sechash = sechash;
	}

	public String getLoginurl() {
		return loginurl;
	}

	public void setLoginurl(String loginurl) {
		this.loginurl = loginurl;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getWebcharset() {
		return webcharset;
	}

	public void setWebcharset(String webcharset) {
		this.webcharset = webcharset;
	}

	public String getMobileRegisterUrl() {
		return mobileRegisterUrl;
	}

	public void setMobileRegisterUrl(String mobileRegisterUrl) {
		this.mobileRegisterUrl = mobileRegisterUrl;
	}

	public List<SQuestion> getQuestions() {
		return questions;
	}

	public void setQuestions(List<SQuestion> questions) {
		this.questions = questions;
	}
}
