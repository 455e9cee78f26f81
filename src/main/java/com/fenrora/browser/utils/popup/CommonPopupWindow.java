/*
 * Builds popups from a layout resource through a fluent Builder. The setters only record values.
 * create then inflates the layout, constructs the window with the recorded size, and only after
 * that hands the inflated root to the bound ViewInterface, so callers can find child views and
 * attach listeners.
 */
package com.fenrora.browser.utils.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup built from a layout id; the bound ViewInterface wires the inflated items.
 */
public final class CommonPopupWindow extends PopupWindow {

    public interface ViewInterface {
        void onChildViewCreated(View view, int layoutResId);
    }

    private CommonPopupWindow(View contentView, int width, int height) {
        // The true makes the window focusable, so it takes key events such as back.
        super(contentView, width, height, true);
    }

    public static final class Builder {
        private final Context context;
        /**
         * Zero until setContentView is called, and create inflates this id, so it must be set
         * before create.
         */
        private int layoutResId;
        /**
         * Width and height stay zero unless setWidthAndHeight is called, and they go straight to
         * the window constructor.
         */
        private int width;
        private int height;
        private ViewInterface viewInterface;
        private boolean outsideTouchable;

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder setContentView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public final Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public final Builder bindClickListener(ViewInterface viewInterface) {
            this.viewInterface = viewInterface;
            return this;
        }

        public final Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public final CommonPopupWindow create() {
            View view = LayoutInflater.from(context).inflate(layoutResId, null, false);
            CommonPopupWindow popup = new CommonPopupWindow(view, width, height);
            popup.setOutsideTouchable(outsideTouchable);
            // A colour drawable of value zero, which is fully transparent, so only the layout's
            // own background shows.
            popup.setBackgroundDrawable(new ColorDrawable(0));
            if (viewInterface != null) {
                // Runs after the window exists and receives the layout id, so one callback can
                // tell several layouts apart.
                viewInterface.onChildViewCreated(view, layoutResId);
            }
            return popup;
        }
    }
}
