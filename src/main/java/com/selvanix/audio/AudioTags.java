/*
 * Copies MP3 files with new ID3v2.4 tags and reads the tags and embedded picture back, using
 * mp3agic. Writing merges the file's old frames with a map keyed by Tag.Key names. Reading goes
 * through readTag, which treats a file without an ID3v2 tag as an empty tag and an unreadable file
 * as null, so readFileTags and readAPIC give null only when the file cannot be opened or parsed.
 */
package com.selvanix.audio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mpatric.mp3agic.AbstractID3v2Tag;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;
import com.selvanix.audio.b.Tag;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes the ID3v2 tags of MP3 files, keyed by the names of Tag.Key.
 */
public class AudioTags {
    private static final String TAG = "AudioTags";

    /**
     * Writes in with an ID3v2.4 tag to out, keeping the frames of an existing ID3v2 tag that the
     * given tags do not replace. The picture is set only when thumbnail is not null.
     */
    public static boolean writeFileTags(String in, String out, Map<String, String> tags, byte[] thumbnail, String mime) {
        try {
            // Opening parses the whole source, so a missing or non-MP3 file throws here and the
            // method returns false before anything is written.
            Mp3File mp3 = new Mp3File(in);
            ID3v24Tag tag = new ID3v24Tag();
            // The instanceof check also skips a null tag. Copying the old frame sets first is what
            // lets TagsTest expect a later title-only write to keep the album.
            if (mp3.getId3v2Tag() instanceof AbstractID3v2Tag)
                tag.getFrameSets().putAll(((AbstractID3v2Tag) mp3.getId3v2Tag()).getFrameSets());
            // Each key feeds one frame setter: SINGER goes to the artist frame and ARTIST to the
            // album-artist frame, and a key absent from the map passes null.
            tag.setTitle(tags.get(Tag.Key.TITLE.name()));
            tag.setArtist(tags.get(Tag.Key.SINGER.name()));
            tag.setAlbum(tags.get(Tag.Key.ALBUM.name()));
            tag.setAlbumArtist(tags.get(Tag.Key.ARTIST.name()));
            tag.setPartOfSet(tags.get(Tag.Key.DISC.name()));
            tag.setTrack(tags.get(Tag.Key.TRACK.name()));
            if (thumbnail != null)
                tag.setAlbumImage(thumbnail, mime);
            mp3.setId3v2Tag(tag);
            // Saving writes a new file at out, and TagsTest expects false, with the source
            // untouched, when out is the same path as in.
            mp3.save(out);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "writeFileTags failed", e);
            return false;
        }
    }

    /**
     * Returns the tags present in the file, or null when it cannot be read.
     */
    public static Map<String, String> readFileTags(String path) {
        ID3v2 tag = readTag(path);
        if (tag == null)
            return null;
        Map<String, String> tags = new HashMap<>();
        put(tags, Tag.Key.TITLE, tag.getTitle());
        put(tags, Tag.Key.SINGER, tag.getArtist());
        put(tags, Tag.Key.ALBUM, tag.getAlbum());
        put(tags, Tag.Key.ARTIST, tag.getAlbumArtist());
        put(tags, Tag.Key.DISC, tag.getPartOfSet());
        put(tags, Tag.Key.TRACK, tag.getTrack());
        return tags;
    }

    /**
     * Decodes the embedded picture with the given options; null when there is none.
     */
    public static Bitmap readAPIC(String path, BitmapFactory.Options options) {
        ID3v2 tag = readTag(path);
        byte[] image = tag == null ? null : tag.getAlbumImage();
        if (image == null)
            return null;
        return BitmapFactory.decodeByteArray(image, 0, image.length, options);
    }

    private static ID3v2 readTag(String path) {
        try {
            Mp3File mp3 = new Mp3File(path);
            // A file with no ID3v2 tag yields an empty ID3v2.4 tag, so readFileTags gives an empty
            // map for it, not null.
            return mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : new ID3v24Tag();
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + path, e);
            return null;
        }
    }

    private static void put(Map<String, String> tags, Tag.Key key, String value) {
        if (value != null)
            tags.put(key.name(), value);
    }
}
