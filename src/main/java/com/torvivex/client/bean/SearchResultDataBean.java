/*
 * Pairs a PostsBean list with a PageInfo. toString appends both unquoted through their own
 * toString, so an unset value prints as null.
 */
package com.torvivex.client.bean;

import java.util.List;

public class SearchResultDataBean {
    private List<PostsBean> forumlist;
    private PageInfo pageinfo;

    @Override
    public String toString() {
        return "{\"forumlist\":" + forumlist + ",\"pageinfo\":" + pageinfo + "}";
    }

    public List<PostsBean> getForumlist() {
        return forumlist;
    }

    public void setForumlist(List<PostsBean> forumlist) {
        this.forumlist = forumlist;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }
}
