package com.selvanix.core.c;

import android.util.Log;

public class h {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
