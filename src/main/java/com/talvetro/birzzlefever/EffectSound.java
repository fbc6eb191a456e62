package com.talvetro.birzzlefever;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sound effects for the engine on a SoundPool. Native code preloads and plays effects by path
 * (assets unless the path starts with "/"); BirzzleFever pauses them in onPause and ends them on
 * exit.
 */
public class EffectSound {
	private static final String TAG = "[Birzzle]";

	private static final int MAX_SIMULTANEOUS_STREAMS = 5;
	private static final int SOUND_QUALITY = 5;
	private static final float SOUND_RATE = 1.0f;
	private static final int SOUND_PRIORITY = 1;

	private static Context mContext = null;
	private static SoundPool mSoundPool = null;
	private static float mVolume = 0.5f;

	// path -> sound id of the pool
	private static HashMap<String, Integer> mPathSoundIDMap = new HashMap<String, Integer>();
	// path -> stream ids started for it
	private static HashMap<String, ArrayList<Integer>> mPathStreamIDsMap = new HashMap<String, ArrayList<Integer>>();

	public EffectSound(Context context) {
		mContext = context;
		initData();
	}

	private static void initData() {
		mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS, AudioManager.STREAM_MUSIC, SOUND_QUALITY);
		mPathSoundIDMap.clear();
		mPathStreamIDsMap.clear();
		mVolume = 0.5f;
	}

	public static int preloadEffect(String path) {
		Integer soundID = mPathSoundIDMap.get(path);
		if (soundID == null) {
			soundID = Integer.valueOf(createSoundIDFromAsset(path));
			if (soundID.intValue() != 0) {
				mPathSoundIDMap.put(path, soundID);
			}
		}
		return soundID.intValue();
	}

	public static void unloadEffect(String path) {
		ArrayList<Integer> streamIDs = mPathStreamIDsMap.get(path);
		if (streamIDs != null) {
			for (Integer streamID : streamIDs) {
				mSoundPool.stop(streamID.intValue());
			}
		}
		mPathStreamIDsMap.remove(path);

		Integer soundID = mPathSoundIDMap.remove(path);
		if (soundID != null) {
			mSoundPool.unload(soundID.intValue());
		}
	}

	/**
	 * Plays an effect and returns its stream id (0 when it could not be played).
	 */
	public static int playEffect(String path, boolean isLoop) {
		int soundID = preloadEffect(path);
		if (soundID == 0) {
			return 0;
		}

		int streamID = mSoundPool.play(soundID, mVolume, mVolume, SOUND_PRIORITY,
				isLoop ? -1 : 0, SOUND_RATE);

		ArrayList<Integer> streamIDs = mPathStreamIDsMap.get(path);
		if (streamIDs == null) {
			streamIDs = new ArrayList<Integer>();
			mPathStreamIDsMap.put(path, streamIDs);
		}
		streamIDs.add(Integer.valueOf(streamID));
		return streamID;
	}

	public static void stopEffect(int streamID) {
		mSoundPool.stop(streamID);

		for (ArrayList<Integer> streamIDs : mPathStreamIDsMap.values()) {
			if (streamIDs.remove(Integer.valueOf(streamID))) {
				break;
			}
		}
	}

	public static void pauseAllEffect() {
		if (mSoundPool != null) {
			mSoundPool.autoPause();
		}
	}

	public static void resumeAllEffect() {
		if (mSoundPool != null) {
			mSoundPool.autoResume();
		}
	}

	public static void setEffectsVolume(float volume) {
		if (volume < 0.0f) {
			volume = 0.0f;
		}
		if (volume > 1.0f) {
			volume = 1.0f;
		}
		mVolume = volume;

		for (ArrayList<Integer> streamIDs : mPathStreamIDsMap.values()) {
			for (Integer streamID : streamIDs) {
				mSoundPool.setVolume(streamID.intValue(), mVolume, mVolume);
			}
		}
	}

	/**
	 * Releases the pool and forgets every loaded effect.
	 */
	public static void end() {
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		mPathStreamIDsMap.clear();
		mPathSoundIDMap.clear();
		initData();
	}

	private static int createSoundIDFromAsset(String path) {
		int soundID = 0;
		try {
			if (path.startsWith("/")) {
				soundID = mSoundPool.load(path, 0);
			} else {
				soundID = mSoundPool.load(mContext.getAssets().openFd(path), 0);
			}
		} catch (Exception e) {
			soundID = 0;
			Log.e(TAG, "createSoundIDFromAsset(" + path + "): " + e);
		}
		return soundID;
	}
}
