/*
 * Walks through the SDK as an app would and prints each result. It searches for songs, fetches the
 * first hit with its listen address decoded, reads that song's lyric through a callback, then
 * lists an album's tracks. It starts its own ApiServer and sets the API address property first,
 * and stops the server at the end.
 */
package com.selvanix.sdk;

import android.util.Pair;

import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;
import com.selvanix.sdk.utils.Encryptor;
import com.selvanix.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * README's example: the SDK used as an app uses it, against the stand-in server, with Robolectric
 * standing in for the app. Not a test: run it with `mvn -B -q test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        ApiServer server = ApiServer.start("example-key", "example-secret");
        System.setProperty("selvanix.api.url", server.url());
        XiamiSDK sdk = new XiamiSDK(RuntimeEnvironment.getApplication(), "example-key", "example-secret");

        // Asks for at most three songs from page one; the count printed next is the total number
        // of matches, not the page size.
        Pair<QueryInfo, List<OnlineSong>> found = sdk.searchSongSync("love", 3, 1);
        System.out.println("Songs matching \"love\": " + found.first.getResultCount() + ", first page:");
        for (OnlineSong song : found.second)
            System.out.println("  " + song.getSongId() + "  " + song.getSongName() + " - " + song.getArtistName());

        // Fetches the first hit again by id, at high quality, to get its listen file.
        OnlineSong song = sdk.findSongByIdSync(found.second.get(0).getSongId(), OnlineSong.Quality.H);
        System.out.println("Listen address of " + song.getSongName() + ": " + Encryptor.decryptUrl(song.getListenFile()));

        CountDownLatch lyricRead = new CountDownLatch(1);
        sdk.getLrc(song, (code, lyric) -> {
            System.out.print("Lyric (code " + code + "):\n" + lyric);
            lyricRead.countDown();
        });
        // The lyric arrives through a callback, so the latch waits up to ten seconds; the result
        // of the wait is ignored, so a late lyric just goes unprinted.
        lyricRead.await(10, TimeUnit.SECONDS);

        OnlineAlbum album = sdk.getAlbumsDetailSync(102);
        System.out.println("Album " + album.getAlbumName() + " by " + album.getArtistName() + ":");
        // Each track prints as disc-track, from cd_serial and track.
        for (OnlineSong track : album.getSongs())
            System.out.println("  " + track.getCdSerial() + "-" + track.getTrack() + "  " + track.getSongName());
        server.stop();
    }
}
