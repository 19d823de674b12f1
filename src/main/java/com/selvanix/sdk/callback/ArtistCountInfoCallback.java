/*
 * Receives a result code and a map of count names to integers.
 */
package com.selvanix.sdk.callback;

import java.util.HashMap;

public interface ArtistCountInfoCallback {
    void onResponse(int code, HashMap<String, Integer> result);
}
