/*
 * Carries the allowpost, allowreply and uploadhash strings together with a nested AllowUpload
 * object. toString quotes the three strings and inserts the nested object through its own
 * toString.
 */
package com.torvivex.client.bean;

public class AllowPerm {
	private String allowpost;
	private String allowreply;
	private String uploadhash;
	/**
	 * Because this is an object and not a string, leaving it null makes toString emit bare null
	 * rather than the quoted word null.
	 */
	private AllowUpload allowupload;

	@Override
	public String toString() {
		return "{\"allowpost\":\"" + allowpost + "\",\"allowreply\":\""
				+ allowreply + "\",\"uploadhash\":\"" + uploadhash
				+ "\",\"allowupload\":" + allowupload + "}";
	}

	public String getAllowpost() {
		return allowpost;
	}

	public void setAllowpost(String allowpost) {
		this.allowpost = allowpost;
	}

	public String getAllowreply() {
		return allowreply;
	}

	public void setAllowreply(String allowreply) {
		this.allowreply = allowreply;
	}

	public AllowUpload getAllowupload() {
		return allowupload;
	}

	public void setAllowupload(AllowUpload allowupload) {
		this.allowupload = allowupload;
	}

	public String getUploadhash() {
		return uploadhash;
	}

	public void setUploadhash(String uploadhash) {
		this.uploadhash = uploadhash;
	}
}
