/*
 * Maps Bookmarks objects to and from the ten columns of the bookmarks table. Inserts and updates
 * go through Room adapters; the three deletes share one execute path over reusable statements, and
 * the two queries share one cursor-reading path. bindColumns is the only place that orders the ten
 * values, so it must stay in step with the column lists of the insert and update SQL and with
 * query. Each write runs in its own transaction, which commits only if the statement completes
 * without throwing.
 */
package com.fenrora.browser.bookmarks.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrora.browser.bookmarks.bookmarks.Bookmarks;
import com.fenrora.browser.common.DatabaseConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BookmarksDaoImpl implements BookmarksDao {
    private final RoomDatabase __db;
    /**
     * Used by bindColumns and query to turn the favicon and createDate columns into stored values
     * and back.
     */
    private final DatabaseConverters __databaseConverters = new DatabaseConverters();
    private final EntityInsertionAdapter<Bookmarks> __insertionAdapterOfBookmarks;
    private final EntityDeletionOrUpdateAdapter<Bookmarks> __updateAdapterOfBookmarks;
    /**
     * These statements are compiled once and reused; execute acquires one and releases it after
     * every call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByPath;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public BookmarksDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBookmarks = new EntityInsertionAdapter<Bookmarks>(__db) {
            @Override
            public String createQuery() {
                // With nullif(?, 0), a Bookmarks whose id is 0 is inserted with a NULL id. OR
                // ABORT makes a constraint conflict throw instead of replacing the existing row.
                return "INSERT OR ABORT INTO `bookmarks` (`bookmarks_id`,`bookmarks_parent_id`,`bookmarks_folder`,`bookmarks_level`,`bookmarks_path`,`bookmarks_title`,`bookmarks_url`,`bookmarks_host_url`,`bookmarks_favicon`,`bookmarks_createDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Bookmarks value) {
                bindColumns(stmt, value);
            }
        };
        this.__updateAdapterOfBookmarks = new EntityDeletionOrUpdateAdapter<Bookmarks>(__db) {
            @Override
            public String createQuery() {
                // All ten columns are rewritten, including the id itself; the eleventh parameter
                // selects the row by its current id.
                return "UPDATE OR ABORT `bookmarks` SET `bookmarks_id` = ?,`bookmarks_parent_id` = ?,`bookmarks_folder` = ?,`bookmarks_level` = ?,`bookmarks_path` = ?,`bookmarks_title` = ?,`bookmarks_url` = ?,`bookmarks_host_url` = ?,`bookmarks_favicon` = ?,`bookmarks_createDate` = ? WHERE `bookmarks_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Bookmarks value) {
                bindColumns(stmt, value);
                // This binds the WHERE parameter to the same id written into column 1, so an
                // update never moves a row to another id.
                stmt.bindLong(11, value.getId());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM bookmarks WHERE bookmarks_id = ?";
            }
        };
        this.__preparedStmtOfDeleteByPath = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches the path itself or anything under it plus a slash. For example, "a/b"
                // deletes "a/b" and "a/b/c" but not "a/bc".
                return "DELETE FROM bookmarks WHERE bookmarks_path = ? OR bookmarks_path LIKE ? || '/%'";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM bookmarks";
            }
        };
    }

    /**
     * Binds parameters 1 to 10 in the column order of both the insert and update SQL; reordering
     * either query means reordering these binds.
     */
    private void bindColumns(SupportSQLiteStatement stmt, Bookmarks value) {
        stmt.bindLong(1, value.getId());
        bindLongOrNull(stmt, 2, value.getParentId());
        // SQLite has no boolean type, so folder is stored as 1 or 0, and query reads any nonzero
        // value as true.
        stmt.bindLong(3, value.getFolder() ? 1 : 0);
        stmt.bindLong(4, value.getLevel());
        bindStringOrNull(stmt, 5, value.getPath());
        bindStringOrNull(stmt, 6, value.getTitle());
        bindStringOrNull(stmt, 7, value.getUrl());
        bindStringOrNull(stmt, 8, value.getHostUrl());
        // A null favicon becomes NULL; otherwise the column holds the PNG bytes produced by the
        // converter.
        byte[] favicon = __databaseConverters.bitmapToBytes(value.getFavicon());
        if (favicon == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindBlob(9, favicon);
        }
        // createDate is stored as epoch milliseconds, or NULL when there is no date.
        bindLongOrNull(stmt, 10, __databaseConverters.dateToTimestamp(value.getCreateDate()));
    }

    private static void bindLongOrNull(SupportSQLiteStatement stmt, int index, Long value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindLong(index, value);
        }
    }

    private static void bindStringOrNull(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public long insert(Bookmarks bookmarks) {
        // Room throws here if this blocking call is made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id reported for the new row.
            long id = __insertionAdapterOfBookmarks.insertAndReturnId(bookmarks);
            __db.setTransactionSuccessful();
            return id;
        } finally {
            // If setTransactionSuccessful was not reached because the insert threw, ending the
            // transaction rolls it back.
            __db.endTransaction();
        }
    }

    @Override
    public int update(Bookmarks bookmarks) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the number of rows changed, which is 0 when no row has this Bookmarks' id.
            int count = __updateAdapterOfBookmarks.handle(bookmarks);
            __db.setTransactionSuccessful();
            return count;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteById(long id) {
        return execute(__preparedStmtOfDeleteById, id, null);
    }

    @Override
    public int deleteByPath(String path) {
        return execute(__preparedStmtOfDeleteByPath, null, path);
    }

    @Override
    public int deleteAll() {
        return execute(__preparedStmtOfDeleteAll, null, null);
    }

    /**
     * Runs a shared statement whose arguments are either one id or the same path twice.
     */
    private int execute(SharedSQLiteStatement statement, Long id, String path) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = statement.acquire();
        // deleteById binds its id at parameter 1. deleteAll passes both arguments as null, since
        // its SQL has no parameters.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The path is bound twice because the delete SQL uses it once for the exact match and once
        // for the LIKE prefix.
        if (path != null) {
            stmt.bindString(1, path);
            stmt.bindString(2, path);
        }
        __db.beginTransaction();
        try {
            int count = stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return count;
        } finally {
            __db.endTransaction();
            // The statement is released even when the delete throws, so the shared statement can
            // be reused.
            statement.release(stmt);
        }
    }

    @Override
    public List<Bookmarks> queryByParentId(long parentId) {
        // A row whose parent id is NULL never matches "= ?", so no parentId value, not even 0,
        // returns those rows.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks WHERE bookmarks_parent_id = ?", 1);
        statement.bindLong(1, parentId);
        return query(statement);
    }

    @Override
    public List<Bookmarks> queryByKeyword(String keyword) {
        // Substring match on the title or the url. An empty keyword becomes '%%', which matches
        // every row whose title or url is not NULL.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks WHERE bookmarks_title LIKE '%' || ? || '%' OR bookmarks_url LIKE '%' || ? || '%'", 2);
        statement.bindString(1, keyword);
        statement.bindString(2, keyword);
        return query(statement);
    }

    /**
     * Column indexes are looked up by name once per query and throw if a column is missing; each
     * row then becomes a new Bookmarks.
     */
    private List<Bookmarks> query(RoomSQLiteQuery statement) {
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarks_id");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarks_parent_id");
            int folderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarks_folder");
            int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarks_level");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarks_path");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarks_title");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarks_url");
            int hostUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarks_host_url");
            int faviconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarks_favicon");
            int createDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarks_createDate");
            // The list is sized from the cursor's row count so that it does not grow while rows
            // are read.
            List<Bookmarks> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Bookmarks item = new Bookmarks();
                item.setId(cursor.getLong(idIndex));
                // Nullable columns are tested with isNull first, because getLong and getString
                // would otherwise turn NULL into 0 or a default value.
                item.setParentId(cursor.isNull(parentIdIndex) ? null : cursor.getLong(parentIdIndex));
                item.setFolder(cursor.getInt(folderIndex) != 0);
                item.setLevel(cursor.getInt(levelIndex));
                item.setPath(cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex));
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setUrl(cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex));
                item.setHostUrl(cursor.isNull(hostUrlIndex) ? null : cursor.getString(hostUrlIndex));
                // A NULL favicon, or bytes that do not decode, leave the favicon null.
                item.setFavicon(__databaseConverters.bytesToBitmap(cursor.isNull(faviconIndex) ? null : cursor.getBlob(faviconIndex)));
                item.setCreateDate(__databaseConverters.fromTimestamp(cursor.isNull(createDateIndex) ? null : cursor.getLong(createDateIndex)));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            // The cursor is closed and the query returned to Room's pool even if mapping a row
            // throws.
            statement.release();
        }
    }

    /**
     * Returns no converter classes; the DatabaseConverters used here is created in the field
     * above.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
