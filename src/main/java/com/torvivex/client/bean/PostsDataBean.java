/*
 * Groups forumlist, a list of untyped maps, with a HomeChildren list, a PageInfo and the strings
 * postdatainfo, loginsign and message. All of them are set and read through plain accessors with
 * no checks.
 */
package com.torvivex.client.bean;

import java.util.List;
import java.util.Map;

public class PostsDataBean {
    /**
     * Each entry is a raw String-to-Object map, so readers must cast values themselves, and a
     * missing key yields null.
     */
    private List<Map<String, Object>> forumlist;
    private List<HomeChildren> subforumlist;
    private String postdatainfo;
    private PageInfo pageinfo;
    private String loginsign;
    private String message;

    @Override
    public String toString() {
        // Only the three strings are quoted. The two lists and pageinfo are appended through their
        // own toString, so an unset one prints as bare null rather than "null".
        return "{\"postdatainfo\":\"" + postdatainfo + "\",\"forumlist\":" + forumlist +
                ",\"subforumlist\":" + subforumlist + ",\"pageinfo\":" + pageinfo +
                ",\"loginsign\":\"" + loginsign + "\",\"message\":\"" + message + "\"}";
    }

    public List<Map<String, Object>> getForumlist() {
        return forumlist;
    }

    public void setForumlist(List<Map<String, Object>> forumlist) {
        this.forumlist = forumlist;
    }

    public List<HomeChildren> getSubforumlist() {
        return subforumlist;
    }

    public void setSubforumlist(List<HomeChildren> subforumlist) {
        this.subforumlist = subforumlist;
    }

    public String getPostdatainfo() {
        return postdatainfo;
    }

    public void setPostdatainfo(String postdatainfo) {
        this.postdatainfo = postdatainfo;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public String getLoginsign() {
        return loginsign;
    }

    public void setLoginsign(String loginsign) {
        this.loginsign = loginsign;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
