/*
 * Plain holder for three strings, ip, erea and cdn. Its toString quotes each one, so an unset
 * field prints as "null" in quotes.
 */
package com.torvivex.client.bean;

public class CDNBean {
    private String ip;
    private String erea;
    private String cdn;

    @Override
    public String toString() {
        return "{\"ip\":\"" + ip + "\",\"erea\":\"" + erea + "\",\"cdn\":\""
                + cdn + "\"}";
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getErea() {
        return erea;
    }

    public void setErea(String erea) {
        this.erea = erea;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }
}
