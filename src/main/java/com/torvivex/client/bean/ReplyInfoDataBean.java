/*
 * Holds sixteen strings and a PostThemeType list through plain accessors with no checks, and is
 * Serializable for Java object serialization. It shares ten field names with PostDetailDataInfo,
 * lacks right and rightmsg, and adds the notice, repp, loginsign and message fields. The two
 * classes are unrelated types, so moving values between them means copying field by field.
 */
package com.torvivex.client.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyInfoDataBean implements Serializable {
    /**
     * This version differs from PostDetailDataInfo's. Changing it makes earlier serialized
     * instances fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 2364097006937963019L;
    private String formhash;
    private String posttime;
    private String subject;
    private String usesig;
    private String sechash;
    private String postUrl;
    private String imgurl;
    private String noticeauthor;
    private String noticeauthormsg;
    private String noticetrimstr;
    /**
     * The list is serialized with the object, so the list and each element must be serializable at
     * runtime, or writing throws NotSerializableException.
     */
    private List<PostThemeType> themetype;
    private String reppid;
    private String reppost;
    private String wysiwyg;
    private String webcharset;
    /**
     * loginsign and message also appear on PostsDataBean. Here they are plain strings with no link
     * to that class.
     */
    private String loginsign;
    private String message;
    @Override
    public String toString() {
        // Prints all seventeen fields in an order that differs from their declaration. Strings are
        // quoted without escaping, so null becomes "null", and themetype comes last, unquoted,
        // through the list's toString.
        return "{\"formhash\":\"" + formhash + "\",\"imgurl\":\"" + imgurl + "\",\"noticeauthor\":\"" + noticeauthor +
                "\",\"noticeauthormsg\":\"" + noticeauthormsg + "\",\"noticetrimstr\":\"" + noticetrimstr +
                "\",\"postUrl\":\"" + postUrl + "\",\"posttime\":\"" + posttime + "\",\"reppid\":\"" + reppid +
                "\",\"reppost\":\"" + reppost + "\",\"loginsign\":\"" + loginsign + "\",\"message\":\"" + message +
                "\",\"sechash\":\"" + sechash + "\",\"subject\":\"" + subject + "\",\"usesig\":\"" + usesig +
                "\",\"wysiwyg\":\"" + wysiwyg + "\",\"webcharset\":\"" + webcharset + "\",\"themetype\":" + themetype + "}";
    }

    public String getFormhash() {
        return formhash;
    }

    public void setFormhash(String formhash) {
        this.formhash = formhash;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUsesig() {
        return usesig;
    }

    public void setUsesig(String usesig) {
        this.usesig = usesig;
    }

    public String getSechash() {
        return sechash;
    }

    public void setSechash(String sechash) {
        this.sechash = sechash;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public List<PostThemeType> getThemetype() {
        return themetype;
    }

    public void setThemetype(List<PostThemeType> themetype) {
        this.themetype = themetype;
    }

    public String getNoticeauthor() {
        return noticeauthor;
    }

    public void setNoticeauthor(String noticeauthor) {
        this.noticeauthor = noticeauthor;
    }

    public String getNoticeauthormsg() {
        return noticeauthormsg;
    }

    public void setNoticeauthormsg(String noticeauthormsg) {
        this.noticeauthormsg = noticeauthormsg;
    }

    public String getNoticetrimstr() {
        return noticetrimstr;
    }

    public void setNoticetrimstr(String noticetrimstr) {
        this.noticetrimstr = noticetrimstr;
    }

    public String getReppid() {
        return reppid;
    }

    public void setReppid(String reppid) {
        this.reppid = reppid;
    }

    public String getReppost() {
        return reppost;
    }

    public void setReppost(String reppost) {
        this.reppost = reppost;
    }

    public String getWysiwyg() {
        return wysiwyg;
    }

    public void setWysiwyg(String wysiwyg) {
        this.wysiwyg = wysiwyg;
    }

    public String getWebcharset() {
        return webcharset;
    }

    public void setWebcharset(String webcharset) {
        this.webcharset = webcharset;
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
}
