package com.fenrora.browser.bookmarks.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.fenrora.browser.bookmarks.bookmarks.Bookmarks;
import com.fenrora.browser.bookmarks.homebookmarks.HomeBookmarks;
import com.fenrora.browser.common.DatabaseConverters;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Version 2 must match the Delegate(2) in BookmarksDatabase_Impl, and raising it needs a matching
 * entry in Migrations.
 */
@Database(entities = {Bookmarks.class, HomeBookmarks.class}, version = 2)
@TypeConverters({DatabaseConverters.class})
public abstract class BookmarksDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion(null);
    // storagePaths and instances are parallel lists: the database at index i belongs to the path
    // at index i. Entries are only ever appended.
    private static List<String> storagePaths = new ArrayList();
    private static List<BookmarksDatabase> instances = new ArrayList();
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

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void setStoragePath(String storagePath) {
            BookmarksDatabase.setStoragePath(storagePath);
        }

        /**
         * Opens one database per storage path, stored at storagePath + "/browser_bookmark.db" (for
         * example "/x" gives "/x/browser_bookmark.db"). It also makes that database the shared
         * instance, so the most recently requested path becomes the current one.
         */
        public final BookmarksDatabase getInstance(Context context, String storagePath) {
            setStoragePath(storagePath);
            // One database per storage path: open it on first use, otherwise switch to the cached one
            synchronized (this) {
                if (!BookmarksDatabase.getStoragePaths().contains(storagePath)) {
                    RoomDatabase build = Room.databaseBuilder(context.getApplicationContext(), BookmarksDatabase.class, storagePath + "/browser_bookmark.db").addMigrations(Migrations.INSTANCE.getMigrations()).build();
                    BookmarksDatabase.setInstance((BookmarksDatabase) build);
                    List<BookmarksDatabase> instances = BookmarksDatabase.getInstances();
                    BookmarksDatabase instance = BookmarksDatabase.instance;
                    if (instance != null) {
                        // Both lists are appended together inside the lock so that indexOf at the
                        // cache-hit branch finds the matching database.
                        instances.add(instance);
                        BookmarksDatabase.getStoragePaths().add(storagePath);
                    } else {
                        throw null;
                    }
                } else {
                    BookmarksDatabase.setInstance((BookmarksDatabase) BookmarksDatabase.getInstances().get(BookmarksDatabase.getStoragePaths().indexOf(storagePath)));
                }
                // Read inside the lock, so another thread's path cannot replace it first.
                BookmarksDatabase instance2 = BookmarksDatabase.instance;
                if (instance2 != null) {
                    return instance2;
                }
                throw null;
            }
        }
    }

    public static final List getInstances() {
        return instances;
    }

    public static final List getStoragePaths() {
        return storagePaths;
    }
}
