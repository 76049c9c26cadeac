/*
 * Fetches the reply form for a post and then submits the reply, with each step running in a
 * background task that reports to the caller's Handler through message codes. getData delivers a
 * ReplyInfoDataBean with message code 4. postMsg then needs that bean, because it supplies the
 * formhash, posttime and other form fields. Before posting, postMsg can upload attached pictures,
 * turn them into [img] tags and add the configured tail. Both methods use mContext and the stored
 * cookie from BasePostService, and save any cookie the server returns.
 */
package com.torvivex.client.service;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.PostMsgDataBean;
import com.torvivex.client.bean.PostThreadBean;
import com.torvivex.client.bean.ReplyInfoBean;
import com.torvivex.client.bean.ReplyInfoDataBean;
import com.torvivex.client.bean.TailBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.DataService;
import com.torvivex.client.listener.UploadPicListener;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.AppInfoUtil;
import com.torvivex.client.util.CommonUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ReplyCommentService extends BasePostService {

	/**
	 * Created eagerly as a single shared instance; the private constructor means every caller goes
	 * through getInstance.
	 */
	private static final ReplyCommentService instance = new ReplyCommentService();

	private ReplyCommentService() {

	};

	public static ReplyCommentService getInstance() {
		return instance;
	}

	/**
	 * Posts replyUrl and the cookie to the reply-info endpoint. A reply is accepted only when
	 * status is "0" and data is present. The loginsign value then picks the message: "0" sends 6
	 * with the server message (login needed), "2" sends 7 with the message, and "1" sends 4 with
	 * the data bean. Any other loginsign, or a failed request, sends 2.
	 */
	public void getData(final Handler handler, final String replyUrl) {
		AsyncTaskWithHandler<Integer, Void, Integer> asyncTask = new AsyncTaskWithHandler<Integer, Void, Integer>(
				mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				ReplyInfoBean replyInfo;
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("url", replyUrl);
				hm.put("cookie", CommonUtil.getCookie(mContext));
				// The configured "replyinfoPath" pattern is filled with the web type as {0} and
				// the app version code as {1}.
				String urlPath = MessageFormat.format(TorvivexConfig.getUrlPath(
						mContext, "replyinfoPath"), TorvivexConfig.getWebType(),
						AppInfoUtil.getVersionCode(mContext));
				replyInfo = DataService.postData(urlPath,
						ReplyInfoBean.class, hm);

				if (replyInfo != null
						&& "0".equals(replyInfo
								.getStatus()) && replyInfo.getData() != null) {

					// 缓存cookie，maxage
					CommonUtil.saveCookie(mContext, replyInfo.getCookie());

					// 缓存字符编码
					CommonUtil.saveWebcharset(mContext,
							replyInfo.getData().getWebcharset());
					// One Message is obtained up front, but the unknown-loginsign branch does not
					// use it and sends an empty message instead.
					Message msg = handler.obtainMessage();

					if ("0".equals(replyInfo.getData().getLoginsign())) {
						// 未登录状态，弹出登陆窗口

						String message = replyInfo.getData().getMessage();
						msg.what = 6;
						msg.obj = message;
						handler.sendMessage(msg);
					} else if ("2".equals(replyInfo.getData()
							.getLoginsign())) {
						String message = replyInfo.getData().getMessage();
						msg.what = 7;
						msg.obj = message;
						handler.sendMessage(msg);
					} else if ("1"
							.equals(replyInfo.getData().getLoginsign())) {
						msg.obj = replyInfo.getData();
						msg.what = 4;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(2);
					}
				} else {
					handler.sendEmptyMessage(2);
				}
				return 0;
			}
		});
		asyncTask.execute(0);

	}

	/**
	 * replyInfoData is expected to be the bean that getData delivered with code 4. picListData
	 * holds picture rows under the key "data", and its last row is never turned into an image tag.
	 */
	public void postMsg(final Handler handler, final PostThreadBean postThread,
			final ReplyInfoDataBean replyInfoData, final UploadPicListener uploadListener,
			final ArrayList<HashMap<String, AddPicItemBean>> picListData) {
		AsyncTaskWithHandler<Integer, Void, Integer> asyncTask = new AsyncTaskWithHandler<Integer, Void, Integer>(
				mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				PostMsgDataBean postMsg;
				StringBuilder threadMsgSB = new StringBuilder();
				threadMsgSB.append(postThread.getMessage());
				// Images are handled only when the list has at least two rows. The second-to-last
				// row's upload status acts as the marker for whether uploading has finished. For
				// example, with 3 rows, row 1 is checked, and rows 0 and 1 become tags.
				if(picListData != null && picListData.size() > 1){
					
					if(picListData.get(picListData.size() - 2).get("data").getUploadStatus() != 1){
						for(int i = 0; i < picListData.size(); i++){
							AddPicItemBean picItem = picListData.get(i).get("data");
							// Added pictures whose status is neither 1 nor 2 are set to 3 before
							// the upload starts. Message 8 then tells the UI that the upload has
							// begun.
							if(picItem.isAddPic() && picItem.getUploadStatus() != 1 && picItem.getUploadStatus() != 2){
								picItem.setUploadStatus(3);
							}
						}
						Message startMsg = handler.obtainMessage();
						startMsg.what = 8;
						handler.sendMessage(startMsg);
						UploadPicService upPicService = new UploadPicService(mContext, picListData, uploadListener);
						boolean success = upPicService.uploadPic();						
						// If the upload fails, 2 is sent and the reply is not posted at all.
						if(!success){
							handler.sendEmptyMessage(2);
							return 0;
						}						
					}
					// The marker is read again after uploadPic, which may have changed it. If it
					// still is not 1, the reply is posted as text only, without images.
					if(picListData.get(picListData.size() - 2).get("data").getUploadStatus() == 1){
						for(int i = 0; i < picListData.size() - 1; i++){
							threadMsgSB.append("\n[img]");
							threadMsgSB.append(picListData.get(i).get("data").getImgUrl());
							threadMsgSB.append("[/img]");
							threadMsgSB.append("\n");
							// A description goes on its own line under the image, and only when it
							// is non-null and non-empty.
							if(picListData.get(i).get("data").getImgDesc() != null && !"".equals(picListData.get(i).get("data").getImgDesc())){
								threadMsgSB.append(picListData.get(i).get("data").getImgDesc());
								threadMsgSB.append("\n");
							}
						}
					}
				}
				
				// The tail is added only when it exists and its toString is non-empty. Its ad name
				// is wrapped in a small-size tag, and also in a url tag unless adurl is empty or
				// the literal text "null".
				TailBean tail = TailService.getInstance().getTail();
				if(tail != null && !"".equals(tail.toString())){
					String url = tail.getAdurl();
					if(!"".equals(url) && !"null".equals(url)){
						threadMsgSB.append("\n\n[size=1][url=");
						threadMsgSB.append(url);
						threadMsgSB.append("]");
						threadMsgSB.append(tail.getAdname());
						threadMsgSB.append("[/url][/size]");
					}else{
						threadMsgSB.append("\n\n[size=1]"+tail.getAdname()+"[/size]");
					}
				}
				
				// Most form fields are copied from the reply-info bean. The verification code
				// comes from postThread, and the charset and cookie come from what earlier calls
				// saved.
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("message", threadMsgSB.toString());
				hm.put("formhash", replyInfoData.getFormhash());
				hm.put("seccodeverify", postThread.getVcode());
				hm.put("posttime", replyInfoData.getPosttime());
				hm.put("usesig", replyInfoData.getUsesig());
				hm.put("sechash", replyInfoData.getSechash());
				hm.put("url", replyInfoData.getPostUrl());
				hm.put("cookie", CommonUtil.getCookie(mContext));
				hm.put("webcharset", CommonUtil.getWebcharset(mContext));
				hm.put("wysiwyg", replyInfoData.getWysiwyg());
				hm.put("noticeauthor", replyInfoData.getNoticeauthor());
				hm.put("noticetrimstr", replyInfoData.getNoticetrimstr());
				hm.put("noticeauthormsg", replyInfoData.getNoticeauthormsg());
				hm.put("reppid", replyInfoData.getReppid());
				hm.put("reppost", replyInfoData.getReppost());
				// These three fields are sent with fixed values on every reply.
				hm.put("save", "");
				hm.put("connect_publish_t", "0");
				hm.put("unused[]", "");

				// Unlike the reply-info path, the comment path pattern is filled only with the web
				// type.
				String urlPath = MessageFormat.format(
						TorvivexConfig.getUrlPath(mContext, "commentPath"),
						TorvivexConfig.getWebType());
				postMsg = DataService.postData(urlPath,
						PostMsgDataBean.class, hm);
				if (postMsg != null
						&& "0".equals(postMsg.getStatus())) {

					// 缓存cookie，maxage
					CommonUtil.saveCookie(mContext, postMsg.getCookie());
					// On success, 4 is sent before deleteData runs. A rejected reply sends 5 with
					// the server's failure text, and a failed request or a non-"0" status sends 2.
					if ("1".equals(postMsg.getData().getSuccess())) {
						handler.sendEmptyMessage(4);
						deleteData();
					} else {
						Message msg = handler.obtainMessage();
						msg.obj = postMsg.getData().getFailMsg();
						msg.what = 5;
						handler.sendMessage(msg);
					}
				} else {
					handler.sendEmptyMessage(2);
				}
				return 0;
			}
		});
		asyncTask.execute(0);

	}

}
