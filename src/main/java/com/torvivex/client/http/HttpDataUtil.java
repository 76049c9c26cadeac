/*
 * Low-level HTTP helpers for the service layer. Most methods build an Apache HttpClient with
 * 60-second timeouts, send a GET or POST up to five times with a 200 ms pause until a 200 status
 * arrives, and return the body as a String, or null on any failure. sendData uses
 * HttpURLConnection instead. getVcodeImageData also merges Set-Cookie headers into the cookie
 * stored through CommonUtil before decoding the body as a Bitmap. Several methods send text as
 * UTF-8 bytes reinterpreted as ISO-8859-1 and reverse that on the response, so non-ASCII
 * characters survive Latin-1 handling.
 */
package com.torvivex.client.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.CookieUtils;
import com.torvivex.client.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpDataUtil {
	
	/**
	 * Counted in chars here, since it sizes the char arrays filled through InputStreamReader.
	 */
	public static final int BUF_SIZE = 8192; //读取字节
	
	/**
	 * 请求超时和数据读取超时时间(60s)
	 */
	public static BasicHttpParams getHttpParams() {
		BasicHttpParams httpParameters = new BasicHttpParams();
		// setConnectionTimeout bounds connection setup, while setSoTimeout bounds each wait for
		// incoming data rather than the whole transfer.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		return httpParameters;
	}
	
	/**
	 * 生成一个HttpClient
	 */
	public static HttpClient getHttpClient() {
		// A new client is made per call, so no connections or client-side cookie store are reused
		// across requests.
		return new DefaultHttpClient(getHttpParams());
	}
	
	/**
	 * Returns null if building the request throws, for example on a malformed URL; the headers
	 * come from CommonUtil and TorvivexConfig.
	 */
	public static HttpGet getHttpGet(String url, Context context){
		HttpGet request = null;
		try {
			// Encoding to UTF-8 and decoding with the platform default charset leaves the URL
			// unchanged when that default is UTF-8.
			request = new HttpGet(new String(url.getBytes("utf-8")));
			request.setHeader("Cookie", CommonUtil.getCookie(context));
			request.setHeader("Referer", TorvivexConfig.getWebUrl());
	  		request.setHeader("User-Agent", CommonUtil._getDefaultUserAgent(context));
		} catch (Exception e) {
			request = null;
		} 	
		
		return request;
	}
	
	/**
	 * 执行http请求，参数是提前构造好的httpclient,httprequest
	 * 循环请求5次
	 */
	public static HttpResponse executeRequest(HttpClient client, HttpUriRequest request) {
		
		// Statuses 200 and 206 both count as success; any other status has its entity consumed so
		// the connection is freed before the next try, and an exception counts as a failed attempt
		// with no pause.
		for(int i = 0; i < 5; i++){
			try {
				HttpResponse response = client.execute(request);
				int statuscode = response.getStatusLine().getStatusCode();
				
				if (statuscode == 206 || statuscode == 200) {
					return response;
				} else {
					EntityUtils.consume(response.getEntity());
					Thread.sleep(200);
				}
			} catch (Exception e) {
			}
		}
		
		return null;
	}
	
	/** 关闭response,释放connection */
	public static void responseClose(HttpResponse response) {
		if (response != null) {
			try {
				// Reading out the remaining body lets the connection be reused; a null entity
				// throws and is ignored.
				response.getEntity().consumeContent();
			}
			catch (Exception e) {
			}
		}
	}
	
	/** 关闭request,释放connection */
	public static void requestClose(HttpUriRequest request) {
		if (request != null) {
			// abort cancels the request and releases its connection even if the body was never
			// read.
			request.abort();
		}
	}
	
	/**
	 * 根据一个地址获取数据
	 * @param url 地址
	 * @return String类型的数据
	 */
    public static String getData(String url) {
    	InputStreamReader isr = null;
        try {
        	HttpClient client = getHttpClient();
        	HttpGet request = new HttpGet(new String(url.getBytes("utf-8")));
            HttpResponse response = null;
            // Only 200 counts as success here, and an exception from execute leaves the loop at
            // once and returns null through the catch.
            for(int i = 0; i < 5; i++){
            	response = client.execute(request);
            	if(response.getStatusLine().getStatusCode() == 200){
            		break;
            	}else{
            		EntityUtils.consume(response.getEntity());
            		Thread.sleep(200);
            	}
            }
            
            // After five non-200 responses the last status is still non-200, so null is returned.
            if(response == null || response.getStatusLine().getStatusCode() != 200){
            	return null; 
            }
            HttpEntity httpEntity = response.getEntity();
            StringBuffer sb = new StringBuffer();
            isr = new InputStreamReader(httpEntity.getContent(),"utf-8");
            char[] str = new char[BUF_SIZE];
            int count = isr.read(str);
            // read returns -1 at end of stream; the count > 0 test also stops on a zero-length
            // read.
            while(count > 0){
            	sb.append(str, 0, count);
	            count = isr.read(str);
            }
            String result=sb.toString();
            LogUtil.d("getData->data", result);
            return result;
            
        } catch (Exception e) {
        	return null;
        } finally{
        	// Closing the reader in finally closes the entity stream on both the success and the
        	// exception path.
        	if(isr != null){
        		try {
					isr.close();
				} catch (IOException e) {
				}
        	}
       }
    }
    
    /**
     * 跟新数据方法 
     * @param urlPath 请求地址  
     * @param jsonStr jsonStr
     * @return 请求的结果
     */
	public static String postData(String urlPath, String jsonStr) {
		try {
			HttpClient client = getHttpClient();
			HttpPost httppost = new HttpPost(new String(urlPath.getBytes("utf-8")));
			
			List <NameValuePair> params = new ArrayList <NameValuePair>();
			// Example: "é" becomes bytes C3 A9, read as the two Latin-1 chars "Ã©"; the form
			// entity, which defaults to ISO-8859-1 when no charset is given, writes them back as
			// C3 A9, so the server receives UTF-8 percent-encoded as %C3%A9.
			NameValuePair ones = new BasicNameValuePair("data", new String(jsonStr.getBytes("utf-8"), "iso-8859-1"));
			params.add(ones);
			UrlEncodedFormEntity en = new UrlEncodedFormEntity(params);
			httppost.setEntity(en);
			HttpResponse response = null;
			int statuscode = -1;
			// Non-200 responses are not consumed before retrying here; after five tries statuscode
			// holds the last status seen.
			for(int i = 0; i < 5; i++){
				response = client.execute(httppost);
				statuscode = response.getStatusLine().getStatusCode();
				if(statuscode == 200){
					break;
				}else{
					Thread.sleep(200);
				}
			}
		
			if(statuscode == 200){
				// Reading as ISO-8859-1 maps each byte to one char, so re-encoding as Latin-1
				// restores the raw bytes, which are then decoded as UTF-8.
				String result = EntityUtils.toString(response.getEntity(), "iso-8859-1");
				String result_utf = new String(result.getBytes("iso-8859-1"),"utf-8");
				LogUtil.d("submitData->result=", result_utf);
				return result_utf;
			}
		} catch (Exception e) {
		}
		
		return null;
	}
	
	/**
	 * 更改后台数据
	 */
	public static String postObject(String url, Object bean){
		try {
			HttpClient client = getHttpClient();
			HttpPost request = new HttpPost(new String(url.getBytes("utf-8")));
			
			// HttpService.getParams turns the bean into form fields; since no charset is given,
			// the entity encodes them as ISO-8859-1.
			List<NameValuePair> params = HttpService.getParams(bean);
			
			UrlEncodedFormEntity en = new UrlEncodedFormEntity(params);
			request.setEntity(en);
			
			HttpResponse response = null;
			int statuscode = -1;
			for(int i = 0; i < 5; i++){
				response = client.execute(request);
				statuscode = response.getStatusLine().getStatusCode();
				if(statuscode == 200){
					break;
				}else{
					Thread.sleep(200);
				}
			}
		
			if(statuscode == 200){
				String result = EntityUtils.toString(response.getEntity(), "iso-8859-1");
				String result_utf = new String(result.getBytes("iso-8859-1"),"utf-8");
				LogUtil.d("postData->result=", result_utf);
				return result_utf;
			}
		} catch (Exception e) {
		}
		
		return null;
	}
	
	
	/**
	 * 上传文件
	 * @param urls
	 * @param filePath
	 */
	public static String upLoadFile(String urls, String filePath){
		try {
			HttpClient httpclient = getHttpClient();
			// The URL is used as given, without the UTF-8 round trip the other methods apply.
			HttpPost httppost = new HttpPost(urls);
			FileBody bin = new FileBody(new File(filePath));
			StringBody named = new StringBody(bin.getFilename());
			StringBody uid = new StringBody(TorvivexConfig.getUid());
			// The multipart body has three parts: the uid from TorvivexConfig, the file itself
			// under "log", and its file name under "logName"; DataService.uploadLog deletes a log
			// only when this returns "true".
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("uid", uid);
			reqEntity.addPart("log", bin);
			reqEntity.addPart("logName", named);
			httppost.setEntity(reqEntity);
			HttpResponse response = null;
			int statuscode = -1;
			for(int i = 0; i < 5; i++){
				response = httpclient.execute(httppost);
				statuscode = response.getStatusLine().getStatusCode();
				if(statuscode == 200){
					break;
				}else{
					Thread.sleep(200);
				}
			}
		
			if(statuscode == 200){
				// The body is decoded directly as UTF-8, with no Latin-1 round trip.
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
			
		} catch (Exception e) {
		}
		
		return null;
	}
	
	/**
	 * 发送数据
	 * @param urlPath
	 * @param jsonStr
	 * @return
	 */
	public static String sendData(String urlPath, String jsonStr) {
		OutputStream outStream = null;
		HttpURLConnection conn = null;
		BufferedInputStream is = null;
		
		try{
			System.out.println("sendData->" + jsonStr);
			String encodedJsonStr = new String(jsonStr.getBytes("utf-8"), "iso-8859-1");
			byte[] data = encodedJsonStr.getBytes();
			URL target_url=new URL(urlPath);
			
			conn =(HttpURLConnection)target_url.openConnection();
			conn.setRequestMethod("POST");
			// Only an 8-second connect timeout is set; no read timeout is configured on this
			// connection.
			conn.setConnectTimeout(8*1000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "application/x----");
			// Content-Length is taken from the byte array that is actually written, so it counts
			// bytes, not chars.
			conn.setRequestProperty("Content-Length", data.length + "");
			conn.setRequestProperty("Connection", "keep-Alive");
			
			outStream = conn.getOutputStream();
			outStream.write(data);
			outStream.flush();
			outStream.close();
			
			if (conn.getResponseCode() == 200) {
				is = new BufferedInputStream(conn.getInputStream());
				StringBuffer strb=new StringBuffer();
				// Each byte is stored as a char from 0 to 255, that is as Latin-1, so the
				// getBytes("iso-8859-1") below recovers the exact bytes for UTF-8 decoding.
				int ch = is.read();
				while (ch != -1) {
					strb.append((char)ch);
				    ch = is.read();
				}
				String res = strb.toString();
				return new String(res.getBytes("iso-8859-1"),"utf-8");
			}
		}catch(Exception e){
			return null;
		} finally{
			// Cleanup errors are ignored, so they cannot replace the value already being returned.
			try{
				if (conn != null) {
					conn.disconnect();
				}
				if (outStream != null) {
					outStream.close();
				}
				if (is != null) {
					is.close();
				}
			}catch(Exception e){}
		}
		
		return null;
	}
	
	/**
	 * 得到验证码图片并且保存Cookie
	 * @param context
	 * @param url 验证码地址
	 * @param referer
	 * @param user_agent
	 * @return
	 */
	public static Bitmap getVcodeImageData(Context context, String url, String referer, String user_agent){
		BufferedInputStream bis = null;
		
		try {
			// The stored cookie is sent with the request and also forms the start of the merged
			// cookie that is saved afterwards.
			String old_cookie = CommonUtil.getCookie(context);
			HttpClient client = getHttpClient();
			HttpGet request = new HttpGet(new String(url.getBytes("utf-8")));
			request.setHeader("Referer", referer);
	  		request.setHeader("User-Agent", user_agent);
	  		request.setHeader("Cookie", old_cookie);
			HttpResponse response = null;
			for(int i = 0; i < 5; i++){
				response = client.execute(request);
				if(response.getStatusLine().getStatusCode() == 200){
					break;
				}else{
					EntityUtils.consume(response.getEntity());
					Thread.sleep(200);
				}
			}
			
			if(response == null || response.getStatusLine().getStatusCode() != 200){
				return null; 
			}
			
			StringBuilder sb_cookie = new StringBuilder();
			sb_cookie.append(old_cookie);
			// Each Set-Cookie value is trimmed by CookieUtils.subCookie and appended after the old
			// cookie; filterCookie then processes the combined string before it replaces the
			// stored cookie.
			HeaderIterator cookieIterator = response.headerIterator("Set-Cookie");
			while (cookieIterator.hasNext()) {
				Header header = cookieIterator.nextHeader();
				sb_cookie.append(CookieUtils.subCookie(header.getValue()));
			}
			String new_cookie = CookieUtils.filterCookie(sb_cookie.toString());
			// The cookie is saved before the image is decoded, so it is kept even if decoding
			// yields null.
			CommonUtil.saveCookie(context, new_cookie);
			
			HttpEntity httpEntity = response.getEntity();
			bis = new BufferedInputStream(httpEntity.getContent());
			// decodeStream returns null for data it cannot decode, which leads to the final null
			// return.
			Bitmap bitmap = BitmapFactory.decodeStream(bis);
			
			if(bitmap != null){
				return bitmap;
			}
		} catch (Exception e) {
			return null;
		} finally{
			if(bis != null){
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 更改后台数据
	 */
	public static String postDataWithCookie(String url, HashMap<String, String> paramHashMap){
		// Declared outside try so the finally block can consume the body and abort the request on
		// every path, including after a successful read.
		HttpPost request = null;
		HttpResponse response = null;
		
		try {
			HttpClient client = getHttpClient();
			request = new HttpPost(new String(url.getBytes("utf-8")));
			
			// A null map sends a POST with no body; parameters are encoded as UTF-8 here, so no
			// Latin-1 round trip is needed on either side.
			if(paramHashMap != null){
				List<NameValuePair> params = CommonUtil.constructPostParams(paramHashMap);
				request.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
			}
			
			int statuscode = -1;
			for(int i = 0; i < 5; i++){
				response = client.execute(request);
				statuscode = response.getStatusLine().getStatusCode();
				if(statuscode == 200){
					break;
				}else{
					Thread.sleep(200);
				}
			}
		
			if(statuscode == 200){
				HttpEntity httpEntity = response.getEntity();
				StringBuffer sb = new StringBuffer();
				InputStreamReader isr = new InputStreamReader(httpEntity.getContent(),"utf-8");
				char[] str = new char[BUF_SIZE];
				int count = isr.read(str);
				// The loop ends when read returns -1 at end of stream.
				while(count > -1){
					sb.append(str, 0, count);
					count = isr.read(str);
				}
				return sb.toString();
			}
		} catch (Exception e) {
		} finally{
			if(response != null){
				try {
					response.getEntity().consumeContent();
				} catch (Exception e) {
				}
			}
			if(request != null){
				request.abort();
			}
		}
		
		return null;
	}
	
	/**
	 * 更改后台数据
	 */
	public static String postDataWithoutCookie(String url, HashMap<String, String> paramHashMap){
		try {
			HttpClient client = getHttpClient();
			HttpPost request = new HttpPost(new String(url.getBytes("utf-8")));
			
			if(paramHashMap != null){
				List<NameValuePair> params = CommonUtil.constructPostParams(paramHashMap);
				request.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
			}
			
			HttpResponse response = null;
			int statuscode = -1;
			for(int i = 0; i < 5; i++){
				response = client.execute(request);
				statuscode = response.getStatusLine().getStatusCode();
				if(statuscode == 200){
					break;
				}else{
					Thread.sleep(200);
				}
			}
		
			// After five non-200 attempts, or if execute throws, the method falls through to
			// return null.
			if(statuscode == 200){
				HttpEntity httpEntity = response.getEntity();
				StringBuffer sb = new StringBuffer();
				InputStreamReader isr = new InputStreamReader(httpEntity.getContent(),"utf-8");
				char[] str = new char[BUF_SIZE];
				int count = isr.read(str);
				while(count > 0){
					sb.append(str, 0, count);
					count = isr.read(str);
				}
				return sb.toString();
			}
		} catch (Exception e) {
		}
		
		return null;
	}
}
