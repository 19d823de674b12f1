/*
 * Forwards warnings to Android's Log.w under the given tag.
 */
package com.selvanix.core.c;

import android.util.Log;

public class LogUtils {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
