/*
 * Groups the strings subject, message, vcode, typeid, picPath and replyUrl with an
 * UploadPicResponseBean and two boolean flags. Every value is stored and returned as given, with
 * no validation.
 */
package com.torvivex.client.bean;

public class PostThreadBean {
    private String subject;
    private String message;
    private String vcode;
    private String typeid;
    private String picPath;
    private String replyUrl;
    /**
     * This is set separately from picPath and needUpload, and nothing here keeps the three
     * consistent.
     */
    private UploadPicResponseBean uploadPicResponse;
    /**
     * The primitive flags start false, so a new instance reports success and needUpload as false
     * until they are set. The class has no toString, so printing it shows only the default class
     * name and hash.
     */
    private boolean success;
    private boolean needUpload;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getReplyUrl() {
        return replyUrl;
    }

    public void setReplyUrl(String replyUrl) {
        this.replyUrl = replyUrl;
    }

    public UploadPicResponseBean getUploadPicResponse() {
        return uploadPicResponse;
    }

    public void setUploadPicResponse(UploadPicResponseBean uploadPicResponse) {
        this.uploadPicResponse = uploadPicResponse;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }
}
