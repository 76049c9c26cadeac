/*
 * Holds the loginsign and message strings with a PostDetailDataInfo object, and renders them
 * through a JSON-style toString.
 */
package com.torvivex.client.bean;

public class NewThreadFormInfoData {
    private String loginsign;
    private String message;
    private PostDetailDataInfo postdatainfo;

    /**
     * The two strings are quoted, while postdatainfo goes in through its own toString. With
     * postdatainfo unset, the output ends with "postdatainfo":null}.
     */
    @Override
    public String toString() {
        return "{\"loginsign\":\"" + loginsign + "\",\"message\":\"" + message
                + "\",\"postdatainfo\":" + postdatainfo + "}";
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

    public PostDetailDataInfo getPostdatainfo() {
        return postdatainfo;
    }

    public void setPostdatainfo(PostDetailDataInfo postdatainfo) {
        this.postdatainfo = postdatainfo;
    }
}
