/*
 * Gives out the current time as a fresh Date through one shared instance.
 */
package com.fenrora.browser.utils;

import java.util.Date;

public final class DateUtils {

    public static final DateUtils INSTANCE = new DateUtils();

    private DateUtils() {
    }

    public final Date getNow() {
        return new Date();
    }
}
