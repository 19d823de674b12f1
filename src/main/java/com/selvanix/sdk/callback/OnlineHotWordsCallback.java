/*
 * Receives a result code and the list of hot words a request returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.HotWord;

import java.util.List;

public interface OnlineHotWordsCallback {
    void onResponse(int code, List<HotWord> result);
}
