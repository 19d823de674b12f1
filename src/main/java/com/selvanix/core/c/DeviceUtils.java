/*
 * Gives the device an id: the system ANDROID_ID when it is set, otherwise a random UUID created
 * once and kept in private preferences, so later calls and later SDK instances get the same value.
 */
package com.selvanix.core.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {
    private static final String PREFS = "selvanix_sdk";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The ANDROID_ID, or where that is empty a random id kept in the app's preferences.
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id))
            return id;

        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = preferences.getString(KEY_DEVICE_ID, null);
        // The UUID is made only on the first call without an ANDROID_ID; apply() writes it in the
        // background, and later reads through the preferences already see it.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
