package com.fenrora.browser;

/**
 * The ids of the views that the activities look up.
 */
public final class ViewIds {

    public static final int base_title_back_image = R.id.base_title_back_image;
    public static final int base_title_title_text = R.id.base_title_title_text;
    public static final int base_title_edit_img = R.id.base_title_edit_img;
    public static final int base_title_edit_img2 = R.id.base_title_edit_img2;
    public static final int base_select_title_layout = R.id.base_select_title_layout;
    public static final int base_select_title_back_image = R.id.base_select_title_back_image;
    public static final int base_select_title_title_text = R.id.base_select_title_title_text;
    public static final int base_select_title_delete_img = R.id.base_select_title_delete_img;
    public static final int bookmarks_layout = R.id.bookmarks_layout;
    public static final int bookmarks_recycler_view = R.id.bookmarks_recycler_view;
    public static final int base_empty_layout = R.id.base_empty_layout;
    public static final int setting2_layout = R.id.setting2_layout;
    public static final int setting_title_layout = R.id.setting_title_layout;

    private ViewIds() {
    }
}
