/*
 * Holds one page of artists together with the total count across all pages.
 */
package com.selvanix.sdk.entities;

import java.util.List;

public class ArtistBook {
    private int totalNumber;
    private List<OnlineArtist> artists;

    public int getTotalNumber() {
        return totalNumber;
    }

    public List<OnlineArtist> getArtists() {
        return artists;
    }
}
