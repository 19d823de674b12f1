/*
 * Turns a JSON array into a list through a GsonParser, one element at a time.
 */
package com.selvanix.core.c;

import com.google.gson.JsonElement;
import com.selvanix.music.a.b.GsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    /**
     * Parses each element of a JSON array. An absent or non-array element gives an empty list.
     */
    public static <T> List<T> parseList(JsonElement element, GsonParser<T> parser) {
        List<T> list = new ArrayList<>();
        // Items keep their order, and a JSON null item becomes a null entry because Gson parses it
        // to null.
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray())
                list.add(parser.parse(item));
        }
        return list;
    }
}
