/*
 * Logs debug lines, using the app tag when none is given.
 */
package com.belbevo.theclassofone.utils;

import android.util.Log;

public class LogUtils {
    public static void debug(String tag, String message) {
        Log.d(tag == null || tag.isEmpty() ? "TheClassOfOne" : tag, message);
    }
}
