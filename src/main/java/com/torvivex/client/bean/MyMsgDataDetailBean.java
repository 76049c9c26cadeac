/*
 * Collects a message-list response: the loginsign, message, rightmsg, totals, right and
 * myposttotals strings plus a msglist of MyMessageBean entries.
 */
package com.torvivex.client.bean;

import java.util.List;

public class MyMsgDataDetailBean {
	private String loginsign;
	private String message;
	private String rightmsg;
	private String totals;
	private String right;
	private List<MyMessageBean> msglist;
	private String myposttotals;

	/**
	 * msglist is the only unquoted value. The count-like fields stay quoted strings, so a totals
	 * of "5" appears as "totals":"5".
	 */
	@Override
	public String toString() {
		return "{\"loginsign\":\"" + loginsign + "\",\"message\":\"" + message
				+ "\",\"rightmsg\":\"" + rightmsg + "\",\"totals\":\""
				+ totals + "\",\"right\":\"" + right + "\",\"msglist\":"
				+ msglist + ",\"myposttotals\":\"" + myposttotals + "\"}";
	}

	public String getLoginsign() {
		return loginsign;
	}

	public void setLoginsign(String loginsign) {
		this.loginsign = loginsign;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRightmsg() {
		return rightmsg;
	}

	public void setRightmsg(String rightmsg) {
		this.rightmsg = rightmsg;
	}

	public String getTotals() {
		return totals;
	}

	public void setTotals(String totals) {
		this.totals = totals;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}
	

	/**
	 * The field is msglist, but its accessors are getMyMessageBean and setThreadlist. JavaBeans
	 * therefore reports a read-only myMessageBean and a write-only threadlist, and accessor-based
	 * mappers cannot pair them.
	 */
	public List<MyMessageBean> getMyMessageBean() {
		return msglist;
	}

	public void setThreadlist(List<MyMessageBean> msglist) {
		this.msglist = msglist;
	}

	public String getMyposttotals() {
		return myposttotals;
	}

	public void setMyposttotals(String myposttotals) {
		this.myposttotals = myposttotals;
	}
}
