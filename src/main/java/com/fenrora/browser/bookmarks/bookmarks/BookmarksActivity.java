/*
 * An Android screen that lets the user browse bookmarks folder by folder, search them, select
 * several for deletion, and hand a chosen URL back to the caller as an activity result. Navigation
 * is kept as two parallel lists: folderStack holds the folder rows and folderTitleStack holds
 * their header titles. pushFolder and popFolder change both together, and setCurrentFolder then
 * refills bookmarkList from BookmarksDbHelper by parent id. Popup menus are built once and wired
 * in onChildViewCreated. Their actions read selectedBookmark, currentFolder and selectedFolder,
 * which are set just before a menu is shown. onCreate must set the content view before any cached
 * view lookup, and it pushes the root folder before the adapter exists.
 */
package com.fenrora.browser.bookmarks.bookmarks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrora.browser.R;
import com.fenrora.browser.base.BaseActivity;
import com.fenrora.browser.bean.BookmarksFolderBean;
import com.fenrora.browser.bookmarks.CreateFolderActivity;
import com.fenrora.browser.bookmarks.adapter.BookmarksAdapter;
import com.fenrora.browser.bookmarks.db.BookmarksDbHelper;
import com.fenrora.browser.search.SearchHelper;
import com.fenrora.browser.utils.PageUtils;
import com.fenrora.browser.utils.StatusBarUtils;
import com.fenrora.browser.utils.dialog.BookmarksDialogs;
import com.fenrora.browser.utils.dialog.ConfirmDialogs;
import com.fenrora.browser.utils.popup.CommonPopupWindow;
import com.fenrora.browser.utils.popup.PopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.text.StringsKt;

/**
 * Implements CommonPopupWindow.ViewInterface so each popup layout is handed to onChildViewCreated
 * for wiring, and SearchHelper.OnSearchListener so typed queries arrive in onSearch.
 */
public final class BookmarksActivity extends BaseActivity
        implements CommonPopupWindow.ViewInterface,
        SearchHelper.OnSearchListener {

    /**
     * The row whose menu button was tapped last. showBookmarkMenu and showFolderMenu set it, and
     * the menu actions read it when clicked. It stays null until the first menu is opened.
     */
    private Bookmarks selectedBookmark;

    /**
     * Built on the first getValue call, which happens in initListeners during onCreate rather than
     * when the field is initialised.
     */
    private final Lazy<SearchHelper> searchHelper = LazyKt.lazy(() -> new SearchHelper(getMContext()));

    private BookmarksAdapter bookmarksAdapter;
    /**
     * True while the multi-select title bar is visible. It is changed only through setSelectMode,
     * which also keeps the bar and the row check marks in line with it.
     */
    private boolean selectMode;
    /**
     * When true, a back press finishes the activity instead of popping a folder. It starts true,
     * and pushFolder clears it only once more than one folder is stacked.
     */
    private boolean atRoot = true;
    /**
     * Rows on screen: either the current folder's children or search results. The same list object
     * is given to the adapter, so it is refilled with clear and addAll and never reassigned.
     */
    private List<Bookmarks> bookmarkList = new ArrayList<>();
    /**
     * Index 0 is the synthetic root and the last entry is the folder on screen. folderTitleStack
     * holds the header title for the entry at the same index.
     */
    private List<Bookmarks> folderStack = new ArrayList<>();
    private List<String> folderTitleStack = new ArrayList<>();

    /**
     * Describes the row whose menu was last opened (id, parent, level, path) plus the current
     * header text. It is passed to the bookmark edit dialog and overwritten by a request 402
     * result.
     */
    private BookmarksFolderBean currentFolder = new BookmarksFolderBean();
    /**
     * The folder being browsed. It supplies the parent details when a new folder is created from
     * the edit menu.
     */
    private BookmarksFolderBean selectedFolder = new BookmarksFolderBean();

    /**
     * Text view returned by the bookmark edit dialog. onActivityResult writes the chosen folder
     * name into it for request 402.
     */
    private AppCompatTextView titleText;

    /**
     * Each popup is created on its first show and reused afterwards, so its click handlers are
     * attached only once.
     */
    private CommonPopupWindow editMenu;
    private CommonPopupWindow bookmarkMenu;
    private CommonPopupWindow folderMenu;

    // Cache of views looked up by id
    private HashMap<Integer, View> viewCache;

    /**
     * Reading the value forces the lazy construction of the helper.
     */
    private SearchHelper getSearchHelper() {
        return searchHelper.getValue();
    }

    /**
     * Used to ignore long presses and select-mode changes while a search is open.
     */
    public final boolean isSearchActive() {
        return getSearchHelper().isSearching();
    }

    public final boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Copies the folder's id, parent id, level, title and path into selectedFolder and loads its
     * children. Both name fields read the header text, so callers must set the header before
     * calling; pushFolder and popFolder do this.
     */
    private void setCurrentFolder(Bookmarks folder) {
        currentFolder.setName(((AppCompatTextView) findCachedView(R.id.base_title_title_text)).getText().toString());

        selectedFolder.setId(folder.getId());
        selectedFolder.setPid(folder.getParentId());
        selectedFolder.setLevel(folder.getLevel());
        selectedFolder.setName(folder.getTitle());
        selectedFolder.setPath(folder.getPath());
        selectedFolder.setTitle(((AppCompatTextView) findCachedView(R.id.base_title_title_text)).getText().toString());
        loadBookmarks(folder.getId());
    }

    /**
     * On success the list is refilled and the adapter notified. On failure the list is emptied and
     * only the empty-state views are switched, with no adapter notification.
     */
    private void loadBookmarks(long folderId) {
        BookmarksDbHelper.INSTANCE.queryByParentId(
                folderId,
                bookmarks -> {
                    bookmarkList.clear();
                    bookmarkList.addAll(bookmarks);
                    refreshList();
                    return Unit.INSTANCE;
                },
                error -> {
                    bookmarkList.clear();
                    updateEmptyState();
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Sent as the bookmark_create extra when a bookmark is opened from its menu.
     */
    private boolean createEnabled = true;

    /**
     * Both stacks grow together, and the header is set before setCurrentFolder because that method
     * copies the header text. Example: the root push in onCreate leaves size 1, so atRoot stays
     * true; opening a folder makes size 2 and atRoot false.
     */
    private void pushFolder(Bookmarks folder, String headerTitle) {
        folderTitleStack.add(headerTitle);
        folderStack.add(folder);
        if (folderStack.size() > 1) {
            atRoot = false;
        }
        ((AppCompatTextView) findCachedView(R.id.base_title_title_text)).setText(headerTitle);
        setCurrentFolder(folder);
    }

    /**
     * A back press from the title bar either leaves the screen or goes up one folder.
     */
    private void handleBack() {
        if (atRoot) {
            finish();
        } else {
            popFolder();
        }
    }

    /**
     * Synthetic root folder row. Its id of 0 makes loadBookmarks ask for entries whose parent id
     * is 0.
     */
    private Bookmarks rootBookmarks() {
        Bookmarks bookmarks = Bookmarks.Companion.create(
                getMContext().getString(R.string.bookmarks_bookmarks),
                null, null, true, null, 0, ""
        );
        bookmarks.setId(0L);
        return bookmarks;
    }

    /**
     * Drops the top entry of both stacks. If nothing is left, atRoot is set and handleBack
     * finishes the activity. Otherwise the header is restored from the title stack before the new
     * top folder is reloaded. Example: [root, A, B] becomes [root, A], the header shows A's title
     * and A's children load. From [root, A], a pop leaves [root] with atRoot unchanged, so the
     * next back press pops the root as well and finishes.
     */
    private void popFolder() {
        folderStack.remove(folderStack.size() - 1);
        folderTitleStack.remove(folderTitleStack.size() - 1);
        if (folderStack.isEmpty()) {
            atRoot = true;
            handleBack();
        } else {
            Bookmarks topFolder = folderStack.get(folderStack.size() - 1);
            ((AppCompatTextView) findCachedView(R.id.base_title_title_text))
                    .setText(folderTitleStack.get(folderTitleStack.size() - 1));
            setCurrentFolder(topFolder);
            if (folderStack.size() == 0) {
                atRoot = true;
            }
        }
    }

    /**
     * Replaces the visible rows with the keyword matches, using the same success and failure
     * handling as loadBookmarks.
     */
    private void searchBookmarks(String query) {
        BookmarksDbHelper.INSTANCE.queryByKeyword(
                query,
                bookmarks -> {
                    bookmarkList.clear();
                    bookmarkList.addAll(bookmarks);
                    refreshList();
                    return Unit.INSTANCE;
                },
                error -> {
                    bookmarkList.clear();
                    updateEmptyState();
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Shows the list when it has at least one row, and the empty layout otherwise.
     */
    private void updateEmptyState() {
        if (bookmarkList.size() > 0) {
            findCachedView(R.id.bookmarks_recycler_view).setVisibility(View.VISIBLE);
            findCachedView(R.id.base_empty_layout).setVisibility(View.GONE);
        } else {
            findCachedView(R.id.bookmarks_recycler_view).setVisibility(View.GONE);
            findCachedView(R.id.base_empty_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the title bars: back goes up or leaves, the select bar's back leaves select mode, one
     * icon opens the search overlay inside bookmarks_layout, and the other opens the edit menu.
     * Both icons are made visible here.
     */
    private void initListeners() {
        getSearchHelper().setOnSearchListener(this);
        findCachedView(R.id.base_title_back_image).setOnClickListener(v -> handleBack());
        findCachedView(R.id.base_select_title_back_image).setOnClickListener(v -> setSelectMode(false));
        findCachedView(R.id.base_title_edit_img2).setVisibility(View.VISIBLE);
        findCachedView(R.id.base_title_edit_img2).setOnClickListener(v ->
                getSearchHelper().show((FrameLayout) findCachedView(R.id.bookmarks_layout))
        );
        findCachedView(R.id.base_title_edit_img).setVisibility(View.VISIBLE);
        findCachedView(R.id.base_title_edit_img).setOnClickListener(v ->
                showEditMenu(findCachedView(R.id.base_title_edit_img))
        );
        // After confirmation, each checked row is deleted by id. For a folder, its descendants are
        // then deleted by the path prefix path + "/" + id; for example, a folder with path P and
        // id 7 removes everything under "P/7". Each deletion callback drops its row from the list,
        // refreshes and leaves select mode.
        findCachedView(R.id.base_select_title_delete_img).setOnClickListener(v ->
                ConfirmDialogs.Companion.showDeleteDialog(getMContext(), (dialog, which) -> {
                    for (Bookmarks bookmark : bookmarkList) {
                        if (bookmark.isCheckStatus()) {
                            if (bookmark.getFolder()) {
                                BookmarksDbHelper.INSTANCE.deleteById(bookmark.getId(), () -> {
                                    String path = bookmark.getPath();
                                    if (path != null) {
                                        BookmarksDbHelper.INSTANCE.deleteByPath(path + "/" + bookmark.getId(), () -> {
                                            bookmarkList.remove(bookmark);
                                            refreshList();
                                            setSelectMode(false);
                                            return Unit.INSTANCE;
                                        }, null);
                                    }
                                    return Unit.INSTANCE;
                                }, null);
                            } else {
                                BookmarksDbHelper.INSTANCE.deleteById(bookmark.getId(), () -> {
                                    bookmarkList.remove(bookmark);
                                    refreshList();
                                    setSelectMode(false);
                                    return Unit.INSTANCE;
                                }, null);
                            }
                        }
                    }
                })
        );
    }

    /**
     * Sets up the list and its three click paths: item tap, menu-button tap and long press. Each
     * looks the row up in bookmarkList by adapter position.
     */
    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMContext());
        ((RecyclerView) findCachedView(R.id.bookmarks_recycler_view)).setLayoutManager(linearLayoutManager);
        bookmarksAdapter = new BookmarksAdapter(R.layout.item_bookmarks, bookmarkList);
        ((RecyclerView) findCachedView(R.id.bookmarks_recycler_view)).setAdapter(bookmarksAdapter);
        if (bookmarksAdapter != null) {
            // In select mode a tap toggles the row's check, and setSelectMode(true) refreshes the
            // count in the title (leaving select mode when it reaches 0). Outside select mode a
            // folder is opened and a bookmark is returned.
            bookmarksAdapter.setOnItemClickListener((adapter, view, position) -> {
                Bookmarks bookmarks = bookmarkList.get(position);
                if (isSelectMode()) {
                    bookmarks.setCheckStatus(!bookmarks.isCheckStatus());
                    setSelectMode(true);
                    if (bookmarksAdapter != null) {
                        bookmarksAdapter.notifyItemChanged(position);
                    }
                } else {
                    if (bookmarks.getFolder()) {
                        pushFolder(bookmarks, bookmarks.getTitle());
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("bookmark_url", bookmarkList.get(position).getUrl());
                        intent.putExtra("bookmark_create", false);
                        // Result code 401 carries the bookmark URL back to the caller, with
                        // bookmark_create set to false for a plain tap.
                        setResult(401, intent);
                        finish();
                    }
                }
            });
        }
        if (bookmarksAdapter != null) {
            // Only the row's menu button is registered, so child clicks arrive solely for that
            // view id.
            bookmarksAdapter.addChildClickViewIds(R.id.item_bookmarks_menu_ib);
        }
        if (bookmarksAdapter != null) {
            // Fills currentFolder from the tapped row while keeping the header text as its name,
            // clears search focus, and opens the folder or bookmark menu anchored on the button.
            bookmarksAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                Bookmarks bookmarks = bookmarkList.get(position);
                if (view.getId() == R.id.item_bookmarks_menu_ib) {
                    currentFolder.setName(((AppCompatTextView) findCachedView(R.id.base_title_title_text)).getText().toString());
                    currentFolder.setId(bookmarks.getId());
                    currentFolder.setPid(bookmarks.getParentId());
                    currentFolder.setLevel(bookmarks.getLevel());
                    currentFolder.setPath(bookmarks.getPath());
                    getSearchHelper().clearFocus();
                    if (bookmarks.getFolder()) {
                        showFolderMenu(view, bookmarks);
                    } else {
                        showBookmarkMenu(view, bookmarks);
                    }
                }
            });
        }
        if (bookmarksAdapter != null) {
            // Long presses are swallowed during a search. Otherwise the pressed row is checked and
            // select mode is entered. Returning true reports the event as consumed.
            bookmarksAdapter.setOnItemLongClickListener((adapter, view, position) -> {
                if (isSearchActive()) {
                    return true;
                }
                bookmarkList.get(position).setCheckStatus(true);
                setSelectMode(true);
                if (bookmarksAdapter != null) {
                    bookmarksAdapter.notifyItemChanged(position);
                }
                return true;
            });
        }
    }

    /**
     * The adapter check covers loads that finish before initRecycler runs, since onCreate pushes
     * the root first. The empty-state toggle still runs in that case.
     */
    private void refreshList() {
        if (bookmarksAdapter != null) {
            bookmarksAdapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    /**
     * Null or blank text, for example "   ", restores the current folder's contents; anything else
     * runs a keyword search.
     */
    @Override
    public void onSearch(String text) {
        if (text == null || StringsKt.isBlank(text)) {
            reloadCurrentFolder();
        } else {
            searchBookmarks(text);
        }
    }

    /**
     * Reloads the top of folderStack; it needs at least one stacked folder, or get(size - 1)
     * throws.
     */
    public final void reloadCurrentFolder() {
        setCurrentFolder(folderStack.get(folderStack.size() - 1));
    }

    /**
     * Closes the search through the helper.
     */
    public final void clearSearch() {
        getSearchHelper().cancel();
    }

    /**
     * Counts rows whose check mark is set by scanning the whole visible list.
     */
    private int selectedCount() {
        int amount = 0;
        for (Bookmarks bookmarks : bookmarkList) {
            if (bookmarks.isCheckStatus()) {
                amount += 1;
            }
        }
        return amount;
    }

    /**
     * Does nothing while searching. Turning select mode on shows the bar with the count filled
     * into the format string; a count of 0 (for example after unchecking the last row) recurses
     * with false. Turning it off hides the bar and unchecks rows, notifying only the positions
     * that changed.
     */
    public final void setSelectMode(boolean select) {
        if (isSearchActive()) {
            return;
        }
        selectMode = select;
        if (selectMode) {
            findCachedView(R.id.base_select_title_layout).setVisibility(View.VISIBLE);
            String title = getResources().getString(R.string.bookmarks_xxx_item_selected);
            ((AppCompatTextView) findCachedView(R.id.base_select_title_title_text))
                    .setText(String.format(title, selectedCount()));
            if (selectedCount() == 0) {
                setSelectMode(false);
            }
        } else {
            findCachedView(R.id.base_select_title_layout).setVisibility(View.GONE);
            for (int index = 0; index < bookmarkList.size(); index++) {
                Bookmarks bookmarks = bookmarkList.get(index);
                if (bookmarks.isCheckStatus()) {
                    bookmarks.setCheckStatus(false);
                    if (bookmarksAdapter != null) {
                        bookmarksAdapter.notifyItemChanged(index);
                    }
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private void showEditMenu(View anchor) {
        if (editMenu == null || !editMenu.isShowing()) {
            if (editMenu == null) {
                CommonPopupWindow.Builder builder = new CommonPopupWindow.Builder(getMContext());
                builder.setContentView(R.layout.popup_bookmarks_edit_menu);
                builder.setWidthAndHeight(getMContext().getResources().getDimensionPixelSize(R.dimen.popup_view_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                builder.bindClickListener(this);
                builder.setOutsideTouchable(true);
                editMenu = builder.create();
            }
            if (editMenu != null) {
                editMenu.showAsDropDown(anchor);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void showBookmarkMenu(View anchor, Bookmarks bookmark) {
        selectedBookmark = bookmark;
        if (bookmarkMenu == null || !bookmarkMenu.isShowing()) {
            View contentView = LayoutInflater.from(getMContext()).inflate(R.layout.popup_bookmarks, null, false);
            if (bookmarkMenu == null) {
                CommonPopupWindow.Builder builder = new CommonPopupWindow.Builder(getMContext());
                builder.setContentView(R.layout.popup_bookmarks);
                builder.setWidthAndHeight(getMContext().getResources().getDimensionPixelSize(R.dimen.popup_view_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                builder.bindClickListener(this);
                builder.setOutsideTouchable(true);
                bookmarkMenu = builder.create();
            }
            int[] position = PopupUtils.Companion.calculatePopupPosition(anchor, contentView);
            if (position != null && bookmarkMenu != null) {
                bookmarkMenu.showAtLocation(anchor, Gravity.NO_GRAVITY, position[0], position[1]);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void showFolderMenu(View anchor, Bookmarks bookmark) {
        selectedBookmark = bookmark;
        if (folderMenu == null || !folderMenu.isShowing()) {
            View contentView = LayoutInflater.from(getMContext()).inflate(R.layout.popup_bookmarks_folder, null, false);
            if (folderMenu == null) {
                CommonPopupWindow.Builder builder = new CommonPopupWindow.Builder(getMContext());
                builder.setContentView(R.layout.popup_bookmarks_folder);
                builder.setWidthAndHeight(getMContext().getResources().getDimensionPixelSize(R.dimen.popup_view_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                builder.bindClickListener(this);
                builder.setOutsideTouchable(true);
                folderMenu = builder.create();
            }
            int[] position = PopupUtils.Companion.calculatePopupPosition(anchor, contentView);
            if (position != null && folderMenu != null) {
                folderMenu.showAtLocation(anchor, Gravity.NO_GRAVITY, position[0], position[1]);
            }
        }
    }

    /**
     * Called with each popup's inflated content and its layout id. Handlers read selectedBookmark
     * and selectedFolder when clicked, so a popup built once still acts on the latest row.
     */
    @Override
    public void onChildViewCreated(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.popup_bookmarks_edit_menu: {
                // With a null view both widgets stay null and their handlers are skipped.
                AppCompatTextView addFolder = view != null ? view.findViewById(R.id.popup_add_folder) : null;
                AppCompatTextView deleteAll = view != null ? view.findViewById(R.id.popup_delete_all) : null;

                if (addFolder != null) {
                    // The new folder's parent is the folder being browsed. defaultPath joins its
                    // path and id with "/", the same scheme the delete handlers use for
                    // descendants. Request 403 reloads the folder on return.
                    addFolder.setOnClickListener(v -> {
                        Intent intent = new Intent(getMContext(), CreateFolderActivity.class);
                        intent.putExtra("state", "create");
                        intent.putExtra("showCreate", false);
                        intent.putExtra("folderPath", selectedFolder.getPath());
                        intent.putExtra("folderPid", selectedFolder.getId());
                        intent.putExtra("defaultPath", selectedFolder.getPath() + "/" + selectedFolder.getId());
                        intent.putExtra("folderLevel", selectedFolder.getLevel());
                        intent.putExtra("folderPidName", selectedFolder.getName());
                        startActivityForResult(intent, 403);
                        if (editMenu != null) {
                            editMenu.dismiss();
                        }
                    });
                }

                if (deleteAll != null) {
                    // Does nothing when no rows are visible.
                    deleteAll.setOnClickListener(v -> {
                        if (bookmarkList.size() == 0) {
                            return;
                        }
                        BookmarksDialogs.Companion.showDeleteAllDialog(getMContext(), (dialog, which) ->
                                BookmarksDbHelper.INSTANCE.deleteAll(() -> {
                                    // After deleting everything, the header goes back to the first
                                    // stacked title, or to the plain bookmarks title when only the
                                    // root is stacked. The stacks drop the deleted folders and the
                                    // root is shown again. atRoot makes the next back press finish.
                                    if (folderTitleStack.size() > 1) {
                                        ((AppCompatTextView) findCachedView(R.id.base_title_title_text)).setText(folderTitleStack.get(0));
                                    } else {
                                        ((AppCompatTextView) findCachedView(R.id.base_title_title_text)).setText(getMContext().getString(R.string.bookmarks_bookmarks));
                                    }
                                    // subList(1, size).clear() trims both stacks in place down to
                                    // the root at index 0.
                                    folderStack.subList(1, folderStack.size()).clear();
                                    folderTitleStack.subList(1, folderTitleStack.size()).clear();
                                    // setCurrentFolder copies the header text set just above. The
                                    // list is then emptied directly and the empty layout shown.
                                    setCurrentFolder(folderStack.get(0));
                                    atRoot = true;
                                    bookmarkList.clear();
                                    updateEmptyState();
                                    return Unit.INSTANCE;
                                }, null)
                        );
                        // The menu closes as soon as the confirm dialog opens, not after the user
                        // answers it.
                        if (editMenu != null) {
                            editMenu.dismiss();
                        }
                    });
                }
                break;
            }
            case R.layout.popup_bookmarks_folder: {
                AppCompatTextView edit = view != null ? view.findViewById(R.id.popup_edit) : null;
                AppCompatTextView delete = view != null ? view.findViewById(R.id.popup_delete) : null;

                if (edit != null) {
                    // Extras describe the tapped folder. folderPidName is the header title of the
                    // folder on screen, which is the tapped folder's parent. Request 403 reloads
                    // the list on return.
                    edit.setOnClickListener(v -> {
                        Intent intent = new Intent(getMContext(), CreateFolderActivity.class);
                        intent.putExtra("state", "edit");
                        intent.putExtra("showCreate", true);
                        intent.putExtra("folderName", selectedBookmark != null ? selectedBookmark.getTitle() : null);
                        intent.putExtra("folderId", selectedBookmark != null ? Long.valueOf(selectedBookmark.getId()) : null);
                        intent.putExtra("folderPid", selectedBookmark != null ? selectedBookmark.getParentId() : null);
                        intent.putExtra("folderLevel", selectedBookmark != null ? Integer.valueOf(selectedBookmark.getLevel()) : null);
                        intent.putExtra("folderPidName", folderTitleStack.get(folderTitleStack.size() - 1));
                        intent.putExtra("oldFolderPath", selectedBookmark != null ? selectedBookmark.getPath() : null);
                        startActivityForResult(intent, 403);
                        if (folderMenu != null) {
                            folderMenu.dismiss();
                        }
                    });
                }

                if (delete != null) {
                    delete.setOnClickListener(v -> {
                        // After confirmation, the folder row is deleted by id, then its
                        // descendants under path + "/" + id, and the folder on screen is reloaded.
                        // Nothing happens if no row was selected or its path is null.
                        BookmarksDialogs.Companion.showDeleteFolderDialog(getMContext(), (dialog, which) -> {
                            Long id = selectedBookmark != null ? selectedBookmark.getId() : null;
                            if (id != null) {
                                BookmarksDbHelper.INSTANCE.deleteById(id, () -> {
                                    String path = selectedBookmark != null ? selectedBookmark.getPath() : null;
                                    if (path != null) {
                                        String childPath = path + "/"
                                                + (selectedBookmark != null ? Long.valueOf(selectedBookmark.getId()) : null);
                                        BookmarksDbHelper.INSTANCE.deleteByPath(childPath, () -> {
                                            reloadCurrentFolder();
                                            return Unit.INSTANCE;
                                        }, null);
                                    }
                                    return Unit.INSTANCE;
                                }, null);
                            }
                        });
                        if (folderMenu != null) {
                            folderMenu.dismiss();
                        }
                    });
                }
                break;
            }
            case R.layout.popup_bookmarks: {
                AppCompatTextView openInNewTab = view != null ? view.findViewById(R.id.popup_open_in_new_tab) : null;
                AppCompatTextView openInPrivate = view != null ? view.findViewById(R.id.popup_open_in_private_tab) : null;
                AppCompatTextView edit = view != null ? view.findViewById(R.id.popup_edit) : null;
                AppCompatTextView delete = view != null ? view.findViewById(R.id.popup_delete) : null;

                // A caller that passed isIncognito hides the open-in-new-tab entry.
                if (getIntent().getBooleanExtra("isIncognito", false) && openInNewTab != null) {
                    openInNewTab.setVisibility(View.GONE);
                }

                if (openInNewTab != null) {
                    // selectedBookmark is set by showBookmarkMenu before this menu can be shown,
                    // so requireNonNull expects it to be present.
                    openInNewTab.setOnClickListener(v -> {
                        returnBookmark(Objects.requireNonNull(selectedBookmark), false, createEnabled);
                        if (bookmarkMenu != null) {
                            bookmarkMenu.dismiss();
                        }
                    });
                }

                if (openInPrivate != null) {
                    openInPrivate.setOnClickListener(v -> {
                        returnBookmark(Objects.requireNonNull(selectedBookmark), true, createEnabled);
                        if (bookmarkMenu != null) {
                            bookmarkMenu.dismiss();
                        }
                    });
                }

                if (edit != null) {
                    edit.setOnClickListener(v -> {
                        // The dialog receives the current folder details, and its returned text
                        // view is kept for the request 402 result.
                        titleText = showEditDialog(Objects.requireNonNull(selectedBookmark), currentFolder);
                        if (bookmarkMenu != null) {
                            bookmarkMenu.dismiss();
                        }
                    });
                }

                if (delete != null) {
                    delete.setOnClickListener(v -> {
                        // After confirmation, the bookmark row is deleted by id and the folder on
                        // screen is reloaded.
                        BookmarksDialogs.Companion.showDeleteBookmarkDialog(getMContext(), (dialog, which) ->
                                BookmarksDbHelper.INSTANCE.deleteById(Objects.requireNonNull(selectedBookmark).getId(), () -> {
                                    reloadCurrentFolder();
                                    return Unit.INSTANCE;
                                }, null)
                        );
                        if (bookmarkMenu != null) {
                            bookmarkMenu.dismiss();
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns result 401 with the URL and the create flag, then closes. bookmark_incognito is
     * added only when it is true, so the caller must treat a missing extra as false.
     */
    private void returnBookmark(Bookmarks bookmark, boolean incognito, boolean create) {
        Intent intent = new Intent();
        intent.putExtra("bookmark_url", bookmark.getUrl());
        if (incognito) {
            intent.putExtra("bookmark_incognito", true);
        }
        intent.putExtra("bookmark_create", create);
        setResult(401, intent);
        finish();
    }

    /**
     * Returns the dialog's text view so a later activity result can update it.
     */
    private AppCompatTextView showEditDialog(Bookmarks bookmark, BookmarksFolderBean folderBean) {
        return BookmarksDialogs.Companion.showEditDialog(this, folderBean, bookmark);
    }

    /**
     * The map is created on first use. A null lookup is stored too, but get returns null for it,
     * so the id is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Request 403 (create or edit folder) reloads the folder whatever the result code. Request 402
     * with RESULT_OK and data updates titleText and currentFolder, using defaults of parent 0,
     * level 1, an empty path and id 0 when an extra is missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 403) {
            reloadCurrentFolder();
        } else if (requestCode == 402 && resultCode == RESULT_OK && data != null) {
            if (titleText != null) {
                titleText.setText(data.getStringExtra("folderName"));
            }
            currentFolder.setPid(data.getLongExtra("folderPid", 0L));
            currentFolder.setLevel(data.getIntExtra("folderLevel", 1));
            String folderPath = data.getStringExtra("folderPath");
            currentFolder.setPath(folderPath == null ? "" : folderPath);
            currentFolder.setId(data.getLongExtra("folderId", 0L));
            currentFolder.setName(data.getStringExtra("folderName"));
        }
    }

    /**
     * The content view is set before any cached lookup. Listeners come before the root push, and
     * the adapter is created after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        StatusBarUtils.setStatusBar(getMActivity());
        initListeners();
        pushFolder(rootBookmarks(), getMContext().getString(R.string.bookmarks_bookmarks));
        initRecycler();
    }

    /**
     * Reports the page as shown each time the screen resumes, along with whether the activity is
     * incognito.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PageUtils.onPageShow(getMActivity(), "bookmarks", isIncognito(getMActivity()));
    }
}
