/*
 * Holds one qdmsg string; toString quotes it, so it prints "null" when unset.
 */
package com.torvivex.client.bean;

public class SignQdMsgtBean {
    private String qdmsg;

    @Override
    public String toString() {
        return "{\"qdmsg\":\"" + qdmsg + "\"}";
    }

    public String getQdmsg() {
        return qdmsg;
    }

    public void setQdmsg(String qdmsg) {
        this.qdmsg = qdmsg;
    }
}
