/*
 * Holds one entry's title, two link strings, post time, userName and avtUrl, together with the
 * loginsign and message strings of a response. A JSON-style toString renders all of them.
 */
package com.torvivex.client.bean;

public class NoticeBean {
    // 对应的标题
    private String title;
    // 链接
    private String userSpaceUrl;
    // 链接
    private String urls;
    // 时间
    private String posttime;
    private String userName;
    private String avtUrl;
    private String message;
    private String loginsign;
    
    /**
     * loginsign and message are written first, followed by the entry fields, so the output order
     * differs from the declaration order. Every value is quoted, which turns unset fields into
     * "null".
     */
    @Override
    public String toString() {
        return "{\"loginsign\":\"" + loginsign + "\"" + ",\"message\":\""
                + message + "\"" + ",\"title\":\"" + title
                + "\",\"userSpaceUrl\":\"" + userSpaceUrl + "\",\"urls\":\""
                + urls + "\",\"posttime\":\"" + posttime + "\",\"userName\":\""
                + userName + "\",\"avtUrl\":\"" + avtUrl + "\"}";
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserSpaceUrl() {
        return userSpaceUrl;
    }

    public void setUserSpaceUrl(String userSpaceUrl) {
        this.userSpaceUrl = userSpaceUrl;
    }

    /**
     * The reader is getUrlst while the writer is setUrls. JavaBeans therefore reports a read-only
     * urlst and a write-only urls, both backed by the one urls field.
     */
    public String getUrlst() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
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

}
