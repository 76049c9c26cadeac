/*
 * Carries success and failMsg as two independent strings that nothing ties together; toString
 * quotes both, so an unset value prints as "null".
 */
package com.torvivex.client.bean;

public class PostMsgBean {
    private String success;
    private String failMsg;

    @Override
    public String toString() {
        return "{\"failMsg\":\"" + failMsg + "\",\"success\":\"" + success + "\"}";
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
