/*
 * Receives a result code, the search's QueryInfo and one page of matching collects.
 */
package com.selvanix.sdk.callback;

import android.util.Pair;

import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

public interface SearchCollectsCallback {
    void onResponse(int code, Pair<QueryInfo, List<OnlineCollect>> result);
}
