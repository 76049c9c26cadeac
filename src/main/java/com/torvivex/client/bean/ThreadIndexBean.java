/*
 * Groups an AllowPerm, a ThreadlistBean list, a SublistBean list and a formhash string, each
 * stored and returned as given.
 */
package com.torvivex.client.bean;

import java.util.List;

public class ThreadIndexBean {
    private AllowPerm allowperm;

    public AllowPerm getAllowperm() {
        return allowperm;
    }

    public void setAllowperm(AllowPerm allowperm) {
        this.allowperm = allowperm;
    }

    /**
     * This field is reached only through getThreadtlist and setThreadlist, whose names differ from
     * the field. The bean property is threadtlist for reading and threadlist for writing.
     */
    private List<ThreadlistBean> forum_threadlist;
    private List<SublistBean> sublist;
    private String formhash;

    @Override
    public String toString() {
        // allowperm's text is wrapped in quotes, unlike the two lists, and prints as "null" when
        // unset.
        return "{\"forum_threadlist\":" + forum_threadlist + ",\"formhash\":\"" + formhash + "\",\"sublist\":" +
                sublist + ",\"allowperm\":\"" + allowperm + "\"}";
    }

    public String getFormhash() {
        return formhash;
    }

    public void setFormhash(String formhash) {
        this.formhash = formhash;
    }

    public List<ThreadlistBean> getThreadtlist() {
        return forum_threadlist;
    }

    public void setThreadlist(List<ThreadlistBean> threadlist) {
        this.forum_threadlist = threadlist;
    }

    public List<SublistBean> getSublist() {
        return sublist;
    }

    public void setSublist(List<SublistBean> sublist) {
        this.sublist = sublist;
    }

}
