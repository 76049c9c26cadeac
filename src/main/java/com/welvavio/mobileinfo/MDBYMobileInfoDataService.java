package com.welvavio.mobileinfo;

public class MDBYMobileInfoDataService {

	public static boolean postMobileData(String url, MDBYMobileInfoBean mInfo) {
		
		try {
			String result = MDBYMobileInfoHttpDataUtil.postObject(
					url, mInfo);
			if (result != null) {
				if ("1".equals(result)){
					return true;
				}
			}
		} catch (Exception e) {

		}
		return false;
	}
	
}
