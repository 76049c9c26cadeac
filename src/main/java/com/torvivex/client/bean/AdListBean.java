/*
 * Holds a list of AdBean entries plus an isscroll flag string, and toString renders both as
 * JSON-style text.
 */
package com.torvivex.client.bean;

import java.util.List;

public class AdListBean{
	
    private List<AdBean> data;

    private String isscroll;
    /**
     * A null data list prints as bare null and isscroll is always quoted, so unset data with
     * isscroll "1" gives {"data":null,"isscroll":"1"}.
     */
    @Override
    public String toString() {
        return "{\"data\":" + data
                + ",\"isscroll\":\"" + isscroll
                + "\"}";
    }

    public List<AdBean> getData() {
        return data;
    }

    public void setData(List<AdBean> data) {
        this.data = data;
    }

    public String getIsscroll() {
        return isscroll;
    }

    public void setIsscroll(String isscroll) {
        this.isscroll = isscroll;
    }

}
