/*
 * Mutable holder for one list item: an int icon id, a title, a url and an int state. The
 * constructor and setters store values as given, with no checks.
 */
package com.fenrora.browser.bean;

public class SearchLenovoBean {

    private int iconSourceId;
    private String title;
    private String url;
    private int itemState;

    public SearchLenovoBean(int iconSourceId, String title, String url, int itemState) {
        this.iconSourceId = iconSourceId;
        this.title = title;
        this.url = url;
        this.itemState = itemState;
    }

    public int getIconSourceId() {
        return iconSourceId;
    }

    public int getItemState() {
        return itemState;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setIconSourceId(int iconSourceId) {
        this.iconSourceId = iconSourceId;
    }

    public void setItemState(int itemState) {
        this.itemState = itemState;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
