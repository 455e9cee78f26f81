package com.fenrora.browser.bookmarks.bookmarks;

import android.graphics.Bitmap;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.fenrora.browser.utils.DateUtils;
import com.fenrora.browser.utils.UrlUtils;

import java.util.Date;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, since Room and
 * reflection-based code reach them by name.
 */
@Keep
@Entity(indices = {@Index(value = {"bookmarks_url", "bookmarks_path"}, unique = true)}, tableName = "bookmarks")
public class Bookmarks {

    public static final Companion Companion = new Companion();

    // With autoGenerate, an id of 0 on insert lets Room assign the next id; create() leaves it at
    // 0.
    @ColumnInfo(name = "bookmarks_id")
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "bookmarks_parent_id")
    private Long parentId;

    @ColumnInfo(name = "bookmarks_folder")
    private boolean folder;

    @ColumnInfo(name = "bookmarks_level")
    private int level = 1;

    @ColumnInfo(name = "bookmarks_path")
    private String path;

    @ColumnInfo(name = "bookmarks_title")
    private String title;

    @ColumnInfo(name = "bookmarks_url")
    private String url;

    @ColumnInfo(name = "bookmarks_host_url")
    private String hostUrl;

    // Bitmap and Date are not SQLite column types, so Room can only store these two fields through
    // type converters.
    @ColumnInfo(name = "bookmarks_favicon")
    private Bitmap favicon;

    @ColumnInfo(name = "bookmarks_createDate")
    private Date createDate;

    // Ignored fields are not stored, so rows read from the table always have both flags false.
    @Ignore
    private boolean isCheckStatus;

    @Ignore
    private boolean findPid;


    @Override
    public String toString() {
        return "Bookmarks(" +
                "id=" + id +
                ", parentId=" + parentId +
                ", folder=" + folder +
                ", level=" + level +
                ", path=" + path +
                ", title=" + title +
                ", url=" + url +
                ", hostUrl=" + hostUrl +
                ", favicon=" + favicon +
                ", createDate=" + createDate +
                ", isCheckStatus=" + isCheckStatus +
                ", findPid=" + findPid +
                ')';
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final Long getParentId() {
        return parentId;
    }

    public final void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public final boolean getFolder() {
        return folder;
    }

    public final void setFolder(boolean folder) {
        this.folder = folder;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getHostUrl() {
        return hostUrl;
    }

    public final void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public final Bitmap getFavicon() {
        return favicon;
    }

    public final void setFavicon(Bitmap favicon) {
        this.favicon = favicon;
    }

    public final Date getCreateDate() {
        return createDate;
    }

    public final void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public final boolean isCheckStatus() {
        return isCheckStatus;
    }

    public final void setCheckStatus(boolean isCheckStatus) {
        this.isCheckStatus = isCheckStatus;
    }

    public final boolean getFindPid() {
        return findPid;
    }

    public final void setFindPid(boolean findPid) {
        this.findPid = findPid;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Fills the given fields, then derives two: createDate from the current time and hostUrl
         * from url through UrlUtils.getHost. The id stays 0, so the row gets its id when inserted.
         */
        public final Bookmarks create(String title, String url, Bitmap favicon, boolean folder, Long parentId, int level, String path) {
            Bookmarks bookmarks = new Bookmarks();
            bookmarks.setTitle(title);
            bookmarks.setUrl(url);
            bookmarks.setFavicon(favicon);
            bookmarks.setFolder(folder);
            bookmarks.setCreateDate(DateUtils.INSTANCE.getNow());
            bookmarks.setHostUrl(UrlUtils.INSTANCE.getHost(url));
            bookmarks.setParentId(parentId);
            bookmarks.setLevel(level);
            bookmarks.setPath(path);
            return bookmarks;
        }
    }
}
