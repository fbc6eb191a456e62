/*
 * Holds one static SoundPool shared by all instances; building an instance or calling end replaces
 * it with a new pool, so after end the pool is never null.
 */
package com.talvetro.birzzlefever;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Sound effects for the engine on a SoundPool. BirzzleFever pauses them in onPause and ends them
 * on exit.
 */
public class EffectSound {
	private static final int MAX_SIMULTANEOUS_STREAMS = 5;
	private static final int SOUND_QUALITY = 5;

	private static Context mContext = null;
	private static SoundPool mSoundPool = null;

	public EffectSound(Context context) {
		mContext = context;
		initData();
	}

	private static void initData() {
		// Plays on the music stream, so the music volume also sets effect volume; SOUND_QUALITY is
		// passed as SoundPool's srcQuality.
		mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS, AudioManager.STREAM_MUSIC, SOUND_QUALITY);
	}

	public static void pauseAllEffect() {
		if (mSoundPool != null) {
			// autoPause pauses every active stream of the pool.
			mSoundPool.autoPause();
		}
	}

	/**
	 * Releases the pool and starts a new one.
	 */
	public static void end() {
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		initData();
	}
}
