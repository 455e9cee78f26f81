/*
 * Drives the bookmarks screen end to end under Robolectric against the app's bookmark database.
 * Before each test, seed inserts a small tree. open then starts the activity and waits for the
 * first list. The helpers read titles from the adapter or from the database, tap rows after a
 * fixed-size layout, and reach the latest popup and dialog. saveFolder completes the create-folder
 * screen for a result. DAO calls go through offMain on another thread. The activity's own
 * asynchronous work is awaited by waitUntil, which idles the main looper between polls.
 */
package com.fenrora.browser.bookmarks.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrora.browser.BlackFyreApp;
import com.fenrora.browser.R;
import com.fenrora.browser.bookmarks.CreateFolderActivity;
import com.fenrora.browser.bookmarks.adapter.BookmarksAdapter;
import com.fenrora.browser.bookmarks.db.BookmarksDao;
import com.fenrora.browser.bookmarks.db.BookmarksDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BookmarksActivityTest {

    /**
     * DAO of the database at the app's storage path; the tests check what is really stored through
     * it.
     */
    private BookmarksDao dao;
    /**
     * Row id of the seeded Work folder, as returned by insert.
     */
    private long work;
    private BookmarksActivity activity;

    /**
     * Runs the work on a new single-thread executor and blocks for its result; anything thrown
     * inside comes back wrapped in an ExecutionException.
     */
    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Root: Work (folder), News, Empty (folder); Work: Docs, Sub (folder); Sub: Deep. */
    @Before
    public void seed() throws Exception {
        // Uses the static context and storage path set while the application started, which is the
        // database whose rows the activity then lists.
        dao = BookmarksDatabase.Companion.getInstance(BlackFyreApp.mContext, BlackFyreApp.storagePath).getBookmarkDao();
        work = offMain(() -> {
            // Arguments after the flag give parent id, level and a path of ancestor ids: root rows
            // have parent 0, level 1 and path /0, Work's children get /0/ plus Work's id, and Deep
            // gets Sub's id appended as well.
            long w = dao.insert(Bookmarks.Companion.create("Work", null, null, true, 0L, 1, "/0"));
            dao.insert(Bookmarks.Companion.create("News", "https://news.example.org", null, false, 0L, 1, "/0"));
            dao.insert(Bookmarks.Companion.create("Empty", null, null, true, 0L, 1, "/0"));
            dao.insert(Bookmarks.Companion.create("Docs", "https://docs.example.org", null, false, w, 2, "/0/" + w));
            long sub = dao.insert(Bookmarks.Companion.create("Sub", null, null, true, w, 2, "/0/" + w));
            dao.insert(Bookmarks.Companion.create("Deep", "https://deep.example.org", null, false, sub, 3, "/0/" + w + "/" + sub));
            return w;
        });
    }

    private void open(Intent intent) {
        // setup drives the activity through create, start and resume until it is visible.
        activity = Robolectric.buildActivity(BookmarksActivity.class, intent).setup().get();
        // The list fills asynchronously, so the test polls until the first rows arrive rather than
        // reading it at once.
        waitUntil(() -> !rows().isEmpty());
    }

    private static void waitUntil(BooleanSupplier condition) {
        // At most 500 rounds of about 10 ms each, so roughly five seconds before the final assert
        // gives up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Idling the main looper runs the callbacks posted to it, such as results coming back
            // from background work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    private List<String> rows() {
        RecyclerView list = activity.findViewById(R.id.bookmarks_recycler_view);
        List<String> titles = new ArrayList<>();
        // Before an adapter is set the list counts as empty, so open keeps polling instead of
        // throwing.
        if (list.getAdapter() != null) {
            for (Bookmarks row : ((BookmarksAdapter) list.getAdapter()).getData()) {
                titles.add(row.getTitle());
            }
        }
        return titles;
    }

    private List<String> stored() throws Exception {
        List<String> titles = new ArrayList<>();
        // An empty keyword lists every stored row, whatever its folder.
        for (Bookmarks row : offMain(() -> dao.queryByKeyword(""))) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    private View row(String title) {
        RecyclerView list = activity.findViewById(R.id.bookmarks_recycler_view);
        // Measuring and laying out the list at 1080 by 1920 makes it bind view holders for the
        // rows, so they can be found by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A title not in the list gives index -1, which has no holder, so the call ends in a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(rows().indexOf(title)).itemView;
    }

    private View popupItem(int id) {
        // Looks in the most recently shown popup, so the tap that opens the menu must come first.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Presses the positive button, delete, on whichever dialog was shown last.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads the title bar text, which names the folder being shown.
     */
    private String header() {
        return ((TextView) activity.findViewById(R.id.base_title_title_text)).getText().toString();
    }

    /** Runs the folder screen that the activity started for request 403 and hands its result back. */
    private void saveFolder(String name) {
        // Takes the next queued start-for-result, so each call uses up one request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(403, request.requestCode);
        assertEquals(CreateFolderActivity.class.getName(), request.intent.getComponent().getClassName());
        CreateFolderActivity folderScreen = Robolectric.buildActivity(CreateFolderActivity.class, request.intent).setup().get();
        ((EditText) folderScreen.findViewById(R.id.create_folder_name)).setText(name);
        folderScreen.findViewById(R.id.create_folder_save).performClick();
        // The folder screen finishes asynchronously after save, so the test waits for that before
        // reading its result.
        waitUntil(folderScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(folderScreen).getResultCode());
        // Feeds RESULT_OK back to the bookmarks activity by hand, with no data, after which it
        // shows the saved folder.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void browseFoldersAndGoBack() {
        open(new Intent());
        // Root rows come in insertion order, with folders and bookmarks mixed.
        assertEquals(List.of("Work", "News", "Empty"), rows());
        row("Work").performClick();
        // Tapping a folder opens it in place, and the header then names that folder.
        waitUntil(() -> rows().equals(List.of("Docs", "Sub")));
        assertEquals("Work", header());
        activity.findViewById(R.id.base_title_back_image).performClick();
        waitUntil(() -> rows().equals(List.of("Work", "News", "Empty")));
        row("Empty").performClick();
        // A folder with no children shows the empty layout instead of rows.
        waitUntil(() -> activity.findViewById(R.id.base_empty_layout).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.base_title_back_image).performClick();
        waitUntil(() -> rows().size() == 3);
        // Back inside a folder shows its parent again; back at the root finishes the activity.
        activity.findViewById(R.id.base_title_back_image).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingBookmarkReturnsItsUrl() {
        open(new Intent());
        row("News").performClick();
        // Tapping a bookmark ends the screen with result code 401, its url, and bookmark_create
        // false.
        assertEquals(401, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("https://news.example.org", result.getStringExtra("bookmark_url"));
        assertFalse(result.getBooleanExtra("bookmark_create", true));
    }

    @Test
    public void searchListsMatchesFromAnyFolder() {
        open(new Intent());
        // Shows the search field used below.
        activity.findViewById(R.id.base_title_edit_img2).performClick();
        EditText field = activity.findViewById(R.id.search_edit);
        field.setText("example.org");
        // example.org matches the urls of News, Docs and Deep across folders, and none of the
        // folders, which have no url.
        waitUntil(() -> rows().size() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        int[] first = new int[2];
        int[] bar = new int[2];
        ((RecyclerView) activity.findViewById(R.id.bookmarks_recycler_view)).findViewHolderForAdapterPosition(0).itemView.getLocationOnScreen(first);
        View searchBar = (View) field.getParent();
        searchBar.getLocationOnScreen(bar);
        // The first result must start at or below the bottom edge of the search bar, so the bar
        // does not cover it.
        assertTrue(first[1] >= bar[1] + searchBar.getHeight());
        field.setText("deep.example");
        waitUntil(() -> rows().equals(List.of("Deep")));
        // A query of one space brings back the normal root listing instead of search results.
        field.setText(" ");
        waitUntil(() -> rows().equals(List.of("Work", "News", "Empty")));
    }

    @Test
    public void selectRowsThenDeleteThemWithSubtree() throws Exception {
        open(new Intent());
        TextView count = activity.findViewById(R.id.base_select_title_title_text);
        // A long press enters select mode with that row selected; plain taps then toggle rows, and
        // clearing the last one leaves select mode and hides the select bar.
        row("Work").performLongClick();
        assertEquals("1 selected", count.getText().toString());
        row("News").performClick();
        assertEquals("2 selected", count.getText().toString());
        row("News").performClick();
        row("Work").performClick();
        assertFalse(activity.isSelectMode());
        assertEquals(View.GONE, activity.findViewById(R.id.base_select_title_layout).getVisibility());

        row("Work").performLongClick();
        row("Empty").performClick();
        // Deleting Work also removes Docs, Sub and Deep, so only News stays, both on screen and in
        // the database.
        activity.findViewById(R.id.base_select_title_delete_img).performClick();
        confirm();
        waitUntil(() -> rows().equals(List.of("News")));
        assertEquals(List.of("News"), stored());
    }

    @Test
    public void addFolderShowsItInTheFolder() {
        open(new Intent());
        // Opens the title bar menu popup that holds add folder and delete all.
        activity.findViewById(R.id.base_title_edit_img).performClick();
        popupItem(R.id.popup_add_folder).performClick();
        saveFolder("Travel");
        // The list shown is the root's, so the new folder appears there.
        waitUntil(() -> rows().contains("Travel"));
    }

    @Test
    public void emptyNameCreatesNoFolder() throws Exception {
        // Opens the folder screen with state create; saving with the name left blank keeps it open
        // and adds no row, so the six seeded rows remain.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateFolderActivity.class).putExtra("state", "create");
        CreateFolderActivity folderScreen = Robolectric.buildActivity(CreateFolderActivity.class, intent).setup().get();
        folderScreen.findViewById(R.id.create_folder_save).performClick();
        assertFalse(folderScreen.isFinishing());
        assertEquals(6, stored().size());
    }

    @Test
    public void deleteAllEmptiesTheListAndThenAsksNoMore() throws Exception {
        open(new Intent());
        row("Work").performClick();
        waitUntil(() -> rows().equals(List.of("Docs", "Sub")));
        activity.findViewById(R.id.base_title_edit_img).performClick();
        // Delete all inside Work removes Docs and Sub, after which the empty layout shows.
        popupItem(R.id.popup_delete_all).performClick();
        confirm();
        waitUntil(() -> activity.findViewById(R.id.base_empty_layout).getVisibility() == View.VISIBLE);
        assertTrue(rows().isEmpty());
        // With nothing left, tapping delete all again opens no new dialog, so the latest dialog is
        // still the earlier one.
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        popupItem(R.id.popup_delete_all).performClick();
        assertSame(asked, ShadowDialog.getLatestDialog());

        // The deleted subfolder is no longer shown, so a folder added now goes to the root.
        popupItem(R.id.popup_add_folder).performClick();
        saveFolder("Travel");
        waitUntil(() -> rows().contains("Travel"));
        // Parent id 0 is the root, so the folder went there even though Work's header was still
        // showing.
        assertEquals(0L, (long) offMain(() -> dao.queryByKeyword("Travel")).get(0).getParentId());
        // One back finishes the screen, so it was already at the root rather than inside Work.
        activity.findViewById(R.id.base_title_back_image).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void folderMenuRenamesAndDeletes() throws Exception {
        open(new Intent());
        // A row's menu button opens a popup for that row; edit on a folder starts the folder
        // screen for request 403.
        row("Work").findViewById(R.id.item_bookmarks_menu_ib).performClick();
        popupItem(R.id.popup_edit).performClick();
        saveFolder("Job");
        waitUntil(() -> rows().contains("Job"));

        row("Job").findViewById(R.id.item_bookmarks_menu_ib).performClick();
        popupItem(R.id.popup_delete).performClick();
        confirm();
        // Deleting the renamed folder also removes its subtree, leaving News and Empty stored.
        waitUntil(() -> rows().equals(List.of("News", "Empty")));
        assertEquals(List.of("News", "Empty"), stored());
    }

    @Test
    public void bookmarkMenuOpensEditsAndDeletes() throws Exception {
        open(new Intent());
        row("News").findViewById(R.id.item_bookmarks_menu_ib).performClick();
        // In a normal session the bookmark menu offers a new tab; the private-tab item returns
        // code 401 with the url, bookmark_incognito true and bookmark_create true.
        assertEquals(View.VISIBLE, popupItem(R.id.popup_open_in_new_tab).getVisibility());
        popupItem(R.id.popup_open_in_private_tab).performClick();
        assertEquals(401, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("https://news.example.org", result.getStringExtra("bookmark_url"));
        assertTrue(result.getBooleanExtra("bookmark_incognito", false));
        assertTrue(result.getBooleanExtra("bookmark_create", false));

        // Opened again with isIncognito true, the menu hides the new-tab item, and edit shows the
        // bookmark edit dialog.
        open(new Intent().putExtra("isIncognito", true));
        row("News").findViewById(R.id.item_bookmarks_menu_ib).performClick();
        assertEquals(View.GONE, popupItem(R.id.popup_open_in_new_tab).getVisibility());
        popupItem(R.id.popup_edit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_bookmark_title)).setText("Daily");
        ((EditText) dialog.findViewById(R.id.edit_bookmark_url)).setText("https://daily.example.org");
        confirm();
        waitUntil(() -> rows().contains("Daily"));
        // Saving the edit also stores the host taken from the new url.
        assertEquals("daily.example.org", offMain(() -> dao.queryByKeyword("Daily")).get(0).getHostUrl());

        row("Daily").findViewById(R.id.item_bookmarks_menu_ib).performClick();
        popupItem(R.id.popup_delete).performClick();
        confirm();
        // Deleting the edited row, once News, leaves Work and Empty.
        waitUntil(() -> rows().equals(List.of("Work", "Empty")));
    }
}
