/*
 * Describes pagination state as plain strings: the current page, whether another page exists, the
 * next and swipe links, and the total page count. A JSON-style toString quotes every value.
 */
package com.torvivex.client.bean;

public class PageInfo {
    //swipeUrl--换一页链接  currentPageNum--当前页码   totalPage--总页数  nextPageUrl--下一页链接
    private String currentPageNum;

    /**
     * This is a string rather than a boolean, so callers must compare its text, and it stays null
     * until setHasNext runs.
     */
    private String hasNext;

    private String nextPageUrl;

    private String swipeUrl;

    //总页数
    private String totalPage;

    /**
     * For example, a current page of "2", a total of "5" and everything else unset gives
     * {"currentPageNum":"2","hasNext":"null",...,"totalPage":"5"}, where each unset field shows as
     * the word null in quotes.
     */
    @Override
    public String toString() {
        return "{\"currentPageNum\":\"" + currentPageNum + "\",\"hasNext\":\""
                + hasNext + "\",\"nextPageUrl\":\"" + nextPageUrl
                + "\",\"swipeUrl\":\"" + swipeUrl + "\",\"totalPage\":\"" + totalPage
                + "\"}";
    }

    public String getCurrentPageNum() {
        return currentPageNum;
    }

    public void setCurrentPageNum(String currentPageNum) {
        this.currentPageNum = currentPageNum;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public String getSwipeUrl() {
        return swipeUrl;
    }

    public void setSwipeUrl(String swipeUrl) {
        this.swipeUrl = swipeUrl;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
}
