/*
 * Callbacks for uploading one picture item: start, progress, completion, error and the server's
 * response bean, each given the item concerned.
 */
package com.torvivex.client.listener;

import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.UploadPicResponseBean;

public interface UploadPicListener {
	public void onUploadPicComplete(AddPicItemBean item);
	public void onUploadPicProgress(AddPicItemBean item);
	public void onUploadPicError(AddPicItemBean item);
	public void onUploadPicResponse(AddPicItemBean item,UploadPicResponseBean bean);
	public void onUploadPicStart(AddPicItemBean item);
}
