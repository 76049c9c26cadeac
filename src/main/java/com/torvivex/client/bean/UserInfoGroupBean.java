/*
 * Carries a single grouptitle string with a getter, a setter and a one-key JSON-shaped toString.
 */
package com.torvivex.client.bean;

public class UserInfoGroupBean {

	private String grouptitle;
	
	public String toString(){
		return "{\"grouptitle\":\"" + grouptitle + "\"}";
	}
	
	public String getGrouptitle() {
		return grouptitle;
	}

	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}
}
