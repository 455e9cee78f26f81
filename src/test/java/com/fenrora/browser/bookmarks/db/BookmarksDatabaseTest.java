/*
 * Tests the bookmark DAO and the per-path database lookup under Robolectric. One test inserts a
 * small tree and checks three things: listing by parent, keyword search, and deletion of a folder
 * with everything below it. The other checks that getInstance gives one database per storage path,
 * including when two threads ask at the same time.
 */
package com.fenrora.browser.bookmarks.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fenrora.browser.bookmarks.bookmarks.Bookmarks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class BookmarksDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Room refuses queries on the main thread, so the DAO runs on another one. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static List<String> titles(List<Bookmarks> rows) {
        List<String> titles = new ArrayList<>();
        for (Bookmarks row : rows) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    @Test
    public void daoInsertsQueriesAndDeletesSubtrees() throws Exception {
        BookmarksDao dao = BookmarksDatabase.Companion.getInstance(context, context.getFilesDir() + "/dao").getBookmarkDao();
        List<String> left = offMain(() -> {
            // Paths list ancestor ids: rows in the folder get /0/ plus its id, and Deep also gets
            // Sub's id.
            long folder = dao.insert(Bookmarks.Companion.create("Work", null, null, true, 0L, 1, "/0"));
            dao.insert(Bookmarks.Companion.create("Docs", "https://docs.example.org/a", null, false, folder, 2, "/0/" + folder));
            long sub = dao.insert(Bookmarks.Companion.create("Sub", null, null, true, folder, 2, "/0/" + folder));
            dao.insert(Bookmarks.Companion.create("Deep", "https://deep.example.org", null, false, sub, 3, "/0/" + folder + "/" + sub));
            // Neighbour's path is the folder's path followed by a bare 0 with no slash; it
            // survives deleteByPath below, so that match is not a plain text prefix.
            dao.insert(Bookmarks.Companion.create("Neighbour", "https://n.example.org", null, false, 0L, 1, "/0/" + folder + "0"));
            dao.insert(Bookmarks.Companion.create("News", "https://news.example.org", null, false, 0L, 1, "/0"));

            // Parent 0 returns the three root rows in insertion order.
            assertEquals(List.of("Work", "Neighbour", "News"), titles(dao.queryByParentId(0L)));
            assertEquals(List.of("Deep"), titles(dao.queryByKeyword("deep.example")));
            // Search matches url text and parts of titles, as ork finds Work.
            assertEquals(List.of("Work"), titles(dao.queryByKeyword("ork")));
            // The host was passed as null, so the stored host comes from the url.
            assertEquals("docs.example.org", dao.queryByKeyword("docs.example").get(0).getHostUrl());

            // Deleting by id and then by path removes Work, Docs, Sub and Deep, even two levels
            // down.
            dao.deleteById(folder);
            dao.deleteByPath("/0/" + folder);
            return titles(dao.queryByKeyword(""));
        });
        assertEquals(List.of("Neighbour", "News"), left);
    }

    @Test
    public void oneDatabasePerStoragePath() throws Exception {
        String path = context.getFilesDir() + "/same";
        String otherPath = context.getFilesDir() + "/other";
        BookmarksDatabase first = BookmarksDatabase.Companion.getInstance(context, path);
        // The same path gives the very same object, and another path a different one.
        assertSame(first, BookmarksDatabase.Companion.getInstance(context, path));
        BookmarksDatabase other = BookmarksDatabase.Companion.getInstance(context, otherPath);
        assertNotSame(first, other);

        // Two threads asking at the same time, each for its own path, each get that path's database.
        Future<Boolean> otherThread = Executors.newSingleThreadExecutor().submit(() -> {
            boolean right = true;
            // Many calls on each thread make overlapping lookups likely; one wrong answer clears
            // right for good.
            for (int i = 0; i < 200000; i++) {
                right &= BookmarksDatabase.Companion.getInstance(context, otherPath) == other;
            }
            return right;
        });
        boolean right = true;
        for (int i = 0; i < 200000; i++) {
            right &= BookmarksDatabase.Companion.getInstance(context, path) == first;
        }
        assertTrue(right);
        assertTrue(otherThread.get());
    }
}
