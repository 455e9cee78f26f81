/*
 * Binds each Bookmarks row. The title is always shown, the url only for bookmarks, and the icon is
 * a folder or a bookmark. Either the menu button or the check box is shown, depending on whether
 * the hosting BookmarksActivity is in select mode.
 */
package com.fenrora.browser.bookmarks.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenrora.browser.R;
import com.fenrora.browser.bookmarks.bookmarks.Bookmarks;
import com.fenrora.browser.bookmarks.bookmarks.BookmarksActivity;

import java.util.List;

/**
 * A row per bookmark or folder. In select mode the check mark stands in place of the menu button.
 */
public final class BookmarksAdapter extends BaseQuickAdapter<Bookmarks, BaseViewHolder> {

    public BookmarksAdapter(int layoutResId, List<Bookmarks> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Bookmarks item) {
        // This is read on every bind, so a notify after toggling select mode redraws the rows; any
        // context other than BookmarksActivity counts as not selecting.
        boolean selectMode = getContext() instanceof BookmarksActivity && ((BookmarksActivity) getContext()).isSelectMode();
        holder.setText(R.id.item_bookmarks_title, item.getTitle());
        holder.setText(R.id.item_bookmarks_url, item.getUrl());
        holder.setGone(R.id.item_bookmarks_url, item.getFolder());
        holder.setImageResource(R.id.item_bookmarks_icon, item.getFolder() ? R.drawable.ic_folder : R.drawable.ic_bookmark);
        holder.setGone(R.id.item_bookmarks_menu_ib, selectMode);
        holder.setGone(R.id.item_bookmarks_check, !selectMode);
        // The checked state is set on every bind because a recycled row would otherwise keep the
        // previous item's state.
        holder.<android.widget.CheckBox>getView(R.id.item_bookmarks_check).setChecked(item.isCheckStatus());
    }
}
