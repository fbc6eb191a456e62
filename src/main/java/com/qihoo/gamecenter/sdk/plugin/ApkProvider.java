package com.qihoo.gamecenter.sdk.plugin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the package installer read an APK of the app's private "apks" folder, read-only, through
 * content://&lt;package&gt;.apks/&lt;file name&gt; and the read grant of the install intent: from API 24 an
 * installer may not be handed a file address.
 */
public final class ApkProvider extends ContentProvider {

    static Uri uriFor(Context context, String apkPath) {
        return Uri.parse("content://" + context.getPackageName() + ".apks/" + new File(apkPath).getName());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File dir = getContext().getDir("apks", Context.MODE_PRIVATE);
        return ParcelFileDescriptor.open(new File(dir, new File(uri.getLastPathSegment()).getName()),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
