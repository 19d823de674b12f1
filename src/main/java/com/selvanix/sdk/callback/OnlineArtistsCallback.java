/*
 * Receives a result code and the list of artists a request returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineArtist;

import java.util.List;

public interface OnlineArtistsCallback {
    void onResponse(int code, List<OnlineArtist> result);
}
