/*
 * Holds four strings, formhash, searchsubmit, url and webcharset, through plain accessors with no
 * checks. toString quotes each value, so an unset field appears as "null". Unlike
 * PostDetailDataInfo and ReplyInfoDataBean, this class does not implement Serializable.
 */
package com.torvivex.client.bean;

public class SearchInfoDataBean {
    private String formhash;
    private String searchsubmit;
    private String url;
    private String webcharset;

    @Override
    public String toString() {
        return "{\"formhash\":\"" + formhash + "\",\"searchsubmit\":\"" + searchsubmit + "\",\"url\":\"" + url + "\",\"webcharset\":\"" + webcharset + "\"}";
    }

    public String getFormhash() {
        return formhash;
    }

    public void setFormhash(String formhash) {
        this.formhash = formhash;
    }

    public String getSearchsubmit() {
        return searchsubmit;
    }

    public void setSearchsubmit(String searchsubmit) {
        this.searchsubmit = searchsubmit;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebcharset() {
        return webcharset;
    }

    public void setWebcharset(String webcharset) {
        this.webcharset = webcharset;
    }
}
