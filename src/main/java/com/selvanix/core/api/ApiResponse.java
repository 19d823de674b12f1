/*
 * Holds one server reply as Gson fills it: the status string, err, and the raw data element left
 * for the caller to parse.
 */
package com.selvanix.core.api;

import com.google.gson.JsonElement;

/**
 * The server's answer: status "ok" with data, or "failed" with err.
 */
public class ApiResponse {
    private String status;
    private JsonElement data;
    private String err;

    public String getStatus() {
        return status;
    }

    public JsonElement getData() {
        return data;
    }
}
