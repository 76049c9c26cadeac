/*
 * Wraps a list of MyFavThreadAndForumBean under list. toString inserts the list's own text
 * unquoted, so an unset list prints null.
 */
package com.torvivex.client.bean;

import java.util.List;

public class MyFavThreadAndForumListBean {
	private List<MyFavThreadAndForumBean> list;

	@Override
	public String toString() {
		return "{\"list\":" + list + "}";
	}

	public List<MyFavThreadAndForumBean> getList() {
		return list;
	}

	public void setList(List<MyFavThreadAndForumBean> list) {
		this.list = list;
	}
}
