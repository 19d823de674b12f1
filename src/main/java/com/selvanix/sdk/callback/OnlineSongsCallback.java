/*
 * Receives a result code and the list of songs a request returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineSong;

import java.util.List;

public interface OnlineSongsCallback {
    void onResponse(int code, List<OnlineSong> result);
}
