/*
 * Receives a result code and the single song a request returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineSong;

public interface OnlineSongCallback {
    void onResponse(int code, OnlineSong result);
}
