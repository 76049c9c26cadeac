/*
 * Drives forum sign-in through three background requests, each run as an AsyncTaskWithHandler
 * callback. Each request posts a map of url, cookie and form values to a path built from
 * configuration, and reports back only through Message codes on the caller's Handler. getSignInfo
 * reads the sign-in state and tells the caller which plugin and form data apply; postSignInfo or
 * postLJSignInfo then submits the sign-in. All three share the stored cookie: they read it before
 * the request and save the returned one from any response whose status is "0".
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.SignPostParamBean;
import com.torvivex.client.bean.SignQdMsgListBean;
import com.torvivex.client.bean.SignQdMsgtBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.HttpDataUtil;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.AppInfoUtil;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.JsonUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SignService {

	/**
	 * Used for configuration lookups, the version code, cookie storage and task creation; it is
	 * held for the object's whole life.
	 */
	private Context mContext;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public SignService(Context context){
		this.mContext = context;
	}
	
	/**
	 * 获取签到信息
	 * @param handler : 异步线程的线程handler
	 * @return void
	 */
	public void getSignInfo(final Handler handler){
		// Results arrive on handler as codes: 2 no response, 5 bad status, 6 login required, 7
		// sign-in refused with a message text, 16 plugin id, 8 joined qdmsg lines, 9 already
		// signed in, 4 post parameters ready, 17 postUrl for the ljdaka plugin. Codes 16 and 8 can
		// come before a final code from the same run.
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,Integer[] params) throws Exception {
				String allPath = "";
				String sign = "";
				//添加头信息，url和cookie
				HashMap<String,String> ajaxHeaders = new HashMap<String,String>();
				ajaxHeaders.put("url",TorvivexConfig.getWebUrl());
				ajaxHeaders.put("cookie",CommonUtil.getCookie(mContext));
				// The configured getSignInfoPath pattern receives the web type as argument {0} and
				// the app version code as {1}.
				allPath = MessageFormat.format(TorvivexConfig.getUrlPath(mContext,"getSignInfoPath"),TorvivexConfig.getWebType(),AppInfoUtil.getVersionCode(mContext));
				// A null result is reported as code 2; any other text is parsed as JSON, and
				// org.json throws if the text is not JSON or a key such as status, cookie or data
				// is absent.
				sign = HttpDataUtil.postDataWithoutCookie(allPath, ajaxHeaders);
				if(sign == null){
					handler.sendEmptyMessage(2);//请求失败
					return 0;
				}else{
					JSONObject responseObject = new JSONObject(sign);
					String status = responseObject.getString("status");
					// This one Message is sent in at most one branch; branches that send other
					// codes obtain their own Message.
					Message msg = handler.obtainMessage();
					if(!"0".equals(status)){//如果返回状态出错
						msg.what = 5;
						handler.sendMessage(msg);
						return 0;
					}else{
						//保存cookie
						String cookie = responseObject.getString("cookie");
						// The cookie is stored before data is examined, so it is kept even when
						// the user must log in or has already signed in.
						CommonUtil.saveCookie(mContext, cookie);
						JSONObject dataObject = responseObject.getJSONObject("data");
						String loginsign = dataObject.getString("loginsign");
						// A loginsign of "2" means log in first, "0" carries a message text for
						// code 7, and any other value continues toward sign-in.
						if(loginsign.equals("2")){
							msg.what = 6;//请登录
							handler.sendMessage(msg);
							return 0;
						}else if(loginsign.equals("0")){
							String message = dataObject.getString("message");
							msg.obj = message;
							msg.what = 7;
							handler.sendMessage(msg);
							return 0;
						}else{//可以签到
							String pluginid = dataObject.getString("pluginid");
							//1、发消息告知签到信息
							Message plugMsg = handler.obtainMessage();
							plugMsg.obj = pluginid;
							plugMsg.what = 16;//获得签到插件信息
							// The plugin id is sent first so the handler knows which flow follows,
							// even when the run stops at code 9 below.
							handler.sendMessage(plugMsg);

							//2、发消息回复签到js信息(今日签到信息，快速回复怎样怎样)
							String qdmsgt = dataObject.getString("qdmsgt");
							// The raw qdmsgt value is wrapped as {"qdmsgt":...} so it parses into
							// the list bean; each item's qdmsg is then joined with a trailing
							// newline, so items "a" and "b" give "a\nb\n".
							SignQdMsgListBean qdmsgList = JsonUtil.parseJson2Object("{\"qdmsgt\":"+qdmsgt+"}",SignQdMsgListBean.class);
							if(qdmsgList != null && !"".equals(qdmsgList.toString())){
								Message jsMsg = handler.obtainMessage();
								List<SignQdMsgtBean> signQdMsglists = qdmsgList.getQdMsgt();
								StringBuilder builder = new StringBuilder();
								for(int i = 0; i < signQdMsglists.size(); i++){
									builder.append(signQdMsglists.get(i).getQdmsg()+"\n");
								}
								jsMsg.obj = builder.toString();
								jsMsg.what = 8;//js代码
								handler.sendMessage(jsMsg);
							}
							String hadsignin = dataObject.getString("hadsignin");
							// With hadsignin "1" the run ends with code 9 after code 16 and
							// possibly code 8, and no post data is sent.
							if(hadsignin != null && "1".equals(hadsignin)){
								Message signInMsg = handler.obtainMessage();
								signInMsg.what = 9;//已经签到
								handler.sendMessage(signInMsg);
								return 0;
							}
							//3、发消息回复postUrl和webcharset
							String postUrl = dataObject.getString("postUrl");
							String webcharset = dataObject.getString("webcharset");
							// Only two plugins produce a follow-up: dsu_paulsign sends the parsed
							// post parameters, with postUrl and webcharset added, as code 4, and
							// ljdaka sends just postUrl as code 17; any other plugin id ends with
							// no further message.
							if("dsu_paulsign".equals(pluginid)){//签到方式必须为印象方式
								//3.1 获得post需要的信息
								String signPostParams = dataObject.getString("postParam");
								SignPostParamBean signPostBean = JsonUtil.parseJson2Object(signPostParams,SignPostParamBean.class);
								// A bean that failed to parse or prints as empty is reported as
								// request failure, code 2.
								if(signPostBean == null || "".equals(signPostBean.toString())){
									handler.sendEmptyMessage(2);//请求失败
								}else{
									signPostBean.setPostUrl(postUrl);
									signPostBean.setWebcharset(webcharset);
									msg.obj = signPostBean;
									msg.what = 4;//签到信息获取成功
									handler.sendMessage(msg);
								}
							}else if("ljdaka".equals(pluginid)){
								//签到方式必须为签到方式，且插件为签到的方式
								msg.obj = postUrl;
								msg.what = 17;//可以签到
								handler.sendMessage(msg);
							}
						}
					}
				}
				return 0;
			}
		});
		// The argument 0 reaches call as params but is not read there.
		asyncTask.execute(0);
	}
	
	/**
	 * 签到
	 * @param handler : 异步线程的线程handler
	 * @param postUrl : post请求的url
	 * @param formhash : post的formhash参数，参数标识符为formhash
	 * @param qdxq : post的表情参数，参数标识符为qdxq
	 * @param qdmode : post的模式参数，参数标识符为qdmode
	 * @param todaysay : post的今日说说参数，参数标识符为todaysay
	 * @param fastreply : post的快速回复，参数标识符为fastreply
	 * @param webcharset : post的字符集，参数标识符为webcharset
	 * @return void
	 */
	public void postSignInfo(final Handler handler,final String postUrl,final String formhash,
			final String qdxq,final String qdmode,final String todaysay,
			final String fastreply,final String webcharset){
		// Submits the sign-in form by putting postUrl and the five form values in the request map
		// beside the stored cookie, then posting to the configured doSignInPath. Codes sent are 2
		// for no response, 5 for bad status, 6 for a refusal with messageText and 4 for success. A
		// success value other than "0" or "1" sends nothing, and code 6 here means refusal, not
		// the login prompt it means in getSignInfo.
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,Integer[] params) throws Exception {
				String allPath = "";
				String sign = "";
				//添加头信息，url、cookie和其他签到信息
				HashMap<String,String> ajaxHeaders = new HashMap<String,String>();
				ajaxHeaders.put("url",postUrl);
				ajaxHeaders.put("cookie",CommonUtil.getCookie(mContext));
				ajaxHeaders.put("formhash", formhash);
				ajaxHeaders.put("qdxq", qdxq);
				ajaxHeaders.put("qdmode", qdmode);
				ajaxHeaders.put("todaysay", todaysay);
				ajaxHeaders.put("fastreply", fastreply);
				ajaxHeaders.put("webcharset", webcharset);
				allPath = MessageFormat.format(TorvivexConfig.getUrlPath(mContext,"doSignInPath"),TorvivexConfig.getWebType(),AppInfoUtil.getVersionCode(mContext));
				sign = HttpDataUtil.postDataWithoutCookie(allPath, ajaxHeaders);
				if(sign == null){
					handler.sendEmptyMessage(2);//请求失败
					return 0;
				}else{
					JSONObject responseObject = new JSONObject(sign);
					String status = responseObject.getString("status");
					Message msg = handler.obtainMessage();
					if(!"0".equals(status)){//如果返回状态出错
						msg.what = 5;//签到不成功
						handler.sendMessage(msg);
						return 0;
					}else{
						//保存cookie
						String cookie = responseObject.getString("cookie");
						// The cookie is saved before success is read, so a refused sign-in still
						// updates it.
						CommonUtil.saveCookie(mContext, cookie);
						JSONObject dataObject = responseObject.getJSONObject("data");
						String success = dataObject.getString("success");
						if("0".equals(success)){
							msg.what = 6;//签到不成功
							msg.obj = dataObject.getString("messageText");
							handler.sendMessage(msg);
						}else if("1".equals(success)){//签到成功
							msg.what = 4;
							handler.sendMessage(msg);
						}
					}
				}
				return 0;
			}
		});
		asyncTask.execute(0);
	}
	
	// ljdaka插件的签到方式，要与网关进行交互，不需要传其他的参数
	public void postLJSignInfo(final Handler handler,final String postUrl){
		// Makes the same request to doSignInPath with the same reply codes as postSignInfo, but
		// the map carries only the url and cookie, which suits the ljdaka postUrl that getSignInfo
		// delivers as code 17.
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,Integer[] params) throws Exception {
				String allPath = "";
				String sign = "";
				//添加头信息，url和cookie
				HashMap<String,String> ajaxHeaders = new HashMap<String,String>();
				ajaxHeaders.put("url",postUrl);
				ajaxHeaders.put("cookie",CommonUtil.getCookie(mContext));
				allPath = MessageFormat.format(TorvivexConfig.getUrlPath(mContext,"doSignInPath"),TorvivexConfig.getWebType(),AppInfoUtil.getVersionCode(mContext));
				sign = HttpDataUtil.postDataWithoutCookie(allPath, ajaxHeaders);
				if(sign == null){
					handler.sendEmptyMessage(2);//请求失败
					return 0;
				}else{
					JSONObject responseObject = new JSONObject(sign);
					String status = responseObject.getString("status");
					Message msg = handler.obtainMessage();
					if(!"0".equals(status)){//如果返回状态出错
						msg.what = 5;//签到不成功
						handler.sendMessage(msg);
						return 0;
					}else{
						//保存cookie
						String cookie = responseObject.getString("cookie");
						CommonUtil.saveCookie(mContext, cookie);
						JSONObject dataObject = responseObject.getJSONObject("data");
						String success = dataObject.getString("success");
						if("0".equals(success)){
							msg.what = 6;//签到不成功
							msg.obj = dataObject.getString("messageText");
							handler.sendMessage(msg);
						}else if("1".equals(success)){//签到成功
							msg.what = 4;
							handler.sendMessage(msg);
						}
					}
				}
				return 0;
			}
		});
		asyncTask.execute(0);
	}
}
