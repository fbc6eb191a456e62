/*
 * Keeps the player and its paused flag in static fields shared by every instance, so each new
 * instance resets them and the static methods act on whatever player is current.
 */
package com.talvetro.birzzlefever;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Background music for the engine: one MediaPlayer at a time. BirzzleFever pauses the music in
 * onPause and ends it on exit.
 */
public class BackgroundMusic {
	private static Context mContext = null;
	private static MediaPlayer mBackgroundMediaPlayer = null;
	private static boolean mIsPaused = false;

	public BackgroundMusic(Context context) {
		mContext = context;
		mBackgroundMediaPlayer = null;
		mIsPaused = false;
	}

	public static void pauseBackgroundMusic() {
		if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
			mBackgroundMediaPlayer.pause();
			// mIsPaused turns true only when a playing player was actually paused.
			mIsPaused = true;
		}
	}

	public static boolean isBackgroundMusicPlaying() {
		if (mBackgroundMediaPlayer == null) {
			return false;
		}
		return mBackgroundMediaPlayer.isPlaying();
	}

	/**
	 * Releases the player.
	 */
	public static void end() {
		if (mBackgroundMediaPlayer != null) {
			mBackgroundMediaPlayer.release();
		}
		// Cleared even when there was no player, so later calls see null and do nothing.
		mBackgroundMediaPlayer = null;
		mIsPaused = false;
	}
}
