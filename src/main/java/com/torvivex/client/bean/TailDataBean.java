/*
 * Wraps one TailBean under data; toString nests that object's own text unquoted, or prints null
 * when unset.
 */
package com.torvivex.client.bean;

public class TailDataBean {
    private TailBean data;

    @Override
    public String toString() {
        return "{\"data\":" + data + "}";
    }

    public TailBean getData() {
        return data;
    }

    public void setData(TailBean data) {
        this.data = data;
    }
}
