/*
 * Holds one page of thread detail data: a list of ThreadDetailBean entries, paging info, an image
 * list and several string fields. Access is through plain getters and setters with no validation,
 * so any field may be null.
 */
package com.torvivex.client.bean;

import java.util.List;

public class PostDetialListBean {
    private List<ThreadDetailBean> forummsginfo;
    private PageInfo pageinfo;
    private ImgListBean imgList;
    private String message;
    private String loginsign;
    private String favoriteUrl;
    private String title;

    @Override
    public String toString() {
        // Builds JSON-like text by concatenation. String fields are wrapped in quotes, while the
        // list and pageinfo rely on their own toString. A null string prints as "null" inside
        // quotes, and imgList is not included.
        return "{\"forummsginfo\":" + forummsginfo + ",\"pageinfo\":" + pageinfo + ",\"loginsign\":\"" +
                loginsign + "\",\"message\":\"" +message + "\",\"favoriteUrl\":\"" +favoriteUrl + "\",\"title\":\"" +title + "\"}";
    }

    public List<ThreadDetailBean> getForummsginfo() {
        return forummsginfo;
    }

    public void setForummsginfo(List<ThreadDetailBean> forummsginfo) {
        this.forummsginfo = forummsginfo;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public ImgListBean getImgList() {
        return imgList;
    }

    public void setImgList(ImgListBean imgList) {
        this.imgList = imgList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLoginsign() {
        return loginsign;
    }

    public void setLoginsign(String loginsign) {
        this.loginsign = loginsign;
    }

    public String getFavoriteUrl() {
        return favoriteUrl;
    }

    public void setFavoriteUrl(String favoriteUrl) {
        this.favoriteUrl = favoriteUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
