/*
 * Holds one thread detail entry: author, avatar, title and URL strings, a message list of
 * PostDetailTypeBean beside a single pdTypeBean, a floor string and three ints. Accessors store
 * and return references with no checks.
 */
package com.torvivex.client.bean;

import java.util.List;

public class ThreadDetailBean {
    private String author;
    private String avatarUrl;
    private String dateline;
    private List<PostDetailTypeBean> message;
    /**
     * This single bean is set independently of the message list, and nothing keeps the two in
     * step.
     */
    private PostDetailTypeBean pdTypeBean;
    private String userSpaceUrl;
    /**
     * floor is text, while parentFloor and childFloor are ints. No code here converts between them
     * or keeps them consistent.
     */
    private String floor;
    private String replyUrl;
    private String nofollowUrl;
    private String urls;
    private String title;
    /**
     * The int fields default to 0, so an instance whose ints were never set reports 0 for each.
     */
    private int parentFloor;
    private int childFloor;

    /**
     * No range is enforced, so any int is stored as given.
     */
    private int itemType;

    @Override
    public String toString() {
        // Prints nine of the fourteen fields and leaves out dateline, pdTypeBean, parentFloor,
        // childFloor and itemType, so two instances that differ only in those print the same.
        // Strings are quoted (null shows as "null"), and message goes through the list's own
        // toString.
        return "{\"author\":\"" + author + "\",\"avatarUrl\":\"" + avatarUrl +
                "\",\"title\":\"" + title + "\",\"urls\":\"" + urls +
                "\",\"replyUrl\":\"" + replyUrl + "\",\"message\":" + message +
                ",\"userSpaceUrl\":\"" + userSpaceUrl + "\",\"floor\":\"" + floor +
                "\",\"nofollowUrl\":\"" + nofollowUrl + "\"}";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public List<PostDetailTypeBean> getMessage() {
        return message;
    }

    public void setMessage(List<PostDetailTypeBean> message) {
        this.message = message;
    }

    public String getReplyUrl() {
        return replyUrl;
    }

    public void setReplyUrl(String replyUrl) {
        this.replyUrl = replyUrl;
    }

    public String getUserSpaceUrl() {
        return userSpaceUrl;
    }

    public void setUserSpaceUrl(String userSpaceUrl) {
        this.userSpaceUrl = userSpaceUrl;
    }

    public String getNofollowUrl() {
        return nofollowUrl;
    }

    public void setNofollowUrl(String nofollowUrl) {
        this.nofollowUrl = nofollowUrl;
    }

    public int getParentFloor() {
        return parentFloor;
    }

    public void setParentFloor(int parentFloor) {
        this.parentFloor = parentFloor;
    }

    public int getChildFloor() {
        return childFloor;
    }

    public void setChildFloor(int childFloor) {
        this.childFloor = childFloor;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public PostDetailTypeBean getPdTypeBean() {
        return pdTypeBean;
    }

    public void setPdTypeBean(PostDetailTypeBean pdTypeBean) {
        this.pdTypeBean = pdTypeBean;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }
}
