/*
 * Receives a result code, the search's QueryInfo and one page of albums.
 */
package com.selvanix.sdk.callback;

import android.util.Pair;

import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

public interface SearchAlbumsCallback {
    void onResponse(int code, Pair<QueryInfo, List<OnlineAlbum>> result);
}
