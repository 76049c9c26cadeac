/*
 * Pairs a fast-reply id with its name as two strings, and toString emits them in quotes with the
 * name first; a null value prints as "null".
 */
package com.torvivex.client.bean;

public class SignFastReplylistBean {
    private String fastreplyId;
    private String fastreplyName;

    @Override
    public String toString() {
        return "{\"fastreplyName\":\"" + fastreplyName + "\",\"fastreplyId\":\"" + fastreplyId + "\"}";
    }

    public String getFastreplyName() {
        return fastreplyName;
    }

    public void setFastreplyName(String fastreplyName) {
        this.fastreplyName = fastreplyName;
    }

    public String getFastreplyId() {
        return fastreplyId;
    }

    public void setFastreplyId(String fastreplyId) {
        this.fastreplyId = fastreplyId;
    }
}
