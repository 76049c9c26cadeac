/*
 * Serializable response wrapper that pairs a list of CoverBean items with a status string.
 * toString leaves data unquoted and quotes status.
 */
package com.torvivex.client.bean;

import java.io.Serializable;
import java.util.List;

public class CoverDataBean implements Serializable {
    private static final long serialVersionUID = -7191894136883059235L;
    /**
     * Serialization succeeds only if the runtime List implementation is serializable as well;
     * CoverBean itself is.
     */
    private List<CoverBean> data;
    private String status;


    @Override
    public String toString() {
        return "{\"data\":" + data
                + ",\"status\":\"" + status
                + "\"}";
    }

    public List<CoverBean> getData() {
        return data;
    }

    public void setData(List<CoverBean> data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
