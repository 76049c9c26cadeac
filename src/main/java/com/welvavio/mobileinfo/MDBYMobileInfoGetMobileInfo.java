package com.welvavio.mobileinfo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.torvivex.client.config.TorvivexConfig;

public class MDBYMobileInfoGetMobileInfo {
	
	private String userAgent;
	private Context mContext;
	private Activity aActivity;
	private String url;

	public MDBYMobileInfoGetMobileInfo(Activity aActivity) {
		this.aActivity = aActivity;
		mContext = aActivity.getApplicationContext();
		userAgent = new WebView(mContext).getSettings().getUserAgentString();
		
		url = TorvivexConfig.getTorvivexPath("usercountPath");
	}
	
	public void sendMobileInfo(){
		MDBYMobileInfoAsyncTask task = new MDBYMobileInfoAsyncTask(
				mContext);
		task.registerCallback(new MDBYMobileUserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(
					MDBYMobileUserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				SharedPreferences pSharedPreferences = aActivity.getPreferences(Activity.MODE_PRIVATE);
				String isSend = pSharedPreferences.getString("isSend", "false");
				boolean result = false;
				if ("true".equals(isSend)){
					return 0;
				} else{
					MDBYMobileInfoBean mInfo = getMobileInfo();
					result = MDBYMobileInfoDataService.
							postMobileData(url, mInfo);
					if (result){
						SharedPreferences.Editor pEditor = pSharedPreferences.edit();
						pEditor.putString("isSend", "true");
						pEditor.commit();
					}
				}
				return 0;

			}
		});
		task.execute(0);
	}
   public MDBYMobileInfoBean getMobileInfo(){
	    
   		MDBYMobileInfoBean mBean = new MDBYMobileInfoBean();
   		try {
   			mBean.setUid(TorvivexConfig.getUid());
			mBean.setUrl(TorvivexConfig.getWebUrl());
			
			WifiManager wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			mBean.setMac(info.getMacAddress());
			TelephonyManager phoneManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			mBean.setDeviceCode(phoneManager.getDeviceId());
			mBean.setImsi(phoneManager.getSubscriberId());
			mBean.setMobile(phoneManager.getLine1Number());
			mBean.setModel(Build.MODEL);
			mBean.setPlat("android");
			PackageManager packManager = mContext.getPackageManager();
			PackageInfo packInfo = packManager.getPackageInfo(mContext.getPackageName(),0);
			mBean.setVersionCode(packInfo.versionCode+"");
			mBean.setVersionName(packInfo.versionName);
			DisplayMetrics dm = new DisplayMetrics();
			aActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			mBean.setDensity(dm.densityDpi+"");
			mBean.setScreenWidth(dm.widthPixels+"");
			mBean.setScreenHeight(dm.heightPixels+"");
			mBean.setBrand(Build.BRAND);		
			mBean.setSdkVersionId(Build.VERSION.SDK_INT+"");
			mBean.setUserAgent(userAgent);
			Configuration config = mContext.getResources().getConfiguration();
			mBean.setLanguage(config.locale.getLanguage());
		} catch (PackageManager.NameNotFoundException e) {
		    MDBYMobileInfoLogUtil.e("getMobileInfo",e.getMessage());
		}

   		return mBean;
   }
   
}
