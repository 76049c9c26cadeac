/*
 * Holds one entry's title, todayposts and urls as strings, and toString quotes all three.
 */
package com.torvivex.client.bean;

public class HomeChildren {
    private String title;
    /**
     * This is kept as a string, so a caller that needs a count must parse it and handle null or
     * non-numeric text.
     */
    private String todayposts;
    private String urls;

    @Override
    public String toString() {
        return "{\"title\":\"" + title + "\",\"todayposts\":\"" + todayposts
                + "\",\"urls\":\"" + urls + "\"}";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTodayposts() {
        return todayposts;
    }

    public void setTodayposts(String todayposts) {
        this.todayposts = todayposts;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
