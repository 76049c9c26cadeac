/*
 * Wraps a list of ThreadlistBean items under data. toString appends the list's own text unquoted,
 * so null shows as null.
 */
package com.torvivex.client.bean;

import java.util.List;

public class MyThreadListBean {

    private List<ThreadlistBean> data;

    @Override
    public String toString() {
        return "{\"data\":" + data
                + "}";
    }

    public List<ThreadlistBean> getData() {
        return data;
    }

    public void setData(List<ThreadlistBean> data) {
        this.data = data;
    }

}
