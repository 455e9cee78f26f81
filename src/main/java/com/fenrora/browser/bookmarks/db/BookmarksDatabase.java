/*
 * Keeps one Room bookmarks database per storage directory and remembers the one handed out last.
 * Companion.getInstance looks the directory up in a static list of paths. On a miss it builds a
 * database stored as browser_bookmark.db in that directory, using the migrations from Migrations,
 * and appends the database and its path to two parallel lists. On a hit it reuses the database at
 * the same index, and either way the result becomes the shared instance.
 */
package com.fenrora.browser.bookmarks.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.fenrora.browser.bookmarks.bookmarks.Bookmarks;
import com.fenrora.browser.bookmarks.homebookmarks.HomeBookmarks;
import com.fenrora.browser.common.DatabaseConverters;

import java.util.ArrayList;
import java.util.List;

/**
 * This version must equal the 2 given to the open helper delegate in BookmarksDatabase_Impl, and
 * Migrations must supply the steps that reach it.
 */
@Database(entities = {Bookmarks.class, HomeBookmarks.class}, version = 2)
@TypeConverters({DatabaseConverters.class})
public abstract class BookmarksDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();
    // Parallel to instances: getInstance appends to both lists under one lock, so the path at
    // index i is the directory of the database at index i.
    private static List<String> storagePaths = new ArrayList<>();
    private static List<BookmarksDatabase> instances = new ArrayList<>();
    // Volatile so that a setInstance made outside the synchronized block is seen by the next read.
    private static volatile BookmarksDatabase instance;

    public abstract BookmarksDao getBookmarkDao();

    public static final void setInstance(BookmarksDatabase bookmarksDatabase) {
        instance = bookmarksDatabase;
    }

    public static final void setStoragePath(String storagePath) {
    }

    public static final class Companion {
        private Companion() {
        }

        public final void setStoragePath(String storagePath) {
            BookmarksDatabase.setStoragePath(storagePath);
        }

        public final BookmarksDatabase getInstance(Context context, String storagePath) {
            setStoragePath(storagePath);
            // One database per storage path: open it on first use, otherwise switch to the cached one
            synchronized (this) {
                if (!BookmarksDatabase.getStoragePaths().contains(storagePath)) {
                    // Example: storagePath "/sdcard/a" gives the file
                    // "/sdcard/a/browser_bookmark.db"; the application context keeps the database
                    // from holding on to an Activity.
                    BookmarksDatabase.setInstance(Room.databaseBuilder(context.getApplicationContext(), BookmarksDatabase.class, storagePath + "/browser_bookmark.db").addMigrations(Migrations.INSTANCE.getMigrations()).build());
                    BookmarksDatabase.getInstances().add(BookmarksDatabase.instance);
                    BookmarksDatabase.getStoragePaths().add(storagePath);
                } else {
                    // getInstance appends a path only when it is absent, so indexOf finds its
                    // single entry, and that index picks the matching database.
                    BookmarksDatabase.setInstance(BookmarksDatabase.getInstances().get(BookmarksDatabase.getStoragePaths().indexOf(storagePath)));
                }
                // Read inside the lock, so another thread's path cannot replace it first.
                return BookmarksDatabase.instance;
            }
        }
    }

    public static final List<BookmarksDatabase> getInstances() {
        return instances;
    }

    public static final List<String> getStoragePaths() {
        return storagePaths;
    }
}
