package com.welvavio.mobileinfo;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MDBYMobileInfoHttpDataUtil {
	public static String postObject(String url, Object obj) {

		try {

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);

			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient client = new DefaultHttpClient(httpParameters);

			HttpPost httppost = new HttpPost(new String(url.getBytes("utf-8")));

			List<NameValuePair> params = MDBYMobileInfoHttpService.getParams(obj);
			httppost.setEntity(new UrlEncodedFormEntity(params));

			 HttpResponse httpResponse = null;
			 int retry = 5;
				int i = 0;
				int httpCode = -1;
		
				while (i < retry) {
					httpResponse = client.execute(httppost);
					httpCode = httpResponse.getStatusLine().getStatusCode();
					if (httpCode == HttpStatus.SC_OK) {
						break;
					} else {
						EntityUtils.consume(httpResponse.getEntity());
						Thread.sleep(200);
					}
					i++;
				}

			if (httpCode == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity(),
						"iso-8859-1");
				result = new String(result.getBytes("iso-8859-1"), "utf-8");
				MDBYMobileInfoLogUtil.d("postData->result=", result);
				return result;
			}

		} catch (Exception e) {
			MDBYMobileInfoLogUtil.e("postData->e", e.getMessage());
		}

		return null;

	}
}
