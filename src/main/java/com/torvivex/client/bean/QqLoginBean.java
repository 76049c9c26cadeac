/*
 * Carries three string values, bindsign, userSpaceUrl and bindsignIndex, with getters and setters
 * and a JSON-like toString that quotes each value.
 */
package com.torvivex.client.bean;

public class QqLoginBean {
    private String bindsign;
    private String userSpaceUrl;
    private String bindsignIndex;

    @Override
    public String toString() {
        return "{\"bindsign\":\"" + bindsign + "\",\"userSpaceUrl\":\"" + userSpaceUrl + "\",\"bindsignIndex\":\"" + bindsignIndex + "\"}";
    }

    /**
     * The accessor pair is named BindSign, so JavaBeans introspection reports the property as
     * bindSign rather than the field name bindsign.
     */
    public String getBindSign() {
        return bindsign;
    }

    public void setBindSign(String bindsign) {
        this.bindsign = bindsign;
    }

    public String getUserSpaceUrl() {
        return userSpaceUrl;
    }

    public void setUserSpaceUrl(String userSpaceUrl) {
        this.userSpaceUrl = userSpaceUrl;
    }

    public String getBindsignIndex() {
        return bindsignIndex;
    }

    public void setBindsignIndex(String bindsignIndex) {
        this.bindsignIndex = bindsignIndex;
    }
}
