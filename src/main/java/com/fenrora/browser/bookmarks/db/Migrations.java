package com.fenrora.browser.bookmarks.db;

import androidx.room.migration.Migration;

public final class Migrations {

    public static final Migrations INSTANCE = new Migrations();

    private Migrations() {
    }

    /**
     * No migration is known yet: version 2 is the first schema that this code holds.
     */
    public final Migration[] getMigrations() {
        return new Migration[0];
    }
}
