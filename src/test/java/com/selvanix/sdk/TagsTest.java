/*
 * Round-trips tags through the SDK's tag methods on a tiny MP3 built in a temporary folder. A
 * song's fields go into a copy along with a cover, then are read back by key name and picture
 * size, while the source stays byte-for-byte the same. A second pass with a plain map replaces
 * only the title. The other test covers failure: writing a file onto itself, and reading a missing
 * file.
 */
package com.selvanix.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.gson.JsonParser;
import com.selvanix.music.a.b.GsonParser;
import com.selvanix.sdk.entities.OnlineSong;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Writing and reading MP3 tags on a small MP3 written here.
 */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final XiamiSDK sdk = new XiamiSDK(RuntimeEnvironment.getApplication(), "key", "secret");

    /** Twenty silent MPEG-1 Layer III frames, 128 kbit/s at 44.1 kHz. */
    private File mp3() throws IOException {
        // Frames are 417 bytes apart, so each i is a frame start and i + 2 stays inside the array.
        // Only the first three bytes of each frame are set; the rest stay zero.
        byte[] frames = new byte[417 * 20];
        for (int i = 0; i < frames.length; i += 417) {
            frames[i] = (byte) 0xFF;
            frames[i + 1] = (byte) 0xFB;
            frames[i + 2] = (byte) 0x90;
        }
        File file = folder.newFile("in.mp3");
        Files.write(file.toPath(), frames);
        return file;
    }

    @Test
    public void tagsAndCoverAreWrittenIntoACopy() throws Exception {
        File in = mp3();
        byte[] original = Files.readAllBytes(in.toPath());
        String out = new File(folder.getRoot(), "out.mp3").getPath();
        // GsonParser's naming policy maps these underscore keys onto OnlineSong's fields.
        OnlineSong song = new GsonParser<>(OnlineSong.class).parse(JsonParser.parseString("{\"song_name\":\"Lovely Day\","
                + "\"singers\":\"Aurora Lane\",\"album_name\":\"Endless Love\",\"artist_name\":\"Aurora Lane & Co\","
                + "\"cd_serial\":2,\"track\":7}"));
        Bitmap cover = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.RED);

        assertTrue(sdk.writeFileTags(in.getPath(), out, song, cover));

        // Each key pairs with one song field: SINGER with singers, ARTIST with artist_name, DISC
        // with cd_serial and TRACK with track, with the numbers as strings.
        Map<String, String> expected = new HashMap<>();
        expected.put("TITLE", "Lovely Day");
        expected.put("SINGER", "Aurora Lane");
        expected.put("ALBUM", "Endless Love");
        expected.put("ARTIST", "Aurora Lane & Co");
        expected.put("DISC", "2");
        expected.put("TRACK", "7");
        assertEquals(expected, sdk.readFileTags(out));
        // Only the size is checked: 12 by 8 proves the stored cover decodes, without comparing
        // pixels.
        Bitmap read = sdk.readAPIC(out, new BitmapFactory.Options());
        assertEquals(12, read.getWidth());
        assertEquals(8, read.getHeight());
        // The source must be unchanged and, having no ID3v2 tag, must read as an empty map rather
        // than null.
        assertArrayEquals(original, Files.readAllBytes(in.toPath()));
        assertTrue(sdk.readFileTags(in.getPath()).isEmpty());

        // Tagging the copy again replaces the given tags and keeps the other frames.
        String again = new File(folder.getRoot(), "again.mp3").getPath();
        // This overload takes a tag map directly. With a null picture the cover frame copied from
        // out survives, as the width check below confirms.
        assertTrue(sdk.writeFileTags(out, again, Collections.singletonMap("TITLE", "Lovely Day (Live)"), null, "image/png"));
        Map<String, String> retagged = sdk.readFileTags(again);
        assertEquals("Lovely Day (Live)", retagged.get("TITLE"));
        assertEquals("Endless Love", retagged.get("ALBUM"));
        assertEquals(12, sdk.readAPIC(again, null).getWidth());
    }

    @Test
    public void samePathOrMissingFileFails() throws Exception {
        File in = mp3();
        byte[] original = Files.readAllBytes(in.toPath());
        // Writing onto its own source must fail and leave the bytes as they were; a default
        // OnlineSong is enough because the write never succeeds.
        assertFalse(sdk.writeFileTags(in.getPath(), in.getPath(), new OnlineSong(), null));
        assertArrayEquals(original, Files.readAllBytes(in.toPath()));

        String missing = new File(folder.getRoot(), "missing.mp3").getPath();
        // A missing file gives null from both readers, unlike the empty map of an untagged file.
        assertNull(sdk.readFileTags(missing));
        assertNull(sdk.readAPIC(missing, new BitmapFactory.Options()));
    }
}
