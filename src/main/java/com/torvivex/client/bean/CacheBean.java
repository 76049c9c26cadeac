/*
 * Stores one cache record as four strings: a cid, a jsonData payload, a cacheTime and a type. A
 * JSON-style toString quotes each of them.
 */
package com.torvivex.client.bean;

public class CacheBean {
    private String cid;
    private String jsonData;
    private String cacheTime;
    private String type;

    /**
     * jsonData is placed between quotes like the other fields, so the payload shows up as a string
     * value and not as a nested object.
     */
    @Override
    public String toString() {
        return "{\"cid\":\"" + cid + "\",\"jsonData\":\"" + jsonData
                + "\",\"cacheTime\":\"" + cacheTime + "\",\"type\":\"" + type + "\"}";
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
