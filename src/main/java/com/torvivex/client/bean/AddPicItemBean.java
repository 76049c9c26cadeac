package com.torvivex.client.bean;

import java.io.Serializable;

public class AddPicItemBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String picPath;
	private String imgUrl;
	private String imgDesc;
	private String progress;
	private int uploadStatus;
	private int position;
	private boolean addPic;

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgDesc() {
		return imgDesc;
	}

	public void setImgDesc(String imgDesc) {
		this.imgDesc = imgDesc;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public int getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isAddPic() {
		return addPic;
	}

	public void setAddPic(boolean addPic) {
		this.addPic = addPic;
	}
}
