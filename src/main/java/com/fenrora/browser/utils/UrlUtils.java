package com.fenrora.browser.utils;

import android.net.Uri;

public final class UrlUtils {

    public static final UrlUtils INSTANCE = new UrlUtils();

    private UrlUtils() {
    }

    /**
     * The host part of url, or null for a null url or one without a host.
     */
    public final String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }
}
