/*
 * Holds one user's profile as fifteen String fields with plain getters and setters, and renders
 * them together as a JSON-shaped string in toString. Every value is kept as text, including
 * counts, times and amounts, so callers parse numbers or dates themselves. UserInfoDataBean nests
 * an instance under its userinfo key and embeds this toString output unquoted.
 */
package com.torvivex.client.bean;

public class UserBean {

	/**
	 * The accessor pair for this field is getuId and setuId, which keeps the lowercase u as
	 * written, unlike the capitalised accessor names of the other fields.
	 */
	private String uId;
	
	private String userName;
	
	private String avtUrl;
	
	private String friendNum;
	
	private String threadNum;
	
	private String groupName;
	
	private String registerTm;
	
	private String onlineTm;
	
	private String lastVisitTm;
	
	private String lastPostTm;
	
	private String integral;
	
	private String prestige;
	
	private String devote;
	
	private String money;
	
	private String highPraise;
	
	/**
	 * Emits all fifteen fields in declaration order, each value wrapped in double quotes and
	 * concatenated as it is, so a field never set shows as the quoted text null, for example
	 * "money":"null", rather than a JSON null. A field added to the class appears in the output
	 * only if it is also added to this expression.
	 */
	public String toString(){
		return "{\"uId\":\"" + uId + "\",\"userName\":\"" + userName + "\"" + ",\"avtUrl\":\"" + avtUrl + "\"" + ",\"friendNum\":\"" + friendNum + "\"" + ",\"threadNum\":\"" + threadNum + "\"" + ",\"groupName\":\"" + groupName + "\"" + ",\"registerTm\":\"" + registerTm + "\"" + ",\"onlineTm\":\"" + onlineTm + "\"" + ",\"lastVisitTm\":\"" + lastVisitTm + "\"" + ",\"lastPostTm\":\"" + lastPostTm + "\"" + ",\"integral\":\"" + integral + "\"" + ",\"prestige\":\"" + prestige + "\"" + ",\"devote\":\"" + devote + "\"" + ",\"money\":\"" + money + "\"" + ",\"highPraise\":\"" + highPraise + "\"}";
	}
	
	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvtUrl() {
		return avtUrl;
	}

	public void setAvtUrl(String avtUrl) {
		this.avtUrl = avtUrl;
	}

	public String getFriendNum() {
		return friendNum;
	}

	public void setFriendNum(String friendNum) {
		this.friendNum = friendNum;
	}

	public String getThreadNum() {
		return threadNum;
	}

	public void setThreadNum(String threadNum) {
		this.threadNum = threadNum;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getRegisterTm() {
		return registerTm;
	}

	public void setRegisterTm(String registerTm) {
		this.registerTm = registerTm;
	}

	public String getOnlineTm() {
		return onlineTm;
	}

	public void setOnlineTm(String onlineTm) {
		this.onlineTm = onlineTm;
	}

	public String getLastVisitTm() {
		return lastVisitTm;
	}

	public void setLastVisitTm(String lastVisitTm) {
		this.lastVisitTm = lastVisitTm;
	}

	public String getLastPostTm() {
		return lastPostTm;
	}

	public void setLastPostTm(String lastPostTm) {
		this.lastPostTm = lastPostTm;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getPrestige() {
		return prestige;
	}

	public void setPrestige(String prestige) {
		this.prestige = prestige;
	}

	public String getDevote() {
		return devote;
	}

	public void setDevote(String devote) {
		this.devote = devote;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getHighPraise() {
		return highPraise;
	}

	public void setHighPraise(String highPraise) {
		this.highPraise = highPraise;
	}
}
