/*
 * Turns stored home bookmarks into tiles for the home page, in input order. Each tile gets either
 * the favicon as a base64 data URI or a placeholder icon with the title's first letter. Titles
 * have quotes and line breaks replaced with spaces. An extra "add" tile is added at the end when
 * there are fewer than 12 bookmarks.
 */
package com.fenrora.browser.bean;

import android.content.Context;

import com.fenrora.browser.R;
import com.fenrora.browser.bookmarks.homebookmarks.HomeBookmarks;
import com.fenrora.browser.utils.BitmapEncoder;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class HomeBookMarksBean {

    private List<HomeBookMarkBean> homeBookMarks;

    public HomeBookMarksBean(List<HomeBookmarks> homeBookmarks, Context context) {
        this.homeBookMarks = new ArrayList<>();
        for (HomeBookmarks homeBookmark : homeBookmarks) {
            long id = homeBookmark.getId();
            String displayTitle = null;
            String iconSourceId;
            String firstLetter;
            if (homeBookmark.getFavicon() != null) {
                // With a favicon, the image is embedded inline, so no letter is needed.
                iconSourceId = "data:image/png;base64," + BitmapEncoder.INSTANCE.encode(homeBookmark.getFavicon());
                firstLetter = "";
            } else {
                // Without a favicon the tile shows a placeholder and the title's first character,
                // e.g. "GitHub" gives "G".
                iconSourceId = "image/null_icon.svg";
                // A null or empty title has no letter to show.
                firstLetter = homeBookmark.getTitle() == null || homeBookmark.getTitle().isEmpty() ? "" : String.valueOf(StringsKt.first(homeBookmark.getTitle()));
            }
            String title = homeBookmark.getTitle();
            if (title != null) {
                // Each single quote becomes a space, e.g. "Bob's page" becomes "Bob s page"; a
                // null title stays null.
                displayTitle = StringsKt.replace(title, "'", " ", false);
            }
            // On Android this is normally "\n", so a two-line title becomes one line.
            String lineSeparatorString = System.getProperty("line.separator");
            if (lineSeparatorString != null && displayTitle != null) {
                displayTitle = StringsKt.replace(displayTitle, lineSeparatorString, " ", false);
            }
            homeBookMarks.add(new HomeBookMarkBean(id,
                    displayTitle,
                    iconSourceId,
                    "image/image_bg.svg",
                    homeBookmark.getUrl(),
                    firstLetter));

        }

        // Counts the input, not the built list: 11 bookmarks give 12 tiles with the add tile; 12
        // or more give none. The id -1 and the fixed url set this tile apart from real bookmarks.
        if (homeBookmarks.size() < 12) {
            this.homeBookMarks.add(new HomeBookMarkBean(-1L,
                    context.getString(R.string.bookmarks_add),
                    "image/addbookmarks.png",
                    "image/image_bg.svg",
                    "addHomeBookmarksUrl.html",
                    ""));
        }
    }

    public final List<HomeBookMarkBean> getHomeBookMarks() {
        return homeBookMarks;
    }

    public final void setHomeBookMarks(List<HomeBookMarkBean> homeBookMarks) {
        this.homeBookMarks = homeBookMarks;
    }

    @Override
    public String toString() {
        return "HomeBookMarksBean{" +
                "homeBookMarks=" + homeBookMarks +
                '}';
    }
}
