/*
 * Copies a file from the app's assets to a path on disk, replacing whatever file was there. The
 * constructor only stores a context, an intent and a path name.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetCopier {

    private Intent intent = null;
    public Context context = null;
    public String name;

    public AssetCopier(Context context, String path, Intent intent) {
        this.context = context;
        this.intent = intent;
        name = path;
    }
    
    /**
     * copy asset file to destination path, the old file will be deleted automatically
     */
    public static boolean copyAssetToFile(Context context, String assertFilePath, String destPath) {
        // True only after every byte was written and flushed; any IOException from opening the
        // asset onward is logged and gives false, possibly leaving a partial or empty file at
        // destPath.
        boolean success = false;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            is = context.getAssets().open(assertFilePath);

            File outFile = new File(destPath);
            // Deleting first keeps a longer stale file from leaving trailing bytes; the result is
            // ignored, so a missing file is fine.
            outFile.delete();

            outFile.createNewFile();
            fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[4096];
            int byteCount = -1;
            // Copies in 4 KB chunks until read reports end of stream.
            while ((byteCount = is.read(buffer)) > 0) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            success = true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failing close of one still closes the
            // other and doesn't change the result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }
}
