/*
 * Prepares and submits a new thread. initData fetches the new-thread form for a URL, and when the
 * user is logged in it stores the site charset and hands back the form data. postMsg uploads
 * pending pictures, builds the body from the text, image tags and an optional tail line, and posts
 * it with the form's fields. Both run on background tasks, report through Handler message codes
 * and read the inherited mContext.
 */
package com.torvivex.client.service;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.NewThreadFormInfo;
import com.torvivex.client.bean.PostDetailDataInfo;
import com.torvivex.client.bean.PostMsgDataBean;
import com.torvivex.client.bean.PostThreadBean;
import com.torvivex.client.bean.TailBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.DataService;
import com.torvivex.client.listener.UploadPicListener;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class PostMsgService extends BasePostService {

	private PostMsgService(){
		
	}
	
	private static final PostMsgService instance = new PostMsgService();
	
	public static PostMsgService getInstance() {
		return instance;
	}
	
	/**
	 * 初始化发帖内容
	 */
	public void initData(final Handler handler, final String postdatainfo) {
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				String urlPath = MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "newthreadforminfo"), TorvivexConfig.getWebType());
				HashMap<String, String> postParams = new HashMap<String, String>();
				postParams.put("url", postdatainfo);
				postParams.put("cookie", CommonUtil.getCookie(mContext));
				NewThreadFormInfo info = DataService.postData(urlPath, NewThreadFormInfo.class, postParams);
				// A missing response, a non-"0" status or missing data sends 2. loginsign "0"
				// sends 6 and "2" sends 7, each with the server message. "1" with form data saves
				// the charset that postMsg later sends and sends 4 with the form data. Anything
				// else, including "1" without form data, sends 2.
				if (info == null || !"0".equals(info.getStatus()) || info.getData() == null) {
					// 加载数据失败
					handler.sendEmptyMessage(2);
				} else {
					String loginsign = info.getData().getLoginsign();
					if ("0".equals(loginsign)) {
						// 未登录
						String message = info.getData().getMessage();
						Message msg = handler.obtainMessage();
						msg.what = 6;
						msg.obj = message;
						handler.sendMessage(msg);
					} else if ("2".equals(loginsign)) {
						String message = info.getData().getMessage();
						Message msg = handler.obtainMessage();
						msg.what = 7;
						msg.obj = message;
						handler.sendMessage(msg);
					} else if ("1".equals(loginsign) && info.getData().getPostdatainfo() != null) {
						// 已登录
						CommonUtil.saveWebcharset(mContext, info.getData().getPostdatainfo().getWebcharset());
						Message msg = handler.obtainMessage();
						msg.what = 4;
						msg.obj = info.getData().getPostdatainfo();
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
				return 0;
			}
		});
		asyncTask.execute(new Integer[] { 0 });
	}
	
	/**
	 * 发布帖子
	 */
	public void postMsg(final Handler handler, final PostThreadBean postThread, 
			final PostDetailDataInfo postdatainfo, final UploadPicListener uploadListener,
			final ArrayList<HashMap<String, AddPicItemBean>> picListData) {
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				StringBuilder threadMsgSB = new StringBuilder();
				// The user's text comes first, and image tags and the tail are appended after it.
				// The upload block runs only when the list has more than one entry and its
				// second-to-last entry's status is not 1.
				threadMsgSB.append(postThread.getMessage());
				// 预处理图片数据
				if (picListData != null && picListData.size() > 1
						&& picListData.get(picListData.size() - 2).get("data").getUploadStatus() != 1) {
					// 标记待上传的图片
					for (int i = 0; i < picListData.size(); i++) {
						AddPicItemBean picItem = picListData.get(i)
								.get("data");
						// Added pictures whose status is neither 1 nor 2 are marked 3 before the
						// upload starts; entries at 1 or 2 keep their status.
						if (picItem.isAddPic()
								&& picItem.getUploadStatus() != 1
								&& picItem.getUploadStatus() != 2) {
							picItem.setUploadStatus(3);
						}
					}
					// 通知上传图片
					Message startMsg = handler.obtainMessage(8);
					handler.sendMessage(startMsg);
					// 开始上传图片
					UploadPicService upPicService = new UploadPicService(mContext, picListData,uploadListener);
					// A failed upload sends 2 and ends the task, so no thread is posted without
					// its pictures.
					if (!upPicService.uploadPic()) {
						// 上传图片失败
						handler.sendEmptyMessage(2);
						return 0;
					}
				}

				// 处理图片格式
				if (picListData != null && picListData.size() > 1) {
					// This re-tests the second-to-last entry after uploading. Only at status 1
					// does each entry except the last become an [img]url[/img] block, followed by
					// its description line when that is non-empty; for example, three entries
					// yield two blocks.
					if (picListData.get(picListData.size() - 2).get("data").getUploadStatus() == 1) {
						for (int i = 0; i < picListData.size() - 1; i++) {
							threadMsgSB.append("\n[img]");
							threadMsgSB.append(picListData.get(i).get("data").getImgUrl());
							threadMsgSB.append("[/img]");
							threadMsgSB.append("\n");
							if (picListData.get(i).get("data").getImgDesc() == null
									|| picListData.get(i).get("data").getImgDesc().equals("")) {

							} else {
								threadMsgSB.append(picListData.get(i).get("data").getImgDesc());
								threadMsgSB.append("\n");
							}
						}
					}
				}

				// 尾巴
				TailBean tail = TailService.getInstance().getTail();
				// The tail is skipped when absent or when its toString is empty. An ad URL other
				// than "" or "null" becomes a size-1 [url] link around the ad name; otherwise the
				// ad name alone goes in size-1 text.
				if (tail != null && !"".equals(tail.toString())) {
					String url = tail.getAdurl();
					if (!"".equals(url) && !"null".equals(url)) {
						threadMsgSB.append("\n\n[size=1][url=");
						threadMsgSB.append(url);
						threadMsgSB.append("]");
						threadMsgSB.append(tail.getAdname());
						threadMsgSB.append("[/url][/size]");
					} else {
						threadMsgSB.append("\n\n[size=1]" + tail.getAdname() + "[/size]");
					}
				}

				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("message", threadMsgSB.toString());
				hm.put("subject", postThread.getSubject());
				hm.put("formhash", postdatainfo.getFormhash());
				hm.put("seccodeverify", postThread.getVcode());
				hm.put("posttime", postdatainfo.getPosttime());
				hm.put("usesig", postdatainfo.getUsesig());
				hm.put("sechash", postdatainfo.getSechash());
				hm.put("wysiwyg", postdatainfo.getWysiwyg());
				hm.put("url", postdatainfo.getPostUrl());
				hm.put("cookie", CommonUtil.getCookie(mContext));
				hm.put("webcharset", CommonUtil.getWebcharset(mContext));
				// typeid is sent only when set. Every other field comes from the form data, the
				// thread bean, or the stored cookie and charset.
				if (postThread.getTypeid() != null) {
					hm.put("typeid", postThread.getTypeid());
				}
				String urlPath = MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "commentPath"), TorvivexConfig.getWebType());
				PostMsgDataBean postMsg = DataService.postData(urlPath, PostMsgDataBean.class, hm);
				// Failure sends 2. Success "1" sends 4 and then calls deleteData. Any other value
				// sends 5 with the failure text.
				if (postMsg == null || !"0".equals(postMsg.getStatus())) {
					// 帖子发送失败
					handler.sendEmptyMessage(2);
				} else if ("1".equals(postMsg.getData().getSuccess())) {
					// 帖子发送成功
					handler.sendEmptyMessage(4);
					deleteData();
				} else {
					// 帖子发送失败
					Message msg = handler.obtainMessage();
					msg.obj = postMsg.getData().getFailMsg();
					msg.what = 5;
					handler.sendMessage(msg);
				}
				return 0;
			}
		});
		asyncTask.execute(new Integer[] { 0 });
	};
}
