/*
 * Wraps a SignQdMsgtBean list in the field qdmsgt. The accessors getQdMsgt and setQdMsgt differ in
 * case from the field, so the bean property is qdMsgt.
 */
package com.torvivex.client.bean;

import java.util.List;

public class SignQdMsgListBean {
    private List<SignQdMsgtBean> qdmsgt;

    @Override
    public String toString() {
        return "{\"qdmsgt\":" + qdmsgt + "}";
    }

    public List<SignQdMsgtBean> getQdMsgt() {
        return qdmsgt;
    }

    public void setQdMsgt(List<SignQdMsgtBean> qdmsgt) {
        this.qdmsgt = qdmsgt;
    }
}
