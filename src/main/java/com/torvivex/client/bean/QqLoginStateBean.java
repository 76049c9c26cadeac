/*
 * Wraps one QqLoginBean under data; toString nests that object's own text unquoted, or prints null
 * when unset.
 */
package com.torvivex.client.bean;

public class QqLoginStateBean {
    private QqLoginBean data;

    @Override
    public String toString() {
        return "{\"data\":" + data + "}";
    }

    public QqLoginBean getData() {
        return data;
    }

    public void setData(QqLoginBean data) {
        this.data = data;
    }
}
