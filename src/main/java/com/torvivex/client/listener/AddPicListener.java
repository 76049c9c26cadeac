/*
 * Callbacks from an image-picking view: one when a picture is added, one when edited, and one to
 * resend.
 */
package com.torvivex.client.listener;

import com.torvivex.client.bean.AddPicItemBean;

public interface AddPicListener {
	
	/**
	 * 添加图片
	 */
	public void onAddPic(AddPicItemBean picItem);
	
	/**
	 * 编辑图片
	 */
	public void onEditPic(AddPicItemBean picItem);
	
	/**
	 * 重新上传下图片
	 */
	public void onReSend();
}
