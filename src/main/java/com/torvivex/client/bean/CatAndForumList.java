package com.torvivex.client.bean;

import java.util.List;
import java.util.Map;

/** 首页版块: groups为分类, childs为各分类下的版块 */
public class CatAndForumList {
	private List<Map<String, String>> groups;
	private List<List<Map<String, String>>> childs;

	public CatAndForumList(List<Map<String, String>> groups, List<List<Map<String, String>>> childs) {
		this.groups = groups;
		this.childs = childs;
	}

	public List<Map<String, String>> getGroups() {
		return groups;
	}

	public void setGroups(List<Map<String, String>> groups) {
		this.groups = groups;
	}

	public List<List<Map<String, String>>> getChilds() {
		return childs;
	}

	public void setChilds(List<List<Map<String, String>>> childs) {
		this.childs = childs;
	}
}
