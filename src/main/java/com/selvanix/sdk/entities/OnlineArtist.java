/*
 * Holds an artist parsed from JSON or filled through its setters. description stays null when the
 * reply omits it, as the artist detail test expects when the description is turned off.
 */
package com.selvanix.sdk.entities;

public class OnlineArtist {
    private long artistId;
    private String artistName;
    private String description;

    public long getArtistId() {
        return artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
