package com.welvavio.mobileinfo;

import com.torvivex.client.http.HttpService;

import java.util.List;

import org.apache.http.NameValuePair;

public class MDBYMobileInfoHttpService {

	public static List<NameValuePair> getParams(Object obj) {
		return HttpService.getParams(obj);
	}
}
