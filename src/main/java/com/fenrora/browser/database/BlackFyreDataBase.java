/*
 * Opens the bookmarks database early, through the shared BookmarksDatabase instance for the given
 * storage path.
 */
package com.fenrora.browser.database;

import android.content.Context;

import com.fenrora.browser.bookmarks.db.BookmarksDatabase;

public final class BlackFyreDataBase {

    public static final BlackFyreDataBase INSTANCE = new BlackFyreDataBase();

    private BlackFyreDataBase() {
    }

    /**
     * Opens (and creates when missing) the bookmarks database at storagePath.
     */
    public final void init(Context context, String storagePath) {
        // Asking for the writable database makes Room open the file now, or create it when it is
        // missing, instead of waiting for the first query.
        BookmarksDatabase.Companion.getInstance(context, storagePath).getOpenHelper().getWritableDatabase();
    }
}
