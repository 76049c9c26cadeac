/*
 * Holds eleven strings and a PostThemeType list, each stored and returned by plain accessors with
 * no checks, so any field stays null until it is set. The class is Serializable, so an instance
 * can be written and read back with Java object serialization, and toString renders all twelve
 * fields as JSON-shaped text.
 */
package com.torvivex.client.bean;

import java.io.Serializable;
import java.util.List;

public class PostDetailDataInfo implements Serializable {
    /**
     * This pins the serialization version. If it is changed, instances serialized earlier fail to
     * read back with InvalidClassException, while keeping it lets default serialization tolerate
     * added or removed fields.
     */
    private static final long serialVersionUID = -5600097088711203533L;
    private String formhash;
    private String imgurl;
    private String postUrl;
    private String posttime;
    private String right;
    private String rightmsg;
    private String sechash;
    private String subject;
    private String usesig;
    /**
     * The list is serialized along with the strings, so the list and every element must be
     * serializable at runtime, or writing the object throws NotSerializableException.
     */
    private List<PostThemeType> themetype;
    private String wysiwyg;
    private String webcharset;

    @Override
    public String toString() {
        // Each string is wrapped in quotes with no escaping, so an unset subject prints as
        // "subject":"null". The themetype list comes last, unquoted, through its own toString, and
        // prints as null when unset.
        return "{\"formhash\":\"" + formhash + "\",\"imgurl\":\"" + imgurl + "\",\"postUrl\":\"" + postUrl +
                "\",\"posttime\":\"" + posttime + "\",\"right\":\"" + right + "\",\"rightmsg\":\"" + rightmsg +
                "\",\"sechash\":\"" + sechash + "\",\"subject\":\"" + subject + "\",\"usesig\":\"" + usesig +
                "\",\"wysiwyg\":\"" + wysiwyg + "\",\"webcharset\":\"" + webcharset + "\",\"themetype\":" + themetype + "}";
    }

    public String getWysiwyg() {
        return wysiwyg;
    }

    public void setWysiwyg(String wysiwyg) {
        this.wysiwyg = wysiwyg;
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

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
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

    public String getRightmsg() {
        return rightmsg;
    }

    public void setRightmsg(String rightmsg) {
        this.rightmsg = rightmsg;
    }

    public List<PostThemeType> getThemetype() {
        return themetype;
    }

    public void setThemetype(List<PostThemeType> themetype) {
        this.themetype = themetype;
    }

    public String getWebcharset() {
        return webcharset;
    }

    public void setWebcharset(String webcharset) {
        this.webcharset = webcharset;
    }
}
