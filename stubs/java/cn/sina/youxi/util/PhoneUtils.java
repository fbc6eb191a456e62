/*
 * Stand-in for the Sina Weibo game SDK helper cn.sina.youxi.util.PhoneUtils.
 * Only getPackageInfo, which Wyx.checkVersion calls.
 */
package cn.sina.youxi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PhoneUtils {

	/** The PackageInfo of the app the context belongs to, or null if the system does not know it. */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
