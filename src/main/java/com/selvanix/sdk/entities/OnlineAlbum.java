/*
 * Holds an album parsed from JSON by key, such as album_name into albumName. description and songs
 * stay null when the reply leaves them out.
 */
package com.selvanix.sdk.entities;

import java.util.List;

public class OnlineAlbum {
    private long albumId;
    private String albumName;
    private String artistName;
    private String description;
    private List<OnlineSong> songs;

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getDescription() {
        return description;
    }

    public List<OnlineSong> getSongs() {
        return songs;
    }
}
