/*
 * Receives a result code, the search's QueryInfo and one page of songs.
 */
package com.selvanix.sdk.callback;

import android.util.Pair;

import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

public interface SearchSongsCallback {
    void onResponse(int code, Pair<QueryInfo, List<OnlineSong>> result);
}
