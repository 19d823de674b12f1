/*
 * Receives a result code and the list of collects a request returned.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineCollect;

import java.util.List;

public interface OnlineCollectsCallback {
    void onResponse(int code, List<OnlineCollect> result);
}
