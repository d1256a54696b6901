/*
 * All callers share one static MediaPlayer and pause flag. playSound creates the player on first
 * use and resets it on later calls. It then sets up and plays the clip synchronously. After
 * release, the next playSound builds a fresh player.
 */
package com.norrofen.hifish.chat.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.blankj.utilcode.util.LogUtils;

/**
 * Plays voice messages with one shared MediaPlayer. A new playSound stops the clip that is
 * playing; pause/resume follow the screen's onPause/onResume and release frees the player.
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Reset puts the player back to idle so a later playSound can set a new
                    // source; returning false lets MediaPlayer also call the completion listener.
                    mp.reset();
                    return false;
                }
            });
        } else {
            // A player that already holds a source must be reset before setDataSource will accept
            // another.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            isPause = false;
        } catch (Exception e) {
            LogUtils.e("playSound failed: " + e);
            // On failure the player is reset so the next call can reuse it; the error is only
            // logged.
            mMediaPlayer.reset();
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPause = false;
    }
}
