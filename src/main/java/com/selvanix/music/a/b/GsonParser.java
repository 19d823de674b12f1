/*
 * Binds JSON elements to one class through a shared Gson whose naming policy maps Java field names
 * to lower-case keys with underscores.
 */
package com.selvanix.music.a.b;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

/**
 * Parses JSON into T; field songName reads the key song_name.
 */
public class GsonParser<T> {
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
    private final Class<T> type;

    public GsonParser(Class<T> type) {
        this.type = type;
    }

    public T parse(JsonElement element) {
        // A Java null returns null without reaching Gson.
        if (element == null)
            return null;
        return GSON.fromJson(element, type);
    }
}
