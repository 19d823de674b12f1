/*
 * Names the six tag fields that AudioTags maps to ID3v2 frames.
 */
package com.selvanix.audio.b;

public class Tag {
    /**
     * The keys of a tag map.
     */
    public enum Key {
        TITLE, SINGER, ALBUM, ARTIST, DISC, TRACK
    }
}
