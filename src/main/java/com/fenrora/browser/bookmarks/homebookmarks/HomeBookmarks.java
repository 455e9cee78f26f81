/*
 * Room entity for one shortcut on the browser's home page, holding its url, title, host, favicon
 * bitmap and creation time, with an id Room assigns itself. The unique index on the url column
 * means the table can hold only one row per url. New instances are built with Companion.create,
 * which fills every field but the id. Room reads and writes the fields through the getters and
 * setters.
 */
package com.fenrora.browser.bookmarks.homebookmarks;

import android.graphics.Bitmap;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.fenrora.browser.utils.DateUtils;
import com.fenrora.browser.utils.UrlUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

/**
 * Record added bookmarks 用于记录添加到浏览器欢迎界面中的快捷入口
 */
@Keep
@Entity(
        tableName = "home_bookmarks",
        indices = {@Index(value = "bookmarks_url", unique = true)}
)
public final class HomeBookmarks {

    public static final Factory Companion = new Factory();

    // Starts at 0. Because of autoGenerate, Room assigns the real id when the row is inserted.
    @ColumnInfo(name = "bookmarks_id")
    @PrimaryKey(autoGenerate = true)
    private long id;

    // Carries the unique index, so inserting a second bookmark with the same url is a conflict.
    @ColumnInfo(name = "bookmarks_url")
    private String url;

    @ColumnInfo(name = "bookmarks_title")
    private String title;

    // Derived from url only in create; setUrl does not update it.
    @ColumnInfo(name = "bookmarks_host_url")
    private String hostUrl;


    @ColumnInfo(name = "bookmarks_favicon")
    private Bitmap favicon;


    @ColumnInfo(name = "bookmarks_createDate")
    private Date createDate;

    public final Date getCreateDate() {
        return this.createDate;
    }

    public final Bitmap getFavicon() {
        return this.favicon;
    }

    public final String getHostUrl() {
        return this.hostUrl;
    }

    public final long getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setCreateDate(Date date) {
        this.createDate = date;
    }

    public final void setFavicon(Bitmap bitmap) {
        this.favicon = bitmap;
    }

    public final void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * companion 中
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * Title and url must be non-null or the checks throw, while bitmap may be null. The id
         * stays 0 so Room assigns one on insert.
         */
        public final HomeBookmarks create(String title,
                                          String url,
                                          Bitmap bitmap) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(url, "url");
            HomeBookmarks homeBookmarks = new HomeBookmarks();
            homeBookmarks.setTitle(title);
            homeBookmarks.setUrl(url);
            homeBookmarks.setFavicon(bitmap);
            homeBookmarks.setCreateDate(DateUtils.INSTANCE.getNow());
            homeBookmarks.setHostUrl(UrlUtils.INSTANCE.getHost(url));
            return homeBookmarks;
        }
    }
}
