/*
 * Gathers the bookmark screen's dialogs. The three delete confirmations differ only in their
 * message id, and each goes through ConfirmDialogs' shared show. The edit dialog fills its fields
 * from the bookmark and the folder bean. On save it writes the typed text back into the same
 * Bookmarks object that was passed in, derives the host again, and hands the object to the
 * database helper's update, whose completion callback makes the activity reload. Cancel has no
 * listener, so it only dismisses and leaves the object as it was.
 */
package com.fenrora.browser.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenrora.browser.R;
import com.fenrora.browser.bean.BookmarksFolderBean;
import com.fenrora.browser.bookmarks.bookmarks.Bookmarks;
import com.fenrora.browser.bookmarks.bookmarks.BookmarksActivity;
import com.fenrora.browser.bookmarks.db.BookmarksDbHelper;
import com.fenrora.browser.utils.UrlUtils;

import kotlin.Unit;

public final class BookmarksDialogs {

    public static final Companion Companion = new Companion();

    private BookmarksDialogs() {
    }

    public static final class Companion {
        private Companion() {
        }

        public final AlertDialog showDeleteAllDialog(Context context, DialogInterface.OnClickListener listener) {
            return ConfirmDialogs.Companion.show(context, R.string.bookmarks_delete_all_message, listener);
        }

        public final AlertDialog showDeleteFolderDialog(Context context, DialogInterface.OnClickListener listener) {
            return ConfirmDialogs.Companion.show(context, R.string.bookmarks_delete_folder_message, listener);
        }

        public final AlertDialog showDeleteBookmarkDialog(Context context, DialogInterface.OnClickListener listener) {
            return ConfirmDialogs.Companion.show(context, R.string.bookmarks_delete_bookmark_message, listener);
        }

        /**
         * Edits the bookmark's title and url; saving updates the row and reloads the shown folder.
         * Returns the view that shows the folder's name.
         */
        public final AppCompatTextView showEditDialog(BookmarksActivity activity, BookmarksFolderBean folderBean, Bookmarks bookmark) {
            // Inflated with no parent because the dialog takes the view as its content through
            // setView.
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_bookmark, null, false);
            EditText title = view.findViewById(R.id.edit_bookmark_title);
            EditText url = view.findViewById(R.id.edit_bookmark_url);
            AppCompatTextView folder = view.findViewById(R.id.edit_bookmark_folder);
            title.setText(bookmark.getTitle());
            url.setText(bookmark.getUrl());
            folder.setText(folderBean.getName());
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.bookmarks_edit_bookmark)
                    .setView(view)
                    .setPositiveButton(R.string.bookmarks_save, (dialog, which) -> {
                        bookmark.setTitle(title.getText().toString());
                        bookmark.setUrl(url.getText().toString());
                        bookmark.setHostUrl(UrlUtils.INSTANCE.getHost(bookmark.getUrl()));
                        // The completion callback returns Unit because update takes a Kotlin
                        // function; the third argument is passed as null.
                        BookmarksDbHelper.INSTANCE.update(bookmark, () -> {
                            activity.reloadCurrentFolder();
                            return Unit.INSTANCE;
                        }, null);
                    })
                    .setNegativeButton(R.string.bookmarks_cancel, null)
                    .show();
            // Returned right after show: the dialog is still open, and the save runs later, on the
            // button click.
            return folder;
        }
    }
}
