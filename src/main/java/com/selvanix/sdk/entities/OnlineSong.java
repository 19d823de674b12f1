/*
 * Holds a song parsed from JSON with underscore keys, so cd_serial fills cdSerial. singers and
 * artistName stay separate and become the SINGER and ARTIST tags in TagsTest. The tests pass
 * listenFile to Encryptor.decryptUrl to get a playable address, and Quality picks the version a
 * song request asks for.
 */
package com.selvanix.sdk.entities;

public class OnlineSong {
    private long songId;
    private String songName;
    private String albumName;
    private String artistName;
    private String singers;
    private int cdSerial;
    private int track;
    private String lyricFile;
    private String listenFile;

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getSingers() {
        return singers;
    }

    public int getCdSerial() {
        return cdSerial;
    }

    public int getTrack() {
        return track;
    }

    public String getLyricFile() {
        return lyricFile;
    }

    public String getListenFile() {
        return listenFile;
    }

    /**
     * Listen quality, sent by name as "type": L low, H high.
     */
    public enum Quality {
        L, H
    }
}
