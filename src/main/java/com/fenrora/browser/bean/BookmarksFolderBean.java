/*
 * A plain mutable holder for one folder entry in which every field is set and read without checks.
 * pid is a Long, so it may be null, unlike the primitive id. pid and title have setters but no
 * getters here.
 */
package com.fenrora.browser.bean;

/**
 * A folder of the bookmarks screen: its row's ids, level and path, and the names shown for it.
 */
public final class BookmarksFolderBean {

    private long id;
    private Long pid;
    private int level;
    private String name;
    private String path;
    private String title;

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setPid(Long pid) {
        this.pid = pid;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
