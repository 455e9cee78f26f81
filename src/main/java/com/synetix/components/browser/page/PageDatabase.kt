package com.synetix.components.browser.page

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.browser.storage.room.converters.PageTypeConverters

@Database(entities = [PageEntry::class, PageItem::class], version = 1)
@TypeConverters(PageTypeConverters::class)
abstract class PageDatabase : RoomDatabase() {
    companion object {
        @Volatile
        private var instance: PageDatabase? = null

        /**
         * Kept parallel to storagePaths, so the database at each index was built for the path at
         * the same index.
         */
        private val databases: MutableList<PageDatabase> = mutableListOf()
        private val storagePaths: MutableList<String> = mutableListOf()

        fun setStoragePath(storagePath: String) {
        }

        fun getDatabase(context: Context, storagePath: String): PageDatabase {
            setStoragePath(storagePath)
            // Every call picks the database of its own storagePath, and reads it inside the lock.
            synchronized(this) {
                if (!storagePaths.contains(storagePath)) {
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        PageDatabase::class.java, "$storagePath/browser_page.db"
                    ).build()
                    databases.add(instance!!)
                    storagePaths.add(storagePath)
                } else {
                    // Reuse the database already opened for this storage path
                    val index = storagePaths.indexOf(storagePath)
                    instance = databases[index]
                }

                // Both branches assign instance, so it is non-null here.
                return instance!!
            }
        }
    }

    abstract fun getPageDao(): PageDao
}
