/*
 * Shows yes-or-no delete dialogs. Each public call picks a message id and goes through show, which
 * puts the caller's listener on the delete button and gives cancel no listener, so cancel only
 * dismisses.
 */
package com.fenrora.browser.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.fenrora.browser.R;

public final class ConfirmDialogs {

    public static final Companion Companion = new Companion();

    private ConfirmDialogs() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Asks before deleting; the positive button calls listener.
         */
        public final AlertDialog showDeleteDialog(Context context, DialogInterface.OnClickListener listener) {
            return show(context, R.string.bookmarks_delete_selected_message, listener);
        }

        /**
         * Package-private so that BookmarksDialogs in this package can reuse it with its own
         * message ids.
         */
        final AlertDialog show(Context context, int messageId, DialogInterface.OnClickListener listener) {
            return new AlertDialog.Builder(context)
                    .setMessage(messageId)
                    .setPositiveButton(R.string.bookmarks_delete, listener)
                    .setNegativeButton(R.string.bookmarks_cancel, null)
                    .show();
        }
    }
}
