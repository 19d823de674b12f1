/*
 * Holds a summary search reply: the songs, albums, artists and collects that match the key, plus
 * exactSearch, which is null when no item's name equals the key, as the summary test for love
 * expects.
 */
package com.selvanix.sdk.entities;

import java.util.List;

public class SearchSummaryResult {
    private List<OnlineSong> songs;
    private List<OnlineAlbum> albums;
    private List<OnlineArtist> artists;
    private List<OnlineCollect> collects;
    private ExactSearch exactSearch;

    public List<OnlineSong> getSongs() {
        return songs;
    }

    public List<OnlineAlbum> getAlbums() {
        return albums;
    }

    public List<OnlineArtist> getArtists() {
        return artists;
    }

    public List<OnlineCollect> getCollects() {
        return collects;
    }

    public ExactSearch getExactSearch() {
        return exactSearch;
    }
}
