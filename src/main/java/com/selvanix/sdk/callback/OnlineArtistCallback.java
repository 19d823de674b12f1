/*
 * Receives a result code and the single artist a request returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineArtist;

public interface OnlineArtistCallback {
    void onResponse(int code, OnlineArtist result);
}
