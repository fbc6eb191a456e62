/*
 * Reads one manifest meta-data string through PackageManager with GET_META_DATA for the running
 * package.
 */
package com.telrifen.android.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class MetadataUtils {

	/**
	 * The string value of an application &lt;meta-data&gt; entry of the manifest. Throws when the
	 * application has no meta-data.
	 */
	public static String getMetadata(Context context, String key) throws NameNotFoundException {
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(
				context.getPackageName(), PackageManager.GET_META_DATA);
		// Bundle.getString gives null for a missing key and for a value that is not a string, such
		// as a number written in the manifest.
		return info.metaData.getString(key);
	}
}
