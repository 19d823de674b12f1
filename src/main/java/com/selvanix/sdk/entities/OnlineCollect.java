/*
 * Holds a collect parsed from JSON: listId, name, description, tags and songs. Gson leaves the
 * last three null when the reply omits them.
 */
package com.selvanix.sdk.entities;

import java.util.List;

public class OnlineCollect {
    private long listId;
    private String collectName;
    private String description;
    private List<String> tags;
    private List<OnlineSong> songs;

    public long getListId() {
        return listId;
    }

    public String getCollectName() {
        return collectName;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<OnlineSong> getSongs() {
        return songs;
    }
}
