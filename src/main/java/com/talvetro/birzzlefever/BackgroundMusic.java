package com.talvetro.birzzlefever;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Background music for the engine: one MediaPlayer at a time. The static play/stop/resume/volume
 * methods are called by native code; BirzzleFever pauses the music in onPause and ends it on exit.
 * A path that does not start with "/" is read from the APK assets.
 */
public class BackgroundMusic {
	private static final String TAG = "[Birzzle]";

	private static Context mContext = null;
	private static MediaPlayer mBackgroundMediaPlayer = null;
	private static String mCurrentPath = null;
	private static boolean mIsPaused = false;
	private static float mVolume = 0.5f;

	public BackgroundMusic(Context context) {
		mContext = context;
		mBackgroundMediaPlayer = null;
		mCurrentPath = null;
		mIsPaused = false;
		mVolume = 0.5f;
	}

	public static void playBackgroundMusic(String path, boolean isLoop) {
		if (mCurrentPath == null || !mCurrentPath.equals(path) || mBackgroundMediaPlayer == null) {
			// a new file: drop the old player
			if (mBackgroundMediaPlayer != null) {
				mBackgroundMediaPlayer.release();
			}
			mBackgroundMediaPlayer = createMediaplayer(path);
			mCurrentPath = path;
		}

		if (mBackgroundMediaPlayer == null) {
			Log.e(TAG, "playBackgroundMusic: background media player is null");
			return;
		}

		// start from the beginning
		mBackgroundMediaPlayer.stop();
		mBackgroundMediaPlayer.setLooping(isLoop);
		try {
			mBackgroundMediaPlayer.prepare();
			mBackgroundMediaPlayer.seekTo(0);
			mBackgroundMediaPlayer.start();
			mIsPaused = false;
		} catch (Exception e) {
			Log.e(TAG, "playBackgroundMusic: error state " + e);
		}
	}

	public static void stopBackgroundMusic() {
		if (mBackgroundMediaPlayer != null) {
			mBackgroundMediaPlayer.stop();
			mIsPaused = false;
		}
	}

	public static void pauseBackgroundMusic() {
		if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
			mBackgroundMediaPlayer.pause();
			mIsPaused = true;
		}
	}

	public static void resumeBackgroundMusic() {
		if (mBackgroundMediaPlayer != null && mIsPaused) {
			mBackgroundMediaPlayer.start();
			mIsPaused = false;
		}
	}

	public static boolean isBackgroundMusicPlaying() {
		if (mBackgroundMediaPlayer == null) {
			return false;
		}
		return mBackgroundMediaPlayer.isPlaying();
	}

	public static void setBackgroundVolume(float volume) {
		if (volume < 0.0f) {
			volume = 0.0f;
		}
		if (volume > 1.0f) {
			volume = 1.0f;
		}
		mVolume = volume;
		if (mBackgroundMediaPlayer != null) {
			mBackgroundMediaPlayer.setVolume(volume, volume);
		}
	}

	/**
	 * Releases the player; the next playBackgroundMusic creates a new one.
	 */
	public static void end() {
		if (mBackgroundMediaPlayer != null) {
			mBackgroundMediaPlayer.release();
		}
		mBackgroundMediaPlayer = null;
		mCurrentPath = null;
		mIsPaused = false;
	}

	private static MediaPlayer createMediaplayer(String path) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			if (path.startsWith("/")) {
				mediaPlayer.setDataSource(path);
			} else {
				AssetFileDescriptor assetFileDescritor = mContext.getAssets().openFd(path);
				mediaPlayer.setDataSource(assetFileDescritor.getFileDescriptor(),
						assetFileDescritor.getStartOffset(), assetFileDescritor.getLength());
				assetFileDescritor.close();
			}
			mediaPlayer.prepare();
			mediaPlayer.setVolume(mVolume, mVolume);
		} catch (Exception e) {
			mediaPlayer.release();
			mediaPlayer = null;
			Log.e(TAG, "createMediaplayer(" + path + "): " + e);
		}
		return mediaPlayer;
	}
}
