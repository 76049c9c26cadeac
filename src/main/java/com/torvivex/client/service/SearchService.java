/*
 * Runs forum searches in two steps. First it fetches the search parameters (the search url,
 * formhash and searchsubmit). Then it posts the search text with those parameters. getData fetches
 * the parameters for the caller to keep. searchData reuses them when they are passed in, or
 * fetches them itself when they are null. Both methods use getSearchInfoData, and each saves the
 * cookie and charset the server returns.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.SearchInfoBean;
import com.torvivex.client.bean.SearchInfoDataBean;
import com.torvivex.client.bean.SearchResultBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.DataService;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.AsyncTaskWithoutHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;

import java.text.MessageFormat;
import java.util.HashMap;

public class SearchService {
  private Context mContext;

  public SearchService(Context context) {
    mContext = context;
  }

  /**
   * 获取搜索因子
   * 
   * @param mHandler
   */
  public void getData(final Handler mHandler) {

    AsyncTaskWithoutHandler<Integer, Void, Integer> asyncTask = new AsyncTaskWithoutHandler<Integer, Void, Integer>(
        mContext);
    asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
      @Override
      public Integer call(UserTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
        SearchInfoBean searchInfo = getSearchInfoData();
        // A response counts only if the status is "0" and it has data with a non-null url. Success
        // sends 4 with the data bean, and anything else sends 5.
        if (searchInfo != null && "0".equals(searchInfo.getStatus())
            && searchInfo.getData() != null && searchInfo.getData().getUrl() != null) {
          // 缓存cookie，maxage
          CommonUtil.saveCookie(mContext, searchInfo.getCookie());
          // 缓存字符编码
          CommonUtil.saveWebcharset(mContext, searchInfo.getData().getWebcharset());

          Message msg = mHandler.obtainMessage();
          msg.what = 4;
          msg.obj = searchInfo.getData();
          mHandler.sendMessage(msg);
        } else {
          mHandler.sendEmptyMessage(5);
        }
        return 0;
      }
    });
    asyncTask.execute(0);

  }

  /**
   * 搜索内容
   * 
   * @param mHandler
   */
  public void searchData(final Handler mHandler, final SearchInfoDataBean searchInfo,
      final String srchtxt) {
    AsyncTaskWithHandler<Integer, Void, Integer> asyncTask = new AsyncTaskWithHandler<Integer, Void, Integer>(
        mContext, mHandler);
    asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
      @Override
      public Integer call(UserTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
        SearchInfoDataBean data;
        // When no parameters are passed, they are fetched here with the same checks as in getData.
        // On failure this sends 2 rather than 5.
        if (searchInfo == null) {
          SearchInfoBean sInfo = getSearchInfoData();
          if (sInfo != null && "0".equals(sInfo.getStatus())
              && sInfo.getData() != null && sInfo.getData().getUrl() != null) {
            // 缓存cookie，maxage
            CommonUtil.saveCookie(mContext, sInfo.getCookie());
            // 缓存字符编码
            CommonUtil.saveWebcharset(mContext, sInfo.getData().getWebcharset());
            data = sInfo.getData();
          } else {
            mHandler.sendEmptyMessage(2);
            return 0;
          }
        } else {
          data = searchInfo;
        }
        // The search posts the fetched url, formhash and searchsubmit together with the user's
        // text and the stored charset.
        String searchResultUrl = MessageFormat.format(
            TorvivexConfig.getUrlPath(mContext, "getSearchResultPath"), TorvivexConfig.getWebType());
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("url", data.getUrl());
        postParams.put("cookie", CommonUtil.getCookie(mContext));
        postParams.put("formhash", data.getFormhash());
        postParams.put("srchtxt", srchtxt);
        postParams.put("searchsubmit", data.getSearchsubmit());
        postParams.put("webcharset", CommonUtil.getWebcharset(mContext));

        SearchResultBean resultData = DataService.postData(searchResultUrl,
            SearchResultBean.class, postParams);
        // A result is accepted when the status is "0" and data is present. Success sends 7 with
        // the whole result bean, including the status and cookie; anything else sends 8.
        if (resultData != null && "0".equals(resultData.getStatus())
            && resultData.getData() != null) {

          // 缓存cookie，maxage
          CommonUtil.saveCookie(mContext, resultData.getCookie());

          Message msg = mHandler.obtainMessage();
          msg.what = 7;
          msg.obj = resultData;
          mHandler.sendMessage(msg);
        } else {
          mHandler.sendEmptyMessage(8);
        }
        return 0;
      }
    });
    asyncTask.execute(0);
  }

  /**
   * 获取搜索因子
   */
  private SearchInfoBean getSearchInfoData() {
    // Posts the site's base web URL and the stored cookie to the search-info endpoint. It saves
    // nothing itself, leaving the status checks and the cookie and charset saving to the callers.
    String searchUrl = MessageFormat.format(
        TorvivexConfig.getUrlPath(mContext, "searchPath"), TorvivexConfig.getWebType());
    HashMap<String, String> postParams = new HashMap<String, String>();
    postParams.put("url", TorvivexConfig.getWebUrl());
    postParams.put("cookie", CommonUtil.getCookie(mContext));
    return DataService.postData(searchUrl,
        SearchInfoBean.class, postParams);
  }
}
