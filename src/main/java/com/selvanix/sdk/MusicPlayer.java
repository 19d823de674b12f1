package com.selvanix.sdk;

import android.media.MediaPlayer;

/**
 * Plays a song from its decrypted listen address.
 */
public class MusicPlayer extends MediaPlayer {
}
