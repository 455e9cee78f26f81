/*
 * show inflates the search bar into the container's parent just before the container and wires its
 * text watcher and cancel button. cancel removes the bar and tells the listener with null.
 * searchView doubles as the open flag, so isSearching, show and cancel all depend on it. Each show
 * after a cancel inflates a new bar.
 */
package com.fenrora.browser.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.fenrora.browser.R;

/**
 * A search field shown just above a container, so the container starts below it; every text change
 * is handed to the listener.
 */
public final class SearchHelper {

    public interface OnSearchListener {
        /**
         * text is null once the search is cancelled.
         */
        void onSearch(String text);
    }

    private final Context context;
    private OnSearchListener onSearchListener;
    /**
     * Not null exactly while the bar is shown; cancel clears it together with searchEdit.
     */
    private View searchView;
    private EditText searchEdit;

    public SearchHelper(Context context) {
        this.context = context;
    }

    public final void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public final boolean isSearching() {
        return searchView != null;
    }

    public final void show(FrameLayout container) {
        if (isSearching()) {
            return;
        }
        // The container must sit inside a ViewGroup; the bar is added to that parent, not to the
        // container.
        ViewGroup parent = (ViewGroup) container.getParent();
        // The parent is passed only so the bar gets matching layout params; the addView call below
        // attaches it.
        searchView = LayoutInflater.from(context).inflate(R.layout.layout_search, parent, false);
        searchEdit = searchView.findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onSearchListener != null) {
                    onSearchListener.onSearch(s.toString());
                }
            }
        });
        searchView.findViewById(R.id.search_cancel).setOnClickListener(v -> cancel());
        // Adding the bar at the container's current index places it before the container, so the
        // container moves one slot down.
        parent.addView(searchView, parent.indexOfChild(container));
        searchEdit.requestFocus();
    }

    /**
     * Does nothing while the bar is not shown.
     */
    public final void clearFocus() {
        if (searchEdit != null) {
            searchEdit.clearFocus();
        }
    }

    public final void cancel() {
        if (!isSearching()) {
            return;
        }
        ((ViewGroup) searchView.getParent()).removeView(searchView);
        // Clearing both fields makes isSearching false, so the next show builds a new bar.
        searchView = null;
        searchEdit = null;
        if (onSearchListener != null) {
            onSearchListener.onSearch(null);
        }
    }
}
