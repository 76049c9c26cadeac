package com.torvivex.client.bean;

public class AdBean {
	private String adID;
	private String adTitle;
	private String adType;
	private String imgUrl;
	private String webUrl;
	private String beginTime;
	private String endTime;

	@Override
	public String toString() {
		return "{\"adID\":\"" + adID + "\",\"adTitle\":\"" + adTitle + "\",\"adType\":\"" + adType + "\",\"imgUrl\":\"" + imgUrl + "\",\"webUrl\":\"" + webUrl + "\",\"beginTime\":\"" + beginTime + "\",\"endTime\":\"" + endTime + "\"}";
	}

	public String getAdID() {
		return adID;
	}

	public void setAdID(String adID) {
		this.adID = adID;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
