/*
 * Holds one group of suggestion strings, in the order the reply lists them.
 */
package com.selvanix.sdk.entities;

import java.util.List;

/**
 * Tips of one type: "song", "album" or "artist".
 */
public class SearchTipBlock {
    private String type;
    private List<String> tips;

    public String getType() {
        return type;
    }

    public List<String> getTips() {
        return tips;
    }
}
