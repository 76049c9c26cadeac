package com.welvavio.mobileinfo;

/**
 * 手机信息，按字段名提交
 */
public class MDBYMobileInfoBean {
	private String uid;
	private String url;
	private String mac;
	private String deviceCode;
	private String imsi;
	private String mobile;
	private String model;
	private String plat;
	private String versionCode;
	private String versionName;
	private String density;
	private String screenWidth;
	private String screenHeight;
	private String brand;
	private String sdkVersionId;
	private String userAgent;
	private String language;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setPlat(String plat) {
		this.plat = plat;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setDensity(String density) {
		this.density = density;
	}

	public void setScreenWidth(String screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(String screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setSdkVersionId(String sdkVersionId) {
		this.sdkVersionId = sdkVersionId;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
