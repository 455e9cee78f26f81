/*
 * Implements the bookmarks database for Room. createOpenHelper hands the configured SQLite open
 * helper factory a RoomOpenHelper whose delegate creates, drops, opens and validates the two
 * tables, bookmarks and home_bookmarks. The CREATE statements, the expected TableInfo in
 * onValidateSchema and the identity hash stored in room_master_table must all describe the same
 * schema, or opening an existing file fails validation. The invalidation tracker watches both
 * tables, clearAllTables empties them, and getBookmarkDao lazily creates one DAO per database
 * object.
 */
package com.fenrora.browser.bookmarks.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class BookmarksDatabase_Impl extends BookmarksDatabase {
    /**
     * Volatile so the unlocked first check in getBookmarkDao sees a DAO that is fully constructed.
     */
    private volatile BookmarksDao bookmarkDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The 2 must match the @Database version on BookmarksDatabase; the two hash strings passed
        // after the delegate are compared with what room_master_table holds when the file is
        // opened.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(2) {

            @Override
            protected void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Called on a brand-new file after createAllTables; mCallbacks is null when no
                // callback was registered, and each callback is notified in list order.
                if (BookmarksDatabase_Impl.this.mCallbacks != null) {
                    int size = BookmarksDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        BookmarksDatabase_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The NOT NULL columns here (id, folder, level) are the ones marked notNull true
                // in onValidateSchema; changing either side alone makes validation fail.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`bookmarks_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookmarks_parent_id` INTEGER, `bookmarks_folder` INTEGER NOT NULL, `bookmarks_level` INTEGER NOT NULL, `bookmarks_path` TEXT, `bookmarks_title` TEXT, `bookmarks_url` TEXT, `bookmarks_host_url` TEXT, `bookmarks_favicon` BLOB, `bookmarks_createDate` INTEGER)");
                // Unique per (url, path) pair: the same url can appear once in each path. SQLite
                // treats NULLs as distinct, so rows with a null url or path never clash on this
                // index.
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_bookmarks_bookmarks_url_bookmarks_path` ON `bookmarks` (`bookmarks_url`, `bookmarks_path`)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `home_bookmarks` (`bookmarks_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookmarks_title` TEXT, `bookmarks_url` TEXT, `bookmarks_host_url` TEXT, `bookmarks_favicon` BLOB, `bookmarks_createDate` INTEGER)");
                // Unlike bookmarks, home_bookmarks allows each url only once, whatever its other
                // columns hold.
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_home_bookmarks_bookmarks_url` ON `home_bookmarks` (`bookmarks_url`)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the schema identity hash; it must equal the first hash given to
                // RoomOpenHelper, or Room will see the schema as changed.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '31ca000e50f8388a52e00047040e4957')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Used for destructive migration; callbacks are told only after both tables are
                // gone.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `bookmarks`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `home_bookmarks`");
                if (BookmarksDatabase_Impl.this.mCallbacks != null) {
                    int size = BookmarksDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        BookmarksDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set first because internalInitInvalidationTracker works on the open
                // database; user callbacks run last and so see a tracked database.
                BookmarksDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                BookmarksDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (BookmarksDatabase_Impl.this.mCallbacks != null) {
                    int size = BookmarksDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        BookmarksDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs before any migration step from Migrations is applied.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Column arguments are name, type, notNull, primary key position, default value
                // and creation source; only bookmarks_id has position 1, making it the sole
                // primary key column.
                HashMap columnsBookmarks = new HashMap(10);
                columnsBookmarks.put("bookmarks_id", new TableInfo.Column("bookmarks_id", "INTEGER", true, 1, null, 1));
                columnsBookmarks.put("bookmarks_parent_id", new TableInfo.Column("bookmarks_parent_id", "INTEGER", false, 0, null, 1));
                columnsBookmarks.put("bookmarks_folder", new TableInfo.Column("bookmarks_folder", "INTEGER", true, 0, null, 1));
                columnsBookmarks.put("bookmarks_level", new TableInfo.Column("bookmarks_level", "INTEGER", true, 0, null, 1));
                columnsBookmarks.put("bookmarks_path", new TableInfo.Column("bookmarks_path", "TEXT", false, 0, null, 1));
                columnsBookmarks.put("bookmarks_title", new TableInfo.Column("bookmarks_title", "TEXT", false, 0, null, 1));
                columnsBookmarks.put("bookmarks_url", new TableInfo.Column("bookmarks_url", "TEXT", false, 0, null, 1));
                columnsBookmarks.put("bookmarks_host_url", new TableInfo.Column("bookmarks_host_url", "TEXT", false, 0, null, 1));
                columnsBookmarks.put("bookmarks_favicon", new TableInfo.Column("bookmarks_favicon", "BLOB", false, 0, null, 1));
                columnsBookmarks.put("bookmarks_createDate", new TableInfo.Column("bookmarks_createDate", "INTEGER", false, 0, null, 1));
                HashSet foreignKeysBookmarks = new HashSet(0);
                HashSet indicesBookmarks = new HashSet(1);
                indicesBookmarks.add(new TableInfo.Index("index_bookmarks_bookmarks_url_bookmarks_path", true, Arrays.asList("bookmarks_url", "bookmarks_path")));
                TableInfo infoBookmarks = new TableInfo("bookmarks", columnsBookmarks, foreignKeysBookmarks, indicesBookmarks);
                // TableInfo.read reads what is actually on disk, so a migration that left a
                // column, its nullability or an index different from this map makes the two
                // unequal.
                TableInfo existingBookmarks = TableInfo.read(supportSQLiteDatabase, "bookmarks");
                // bookmarks is checked first and returns at once, so a mismatch there hides any
                // mismatch in home_bookmarks from the same message.
                if (!infoBookmarks.equals(existingBookmarks)) {
                    return new RoomOpenHelper.ValidationResult(false, "bookmarks(com.fenrora.browser.bookmarks.bookmarks.Bookmarks).\n Expected:\n" + infoBookmarks + "\n Found:\n" + existingBookmarks);
                }
                HashMap columnsHomeBookmarks = new HashMap(6);
                columnsHomeBookmarks.put("bookmarks_id", new TableInfo.Column("bookmarks_id", "INTEGER", true, 1, null, 1));
                columnsHomeBookmarks.put("bookmarks_title", new TableInfo.Column("bookmarks_title", "TEXT", false, 0, null, 1));
                columnsHomeBookmarks.put("bookmarks_url", new TableInfo.Column("bookmarks_url", "TEXT", false, 0, null, 1));
                columnsHomeBookmarks.put("bookmarks_host_url", new TableInfo.Column("bookmarks_host_url", "TEXT", false, 0, null, 1));
                columnsHomeBookmarks.put("bookmarks_favicon", new TableInfo.Column("bookmarks_favicon", "BLOB", false, 0, null, 1));
                columnsHomeBookmarks.put("bookmarks_createDate", new TableInfo.Column("bookmarks_createDate", "INTEGER", false, 0, null, 1));
                HashSet foreignKeysHomeBookmarks = new HashSet(0);
                HashSet indicesHomeBookmarks = new HashSet(1);
                indicesHomeBookmarks.add(new TableInfo.Index("index_home_bookmarks_bookmarks_url", true, Arrays.asList("bookmarks_url")));
                TableInfo infoHomeBookmarks = new TableInfo("home_bookmarks", columnsHomeBookmarks, foreignKeysHomeBookmarks, indicesHomeBookmarks);
                TableInfo existingHomeBookmarks = TableInfo.read(supportSQLiteDatabase, "home_bookmarks");
                // Validation succeeds only when both tables match; the failure text carries the
                // Expected and Found descriptions for the error Room reports.
                if (infoHomeBookmarks.equals(existingHomeBookmarks)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "home_bookmarks(com.fenrora.browser.bookmarks.homebookmarks.HomeBookmarks).\n Expected:\n" + infoHomeBookmarks + "\n Found:\n" + existingHomeBookmarks);
            }
        }, "31ca000e50f8388a52e00047040e4957", "f00458d454d7e464deda01c46c31f1b9");
        // databaseConfiguration.name is the full file path built in BookmarksDatabase, so each
        // storage directory gets its own file.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        builder.callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views; observers of queries on either
        // listed table are notified when it is written.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "bookmarks", "home_bookmarks");
    }

    @Override
    public void clearAllTables() {
        // Room's check throws on the main thread unless main-thread queries were allowed in the
        // builder.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs share one transaction, so either both tables are emptied or, on
            // failure, neither is.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `bookmarks`");
            writableDatabase.execSQL("DELETE FROM `home_bookmarks`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction even when a DELETE throws; the WAL checkpoint
            // then moves the changes into the main file.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public BookmarksDao getBookmarkDao() {
        BookmarksDao bookmarksDao;
        // Fast path without the lock once the DAO exists; the second check inside the lock stops
        // two threads from each building one.
        if (this.bookmarkDao != null) {
            return this.bookmarkDao;
        }
        synchronized (this) {
            if (this.bookmarkDao == null) {
                this.bookmarkDao = new BookmarksDaoImpl(this);
            }
            bookmarksDao = this.bookmarkDao;
        }
        return bookmarksDao;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps the DAO to the converter classes it needs, so Room can check that they were
        // supplied through @TypeConverters.
        HashMap typeConvertersMap = new HashMap();
        typeConvertersMap.put(BookmarksDao.class, BookmarksDaoImpl.getRequiredConverters());
        return typeConvertersMap;
    }
}
