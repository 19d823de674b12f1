/*
 * Receives a result code and the list of albums a request returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineAlbum;

import java.util.List;

public interface OnlineAlbumsCallback {
    void onResponse(int code, List<OnlineAlbum> result);
}
