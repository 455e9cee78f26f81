package com.fenrora.browser.bookmarks.db;

import androidx.room.Dao;

import com.fenrora.browser.bookmarks.bookmarks.Bookmarks;

import java.util.List;

@Dao
public interface BookmarksDao {

    List<Bookmarks> queryByParentId(long parentId);

    /**
     * Rows whose title or url holds keyword, from every folder.
     */
    List<Bookmarks> queryByKeyword(String keyword);

    long insert(Bookmarks bookmarks);

    int update(Bookmarks bookmarks);

    int deleteById(long id);

    /**
     * Deletes the rows stored at path and at every path below it (path + "/...").
     */
    int deleteByPath(String path);

    int deleteAll();
}
