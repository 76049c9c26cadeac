/*
 * Groups form data: a formhash string, three lists of option beans, a postUrl and a webcharset,
 * each set and read through plain accessors with no checks.
 */
package com.torvivex.client.bean;

import java.util.List;

public class SignPostParamBean {
    private String formhash;
    private List<SignQdModelistBean> qdmode;
    private List<SignFastReplylistBean> fastreply;
    private List<SignQdxqlistBean> qdxq;
    private String postUrl;
    private String webcharset;

    @Override
    public String toString() {
        // Prints formhash quoted and the three lists through their own toString. postUrl and
        // webcharset are left out, and a null list prints as bare null.
        return "{\"formhash\":\"" + formhash + "\",\"qdmode\":" + qdmode + ",\"fastreply\":" + fastreply + ",\"qdxq\":" + qdxq + "}";
    }

    public String getFormhash() {
        return formhash;
    }

    public void setFormhash(String formhash) {
        this.formhash = formhash;
    }

    public List<SignQdModelistBean> getQdmode() {
        return qdmode;
    }

    public void setQdmode(List<SignQdModelistBean> qdmode) {
        this.qdmode = qdmode;
    }

    /**
     * Named FastReply, so JavaBeans introspection sees a fastReply property while the field is
     * fastreply.
     */
    public List<SignFastReplylistBean> getFastReply() {
        return fastreply;
    }

    public void setFastReply(List<SignFastReplylistBean> fastreply) {
        this.fastreply = fastreply;
    }

    public List<SignQdxqlistBean> getQdxq() {
        return qdxq;
    }

    public void setQdxq(List<SignQdxqlistBean> qdxq) {
        this.qdxq = qdxq;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getWebcharset() {
        return webcharset;
    }

    public void setWebcharset(String webcharset) {
        this.webcharset = webcharset;
    }
}
