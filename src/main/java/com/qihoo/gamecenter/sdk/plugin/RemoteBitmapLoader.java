/*
 * Downloads images by URL into a cache folder under the app cache directory and decodes them to
 * Bitmaps. Each call first removes cache files older than seven days, then names the file by the
 * MD5 of the URL, decodes it if present, and otherwise downloads into a _temp file that is renamed
 * into place only if the copy finished.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class RemoteBitmapLoader {

    private static final String CACHE_FOLDER = "remote_pic";

    /**
     * 缓存7天
     */
    private static final long CACHE_TIME = 7 * 24 * 3600 * 1000l;
    
    private static final String tag = "Utils.RemoteBitmap";


    /**
     * Blocks on network and disk I/O. Returns null when the download fails or the file can't be
     * decoded.
     */
    public static Bitmap loadRemoteBitmap(Context context, String url) {
        File file = new File(context.getCacheDir(), CACHE_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }

        // 清理缓存
        clearExpiredCache(file);

        // Hashing gives a fixed-length file name with no path characters, and one URL always maps
        // to the same file.
        String md5 = Md5Util.md5(url);
        file = new File(file, md5);
        String imagePath = file.getAbsolutePath();
        Bitmap bitmap = null;

        // 缓存中存在图片
        if (file.exists()) {
            // A cached file that no longer decodes yields null and is not fetched again until it
            // expires.
            bitmap = BitmapFactory.decodeFile(imagePath);
            PluginLog.debug(tag, "loadPic from cache : " + imagePath);
        } else {
            PluginLog.debug(tag, "loadPic from url begin : " + url);
            // Writing to a separate name keeps a half-written file from being taken as a cache hit
            // by a later call.
            File tmpFile = new File(file.getAbsolutePath() + "_temp");
            try {

                URL imageUrl = new URL(url);
                URLConnection urlConnection = imageUrl.openConnection();
                urlConnection.connect();
                InputStream is = urlConnection.getInputStream();
                try {
                    // Make sure the temp file can be written before opening it
                    if (tmpFile.exists()) {
                        if (tmpFile.isDirectory()) {
                            throw new IOException("File '" + tmpFile + "' exists but is a directory");
                        }
                        if (!tmpFile.canWrite()) {
                            throw new IOException("File '" + tmpFile + "' cannot be written to");
                        }
                    } else {
                        File parent = tmpFile.getParentFile();
                        if (parent != null && !parent.exists() && !parent.mkdirs()) {
                            throw new IOException("File '" + tmpFile + "' could not be created");
                        }
                    }
                    FileOutputStream os = new FileOutputStream(tmpFile);
                    try {
                        StreamUtils.copy(is, os);
                    } finally {
                        StreamUtils.closeQuietly(os);
                    }
                } finally {
                    StreamUtils.closeQuietly(is);
                }
            } catch (Exception e) {
                PluginLog.errorWithThrowable(tag, "loadPic from url error : " + e.getMessage(), e);
                // Any failure, from URL parsing through connecting and writing, is logged and its
                // partial temp file removed.
                tmpFile.delete();
            }

            // A failed copy deletes its temp file, so only a complete download is renamed and
            // decoded; a bad decode gives null.
            if (tmpFile.exists()) {
                tmpFile.renameTo(file);
                bitmap = BitmapFactory.decodeFile(imagePath);
            }
        }

        return bitmap;

    }

    /**
     * 清除过期缓存
     */
    private static void clearExpiredCache(File file) {
        // Age is taken from lastModified, e.g. a file written eight days ago has lastModified plus
        // seven days before now and is deleted; directories are skipped.
        File[] files = file.listFiles();
        long currentTime = System.currentTimeMillis();

        for (int i = 0; i < files.length; i++) {
            file = files[i];
            if (file.isFile() && file.exists()) {
                if (file.lastModified() + CACHE_TIME < currentTime) {
                    PluginLog.debug(tag, "delete  cache : " + file);
                    file.delete();

                }
            }
        }

    }
}
