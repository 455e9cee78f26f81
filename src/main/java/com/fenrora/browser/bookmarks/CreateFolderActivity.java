/*
 * onCreate reads the create or edit extras once and fills the title, the parent label and, when
 * editing, the name field. On save it builds a folder Bookmarks and hands it to BookmarksDbHelper,
 * whose main-thread success callback sets the result and closes the screen.
 */
package com.fenrora.browser.bookmarks;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenrora.browser.R;
import com.fenrora.browser.base.BaseActivity;
import com.fenrora.browser.bookmarks.bookmarks.Bookmarks;
import com.fenrora.browser.bookmarks.db.BookmarksDbHelper;

import kotlin.Unit;

/**
 * Creates a folder ("state" create) or renames one ("state" edit), from the extras that the
 * bookmarks screen puts. Saving sets RESULT_OK and finishes; an empty name is not saved.
 */
public final class CreateFolderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_folder);
        // Any state other than exactly "edit", including a missing extra, takes the create path.
        boolean edit = "edit".equals(getIntent().getStringExtra("state"));
        EditText nameEdit = findViewById(R.id.create_folder_name);
        ((AppCompatTextView) findViewById(R.id.create_folder_title)).setText(edit ? R.string.bookmarks_edit_folder : R.string.bookmarks_add_folder);
        ((AppCompatTextView) findViewById(R.id.create_folder_parent)).setText(getIntent().getStringExtra("folderPidName"));
        if (edit) {
            nameEdit.setText(getIntent().getStringExtra("folderName"));
        }
        findViewById(R.id.create_folder_save).setOnClickListener(v -> {
            String name = nameEdit.getText().toString().trim();
            // The name is trimmed first, so a name of only spaces is ignored and the screen stays
            // open.
            if (name.isEmpty()) {
                return;
            }
            long pid = getIntent().getLongExtra("folderPid", 0L);
            int level = getIntent().getIntExtra("folderLevel", 0);
            Bookmarks folder;
            if (edit) {
                // Editing keeps the folderLevel extra as it is and reuses oldFolderPath; the id
                // from folderId picks which row the update replaces.
                folder = Bookmarks.Companion.create(name, null, null, true, pid, level, getIntent().getStringExtra("oldFolderPath"));
                folder.setId(getIntent().getLongExtra("folderId", 0L));
                BookmarksDbHelper.INSTANCE.update(folder, this::saved, null);
            } else {
                // A new folder gets one more than folderLevel, so folderLevel 2 gives level 3, and
                // it takes defaultPath as its path.
                folder = Bookmarks.Companion.create(name, null, null, true, pid, level + 1, getIntent().getStringExtra("defaultPath"));
                // No error callback is passed, so a failed insert or update leaves the screen open
                // and unchanged.
                BookmarksDbHelper.INSTANCE.insert(folder, this::saved, null);
            }
        });
    }

    /**
     * Returns Unit so that the method reference fits the Function0 callback, which
     * BookmarksDbHelper runs on the main thread.
     */
    private Unit saved() {
        setResult(RESULT_OK);
        finish();
        return Unit.INSTANCE;
    }
}
