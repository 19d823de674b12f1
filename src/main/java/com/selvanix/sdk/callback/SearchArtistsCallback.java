/*
 * Receives a result code, the search's QueryInfo and one page of artists.
 */
package com.selvanix.sdk.callback;

import android.util.Pair;

import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

public interface SearchArtistsCallback {
    void onResponse(int code, Pair<QueryInfo, List<OnlineArtist>> result);
}
