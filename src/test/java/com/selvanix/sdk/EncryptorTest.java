/*
 * Checks that a song's listen address decodes through Encryptor.decryptUrl to the ApiServer's
 * audio path, and that MusicPlayer plays that address under Robolectric's ShadowMediaPlayer. Also
 * checks that text which is not Base64 passes through unchanged. The server runs once for the
 * whole class, and the API address system property points requests at it.
 */
package com.selvanix.sdk;

import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.utils.Encryptor;
import com.selvanix.stub.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The encrypted listen address: decrypted by the native library and played.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptorTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(XiamiSDKTest.KEY, XiamiSDKTest.SECRET);
        // MusicManager.buildUrl reads this property on every request, so it must be set before the
        // first call.
        System.setProperty("selvanix.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void listenAddressIsDecryptedAndPlayed() throws Exception {
        XiamiSDK sdk = new XiamiSDK(RuntimeEnvironment.getApplication(), XiamiSDKTest.KEY, XiamiSDKTest.SECRET);
        OnlineSong song = sdk.findSongByIdSync(1005, OnlineSong.Quality.H);
        String address = Encryptor.decryptUrl(song.getListenFile());
        // Quality H appears in the expected file name, 1005_H.
        assertEquals(server.base() + "/audio/1005_H.mp3", address);

        // The device's media decoder knows how to play the address.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(180000, 0));
        MusicPlayer player = sdk.createMusicPlayer();
        player.setDataSource(address);
        player.prepare();
        player.start();
        assertTrue(player.isPlaying());
        assertEquals(180000, player.getDuration());
        player.release();
    }

    @Test
    public void inputThatIsNotBase64ComesBackUnchanged() {
        assertEquals("not base64!", Encryptor.decryptUrl("not base64!"));
    }
}
