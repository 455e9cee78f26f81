/*
 * A single shared helper wraps each BookmarksDao call in a Callable and queues it on one
 * background thread, then posts the result or the failure back through a main-looper Handler. The
 * generic run does the threading, and the Function0 overload drops the result for callers that
 * only need to know the work finished.
 */
package com.fenrora.browser.bookmarks.db;

import android.os.Handler;
import android.os.Looper;

import com.fenrora.browser.BlackFyreApp;
import com.fenrora.browser.bookmarks.bookmarks.Bookmarks;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs the bookmarks queries off the main thread, on the database of the app's storage path, and
 * calls back on the main thread. A failure calls the error callback when one is given.
 */
public final class BookmarksDbHelper {

    public static final BookmarksDbHelper INSTANCE = new BookmarksDbHelper();

    /**
     * One worker thread runs tasks one at a time in the order they were submitted, so a query
     * queued after an insert sees that insert.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BookmarksDbHelper() {
    }

    private static BookmarksDao dao() {
        // This is looked up inside each task, so it runs on the worker thread and needs
        // BlackFyreApp's context and storage path to be set by then.
        return BookmarksDatabase.Companion.getInstance(BlackFyreApp.Companion.getContext(), BlackFyreApp.Companion.getStoragePath()).getBookmarkDao();
    }

    private <T> void run(Callable<T> work, Function1<? super T, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        executor.execute(() -> {
            try {
                T result = work.call();
                // onSuccess runs later on the main thread, outside this try, so an exception it
                // throws does not reach onError.
                mainHandler.post(() -> onSuccess.invoke(result));
            } catch (Throwable error) {
                // When no onError is given, a failure is dropped and neither callback runs.
                if (onError != null) {
                    mainHandler.post(() -> onError.invoke(error));
                }
            }
        });
    }

    /**
     * Lets callers with a no-argument callback ignore the row id or count that the DAO returns.
     */
    private void run(Callable<?> work, Function0<Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        run(work, result -> onSuccess.invoke(), onError);
    }

    public final void queryByParentId(long parentId, Function1<? super List<Bookmarks>, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        run(() -> dao().queryByParentId(parentId), onSuccess, onError);
    }

    public final void queryByKeyword(String keyword, Function1<? super List<Bookmarks>, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        run(() -> dao().queryByKeyword(keyword), onSuccess, onError);
    }

    public final void insert(Bookmarks bookmarks, Function0<Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        run(() -> dao().insert(bookmarks), onSuccess, onError);
    }

    public final void update(Bookmarks bookmarks, Function0<Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        run(() -> dao().update(bookmarks), onSuccess, onError);
    }

    public final void deleteById(long id, Function0<Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        run(() -> dao().deleteById(id), onSuccess, onError);
    }

    /**
     * Deletes the rows at path and at every path below it.
     */
    public final void deleteByPath(String path, Function0<Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        run(() -> dao().deleteByPath(path), onSuccess, onError);
    }

    public final void deleteAll(Function0<Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        run(() -> dao().deleteAll(), onSuccess, onError);
    }
}
