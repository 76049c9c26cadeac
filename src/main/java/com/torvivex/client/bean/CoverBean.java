/*
 * Serializable holder for three strings, coverTv, imgUrl and imgLength, with a JSON-style toString
 * that quotes each value.
 */
package com.torvivex.client.bean;

import java.io.Serializable;

public class CoverBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible edits.
     * Changing it makes those instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5587781085179559815L;
    private String coverTv;
    private String imgUrl;
    private String imgLength;

    @Override
    public String toString() {
        return "{\"coverTv\":\"" + coverTv + "\",\"imgUrl\":\"" + imgUrl
                + "\",\"imgLength\":\"" + imgLength + "\"}";
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCoverTv() {
        return coverTv;
    }

    public void setCoverTv(String coverTv) {
        this.coverTv = coverTv;
    }

    public String getImgLength() {
        return imgLength;
    }

    public void setImgLength(String imgLength) {
        this.imgLength = imgLength;
    }
}
