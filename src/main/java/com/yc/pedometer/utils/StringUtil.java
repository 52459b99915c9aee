/*
 * Looks up string resources through the application context and formats percentages, via one
 * lazily created shared instance without state.
 */
package com.yc.pedometer.utils;

import com.yc.pedometer.MyApplication;

public class StringUtil {
    private static StringUtil instance;

    public static StringUtil getInstance() {
        if (instance == null) {
            instance = new StringUtil();
        }
        return instance;
    }

    public String getStringResources(int resId) {
        // An id that is not a string resource makes getString throw Resources.NotFoundException.
        return MyApplication.getContext().getString(resId);
    }

    /** A percentage for display, e.g. 85 gives "85%". */
    public String getStringResourcesPercent(int value) {
        return value + "%";
    }
}
