package com.torvivex.client.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.AuthCode;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.DataService;
import com.torvivex.client.http.HttpDataUtil;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.AsyncTaskWithoutHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 验证码：登录页的认证数据和验证码图片
 */
public class VcodeService {
	private Context mContext;

	public VcodeService(Context c) {
		mContext = c;
	}

	/**
	 * 获取登录用的formhash、验证码、安全问题
	 * 发4100认证数据，16/17有无安全问题，4有无验证码(0有1无)，6验证码图片；失败发5
	 */
	public void getData(final Handler handler) {
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
				String vcodeUrl = MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "seccodePath"),
						TorvivexConfig.getWebType(), TorvivexConfig.getWebUrl());
				HashMap<String, String> postParams = new HashMap<String, String>();
				postParams.put("url", TorvivexConfig.getWebUrl());
				postParams.put("cookie", CommonUtil.getCookie(mContext));
				AuthCode authCode = DataService.postData(vcodeUrl, AuthCode.class, postParams);
				if (authCode == null || !"0".equals(authCode.getStatus()) || authCode.getData() == null) {
					handler.sendEmptyMessage(5);
					return 0;
				}
				CommonUtil.saveCookie(mContext, authCode.getCookie());
				CommonUtil.saveAuthCode(mContext, authCode.getData());
				handler.sendMessage(handler.obtainMessage(4100, authCode.getData()));

				if (authCode.getData().getQuestions() != null && authCode.getData().getQuestions().size() > 1) {
					handler.sendMessage(handler.obtainMessage(16, authCode.getData().getQuestions()));
				} else {
					handler.sendEmptyMessage(17);
				}

				if ("none".equals(authCode.getData().getSechash())) {
					handler.sendMessage(handler.obtainMessage(4, 1));
				} else {
					handler.sendMessage(handler.obtainMessage(4, 0));
					getVcodeImageData(handler, authCode.getData().getImgurl(), authCode.getData().getReferer());
				}
				return 0;
			}
		});
		asyncTask.execute(0);
	}

	/**
	 * 下载验证码图片，发6，obj为Bitmap(失败时为null)
	 */
	public void getVcodeImageData(final Handler handler, final String imgUrl, final String referer) {
		AsyncTaskWithoutHandler asyncTask = new AsyncTaskWithoutHandler(mContext);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
				Bitmap bitmap = HttpDataUtil.getVcodeImageData(mContext, imgUrl, referer,
						CommonUtil._getDefaultUserAgent(mContext));
				Message msg = handler.obtainMessage(6, bitmap);
				handler.sendMessage(msg);
				return 0;
			}
		});
		asyncTask.execute(0);
	}
}
