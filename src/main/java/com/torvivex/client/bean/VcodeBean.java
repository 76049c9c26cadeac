/*
 * Holds six String values (formhash, sechash, seccode, saltkey, secqaa and cookiepre), each with a
 * plain getter and setter that do no checking, plus a toString that prints all six as one
 * JSON-shaped string.
 */
package com.torvivex.client.bean;

public class VcodeBean {

    private String formhash;

    private String sechash;

    private String seccode;

    private String saltkey;

    private String secqaa;

    public void setSecqaa(String secqaa) {
        this.secqaa = secqaa;
    }

    public String getSecqaa() {
        return secqaa;
    }

    public void setFormhash(String formhash) {
        this.formhash = formhash;
    }

    public String getFormhash() {
        return formhash;
    }

    public void setSechash(String sechash) {
        this.sechash = sechash;
    }

    public String getSechash() {
        return sechash;
    }

    public void setSaltkey(String saltkey) {
        this.saltkey = saltkey;
    }

    public String getSaltkey() {
        return saltkey;
    }

    public String toString(){
        // Keys come out in the order seccode, saltkey, cookiepre, sechash, formhash, secqaa, not
        // in declaration order, and unset fields print as the quoted text null.
        return "{\"seccode\":\"" + seccode + "\",\"saltkey\":\"" + saltkey + "\",\"cookiepre\":\"" + cookiepre + "\",\"sechash\":\"" + sechash + "\",\"formhash\":\"" + formhash + "\",\"secqaa\":\"" + secqaa + "\"}";
    }

    /**
     * Declared after toString but still an ordinary instance field, since Java field order does
     * not limit where a method can read it.
     */
    private String cookiepre;

    public void setCookiepre(String cookiepre) {
        this.cookiepre = cookiepre;
    }

    public String getCookiepre() {
        return cookiepre;
    }

    public void setSeccode(String seccode) {
        this.seccode = seccode;
    }

    public String getSeccode() {
        return seccode;
    }
}
