/*
 * Wraps one UpdateBean under data; toString nests that object's own text unquoted, or prints null
 * when unset.
 */
package com.torvivex.client.bean;

public class UpdateDataBean {
    private UpdateBean data;

    @Override
    public String toString() {
        return "{\"data\":" + data + "}";
    }

    public UpdateBean getData() {
        return data;
    }

    public void setData(UpdateBean data) {
        this.data = data;
    }
}
