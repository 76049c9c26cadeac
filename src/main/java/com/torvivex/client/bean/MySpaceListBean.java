/*
 * Holds a string-to-string map named space, exposed through accessors whose property name is
 * mySpacelist. toString uses the map's own text.
 */
package com.torvivex.client.bean;

import java.util.Map;

public class MySpaceListBean {
	private Map<String, String> space;

	@Override
	public String toString() {
		return "{\"space\":" + space + "}";
	}

	public Map<String, String> getMySpacelist() {
		return space;
	}

	public void setMySpacelist(Map<String, String> space) {
		this.space = space;
	}
}
