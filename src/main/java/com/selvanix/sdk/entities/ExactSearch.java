/*
 * Holds the exact match of a summary search. type says what data holds, and parseExactData later
 * turns the raw data element into an artist or an album.
 */
package com.selvanix.sdk.entities;

import com.google.gson.JsonElement;
import com.selvanix.music.a.b.GsonParser;

/**
 * The item whose name equals the search key: an artist or an album, by type.
 */
public class ExactSearch {
    private String type;
    private JsonElement data;
    private OnlineArtist artist;
    private OnlineAlbum album;

    public String getType() {
        return type;
    }

    public JsonElement getData() {
        return data;
    }

    public OnlineArtist getArtist() {
        return artist;
    }

    public OnlineAlbum getAlbum() {
        return album;
    }

    /**
     * Parses data into the artist or the album, as type says.
     */
    public void parseExactData() {
        // Any other type, or a null type, leaves both artist and album as they were.
        if ("artist".equals(type))
            artist = new GsonParser<>(OnlineArtist.class).parse(data);
        else if ("album".equals(type))
            album = new GsonParser<>(OnlineAlbum.class).parse(data);
    }
}
