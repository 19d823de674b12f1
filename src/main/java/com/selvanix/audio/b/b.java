package com.selvanix.audio.b;

public class b {
    /**
     * The keys of a tag map.
     */
    public enum a {
        TITLE, SINGER, ALBUM, ARTIST, DISC, TRACK
    }
}
