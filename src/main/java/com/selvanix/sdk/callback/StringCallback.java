/*
 * Receives a result code and a single string result.
 */
package com.selvanix.sdk.callback;

public interface StringCallback {
    void onResponse(int code, String result);
}
