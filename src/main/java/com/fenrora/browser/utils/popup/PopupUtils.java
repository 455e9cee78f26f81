package com.fenrora.browser.utils.popup;

import android.view.View;

public final class PopupUtils {

    public static final Companion Companion = new Companion();

    private PopupUtils() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The x and y at which the measured content shows under the anchor, right-aligned with it,
         * or above the anchor where it would pass the screen's bottom.
         */
        public final int[] calculatePopupPosition(View anchor, View content) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int contentHeight = content.getMeasuredHeight();
            int x = location[0] + anchor.getWidth() - content.getMeasuredWidth();
            int y = location[1] + anchor.getHeight();
            if (y + contentHeight > screenHeight) {
                y = location[1] - contentHeight;
            }
            return new int[]{Math.max(x, 0), y};
        }
    }
}
