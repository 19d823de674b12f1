/*
 * Receives MusicManager's result code, 0 or 1, with the response, which may be null.
 */
package com.selvanix.music.a.a.a;

import com.selvanix.core.api.ApiResponse;

public interface ApiCallback {
    void onResponse(int code, ApiResponse response);
}
