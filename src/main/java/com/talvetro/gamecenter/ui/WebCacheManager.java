/*
 * Chooses and creates the folder where web content is cached and publishes its path as static
 * strings: .skynet on external storage when write permission is held and storage is mounted,
 * otherwise .skynet under the app's files directory. getInstance must run before initCacheDir,
 * which reads the static instance directly; reset repeats the choice later. An existing folder
 * sends MSG_DIR_READY to CacheHandler, a newly created one sends no message. The static getters
 * return null until the matching setup has run.
 */
package com.talvetro.gamecenter.ui;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.talvetro.lib.util.PermissionUtil;

import java.io.File;

/**
 * 管理缓存目录
 * 
 */
public final class WebCacheManager {
	public static final String SKYNET_NAME = "skynet";
	public static final String SKYNET_DIR_NAME = ".skynet";

	static final String CACHE_DIR_NAME = "webViewCache"; //$NON-NLS-1$

	static final int MODE_INTERNAL = 0;
	static final int MODE_EXTERNAL = 1;

	static final int MSG_DIR_READY = 2;

	/**
	 * Created by the first getInstance call with that call's context; contexts passed later are
	 * ignored.
	 */
	static WebCacheManager instance;

	private static String fileUrlPrefix = null;
	private static String dirPath = null;

	boolean ready = false;

	boolean mounted = false;

	Context context;

	Handler handler;

	Handler mainHandler;

	private static String assetUrl;

	public static WebCacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new WebCacheManager(context);
		}

		return instance;
	}

	public static void initCacheDir() {
		WebCacheManager wc = instance;
		// Requires both write permission and mounted storage; failing either uses the internal
		// files directory.
		if (PermissionUtil.hasPermission(wc.context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				&& Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
			final File sdCardDir = Environment.getExternalStorageDirectory();
			final File cacheDirFile = new File(sdCardDir, SKYNET_DIR_NAME);
			// The paths below are set whether the folder existed or was just created.
			if (cacheDirFile.exists() && cacheDirFile.isDirectory()) {
				wc.notifyDirReady();
			} else {
				cacheDirFile.mkdirs();
			}

			fileUrlPrefix = "file://" + cacheDirFile.getAbsolutePath() + "/"; //$NON-NLS-1$ //$NON-NLS-2$

			dirPath = new StringBuilder(cacheDirFile.getAbsolutePath())
					.append("/").toString(); //$NON-NLS-1$

		} else {
			wc.useFilesDirFallback();
		}
	}

	/**
	 * Sets up the cache directory again (the storage was mounted or unmounted); does nothing
	 * before getInstance.
	 */
	public static void reset() {
		// Returns quietly when getInstance has not run yet.
		WebCacheManager wc = instance;
		if (wc != null) {
			wc.resolveCacheDir();
		}
	}

	public static String getFileUrlPrefix() {
		return fileUrlPrefix;
	}

	public static String getCacheDirPath() {
		return dirPath;
	}

	public static String getAssetUrl() {
		return assetUrl;
	}

	private WebCacheManager(Context context) {
		this.context = context;

		// new Handler() binds to the calling thread's Looper, so the constructor must run on a
		// thread that has one.
		mainHandler = new Handler();

		// Static, yet only set here, so getAssetUrl returns null until the first instance exists.
		assetUrl = "file:///android_asset/" + SKYNET_NAME + "/";

		handler = new CacheHandler(this);
	}

	/**
	 * Same choice as initCacheDir, but delegates external setup to setupCacheDir.
	 */
	private void resolveCacheDir() {
		if (!PermissionUtil.hasPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			useFilesDirFallback();
		} else if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			final File sdCardDir = Environment.getExternalStorageDirectory();
			setupCacheDir(sdCardDir);
		} else {
			useFilesDirFallback();
		}
	}

	private void setupCacheDir(File dir) {
		final File cacheDirFile = new File(dir, SKYNET_DIR_NAME);
		if (cacheDirFile.exists() && cacheDirFile.isDirectory()) {
			notifyDirReady();
		} else {
			cacheDirFile.mkdirs();
		}

		fileUrlPrefix = "file://" + cacheDirFile.getAbsolutePath() + "/"; //$NON-NLS-1$ //$NON-NLS-2$

		dirPath = new StringBuilder(cacheDirFile.getAbsolutePath()).append("/")
				.toString(); //$NON-NLS-1$
	}

	/**
	 * The internal files directory needs no storage permission, so this path works whichever check
	 * failed.
	 */
	private void useFilesDirFallback() {
		File filesDir = context.getFilesDir();
		File cacheDirFile = new File(filesDir, SKYNET_DIR_NAME);
		final File targetDir = new File(filesDir, SKYNET_DIR_NAME);
		if (targetDir.exists() && targetDir.isDirectory()) {
			notifyDirReady();
		} else {
			targetDir.mkdirs();
		}

		fileUrlPrefix = "file://" + cacheDirFile.getAbsolutePath() + "/"; //$NON-NLS-1$ //$NON-NLS-2$

		dirPath = new StringBuilder(cacheDirFile.getAbsolutePath()).append("/")
				.toString(); //$NON-NLS-1$
	}

	private void notifyDirReady() {
		// Obtains a message aimed at handler and queues it, so CacheHandler receives it on the
		// handler's thread.
		Message.obtain(handler, MSG_DIR_READY).sendToTarget();
	}
}
