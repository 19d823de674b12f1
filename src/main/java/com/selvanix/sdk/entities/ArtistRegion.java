/*
 * Artist regions used to select an artist listing or an artist book.
 */
package com.selvanix.sdk.entities;

public enum ArtistRegion {
    chinese, western, japanese, korean
}
