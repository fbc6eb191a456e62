/*
 * Collects device, network, SIM and package facts for the SDK. Each read is guarded, so a missing
 * permission, service or file yields "", 0, -1 or "none" instead of an exception. Some getters
 * take a Context; others use the library's context and return their default while the library has
 * no instance. getUdid caches its answer in a static field for the life of the process and keeps a
 * generated id in its own preferences file. callPhone and install start activities and only log
 * when no activity handles them.
 */
package com.talvetro.lib.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.talvetro.lib.internal.LibraryImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.UUID;

/**
 * Device, network, SIM and package facts, and the permission checks around them. Every getter
 * answers "" (or the documented default) when the fact cannot be read, never throws.
 */
public final class PermissionUtil {
	/** Operator codes of getOperatorType. */
	public static final int OPERATOR_UNKNOWN = 0;
	public static final int OPERATOR_CHINA_MOBILE = 512;
	public static final int OPERATOR_UNICOM = 513;
	public static final int OPERATOR_TELECOM = 515;

	/**
	 * This preferences file is separate from the one KeyValueStore reads.
	 */
	private static final String UDID_PREFS = "dgc_device";
	/**
	 * A process-wide cache set on the first getUdid call; later calls return it even when given
	 * another Context.
	 */
	private static String udid;

	private PermissionUtil() {
	}

	/**
	 * Null while LibraryImpl has no instance, and callers then return their default.
	 */
	private static Context libraryContext() {
		final LibraryImpl library = LibraryImpl.getLibrary();
		return library == null ? null : library.getContext();
	}

	private static TelephonyManager telephony(Context context) {
		// Null without a context; every caller tests for null before use.
		return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static boolean hasPermission(Context context, String permission) {
		if (context == null) {
			return false;
		}
		// Checks the grant for this app's own package; a null context counts as not granted.
		return context.getPackageManager().checkPermission(permission, context.getPackageName())
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Whether the app may use the network at all.
	 */
	public static boolean hasPermission(Context context) {
		return hasPermission(context, "android.permission.INTERNET");
	}

	public static String getAppName(Context context) {
		try {
			final PackageManager manager = context.getPackageManager();
			final ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), 0);
			final CharSequence label = manager.getApplicationLabel(info);
			return label == null ? "" : label.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Highest frequency of the first CPU in kHz, 0 when unknown.
	 */
	public static long getCpuFrequency() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			final String line = reader.readLine();
			// The file holds one number in kHz, e.g. "1800000" for 1.8 GHz. A missing file or a
			// non-numeric line gives 0.
			return line == null ? 0L : Long.parseLong(line.trim());
		} catch (Exception e) {
			return 0L;
		} finally {
			// Closed in finally, so the reader is released on both the return path and the failure
			// path.
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * The IMEI when readable, else the Android id.
	 */
	public static String getDeviceId(Context context) {
		// getImei never returns null, so the length test is enough; an empty IMEI falls back to
		// the Android id.
		final String imei = getImei(context);
		if (imei.length() > 0) {
			return imei;
		}
		try {
			final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * First Google account name on the device, "" without one (or without GET_ACCOUNTS).
	 */
	public static String getGoogleAccount() {
		final Context context = libraryContext();
		// Without the library context or the GET_ACCOUNTS grant, no account lookup is attempted.
		if (context == null || !hasPermission(context, "android.permission.GET_ACCOUNTS")) {
			return "";
		}
		try {
			final Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
			// Only the first account of that type is used, in the order AccountManager returns
			// them.
			return accounts.length > 0 ? accounts[0].name : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		try {
			final TelephonyManager manager = telephony(context);
			// Any exception from the manager, for instance because of a missing permission, gives
			// "".
			final String id = manager == null ? null : manager.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			final TelephonyManager manager = telephony(context);
			// Guarded the same way as getImei; getOperatorType reads this subscriber id first.
			final String id = manager == null ? null : manager.getSubscriberId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPhoneNumber() {
		try {
			// Uses the library's context, so it returns "" while the library has no instance.
			final TelephonyManager manager = telephony(libraryContext());
			final String number = manager == null ? null : manager.getLine1Number();
			return number == null ? "" : number;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * -1 when there is no usable SIM, else TelephonyManager's SIM state.
	 */
	public static int getSimState(Context context) {
		try {
			final TelephonyManager manager = telephony(context);
			// Every state other than ready gives -1, so a non-negative result always equals
			// SIM_STATE_READY.
			if (manager == null || manager.getSimState() != TelephonyManager.SIM_STATE_READY) {
				return -1;
			}
			return manager.getSimState();
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * The SIM's operator: 512 China Mobile, 513 Unicom, 515 Telecom, 0 other or no SIM (by the
	 * IMSI's MCC+MNC, or the SIM operator code).
	 */
	public static int getOperatorType(Context context) {
		String code = getImsi(context);
		// An IMSI shorter than five digits, including an empty one, falls back to the SIM operator
		// code.
		if (code.length() < 5) {
			try {
				final TelephonyManager manager = telephony(context);
				code = manager == null ? "" : manager.getSimOperator();
			} catch (Exception e) {
				code = "";
			}
		}
		if (code == null || code.length() < 5) {
			return OPERATOR_UNKNOWN;
		}
		// Only the first five digits are compared; example: a code starting 46001 gives 513.
		final String prefix = code.substring(0, 5);
		if (prefix.equals("46000") || prefix.equals("46002") || prefix.equals("46007") || prefix.equals("46008")) {
			return OPERATOR_CHINA_MOBILE;
		}
		if (prefix.equals("46001") || prefix.equals("46006") || prefix.equals("46009")) {
			return OPERATOR_UNICOM;
		}
		if (prefix.equals("46003") || prefix.equals("46005") || prefix.equals("46011")) {
			return OPERATOR_TELECOM;
		}
		return OPERATOR_UNKNOWN;
	}

	/**
	 * First non-loopback IPv4 address, "" without one.
	 */
	public static String getIpAddress() {
		try {
			final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				final Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					final InetAddress address = addresses.nextElement();
					// A 4-byte address is IPv4. IPv6 and loopback addresses are skipped, and the
					// first match in interface order wins.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		// Reached when no interface has such an address or when the enumeration fails.
		return "";
	}

	private static NetworkInfo activeNetwork(Context context) {
		try {
			// A failing service lookup gives null, which the callers treat as no network.
			final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return manager == null ? null : manager.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		final NetworkInfo info = context == null ? null : activeNetwork(context);
		// The active network must be connected, not merely present.
		return info != null && info.isConnected();
	}

	/**
	 * "wifi", the mobile subtype name in lower case (e.g. "edge", "lte"), "mobile", or "none".
	 */
	public static String getNetworkType(Context context) {
		final NetworkInfo info = context == null ? null : activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Wi-Fi wins before any subtype. For a mobile network the subtype name is lower-cased
		// ("LTE" gives "lte"), and without a subtype the type name is used.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		final String subtype = info.getSubtypeName();
		if (subtype != null && subtype.length() > 0) {
			return subtype.toLowerCase();
		}
		final String type = info.getTypeName();
		return type == null ? "mobile" : type.toLowerCase();
	}

	/**
	 * "<width>x<height>" in pixels.
	 */
	public static String getResolution(Context context) {
		try {
			final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Example: a display 1080 pixels wide and 1920 high gives "1080x1920".
			return metrics.widthPixels + "x" + metrics.heightPixels;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A stable id of this install on this device: the Android id, else a random id kept in the
	 * app's preferences.
	 */
	public static synchronized String getUdid(Context context) {
		// Synchronized, so two first calls cannot both generate and store different ids.
		if (udid != null) {
			return udid;
		}
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		// A missing or empty Android id, or the one listed value, is replaced by the stored id, or
		// else by a new 32-character UUID hex string.
		if (id == null || id.length() == 0 || "9774d56d682e549c".equals(id)) {
			final SharedPreferences prefs = context.getSharedPreferences(UDID_PREFS, 0);
			id = prefs.getString("udid", null);
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				// commit writes synchronously, so the id is stored before it is returned.
				prefs.edit().putString("udid", id).commit();
			}
		}
		// Cached even when it came from the Android id, so later calls skip both lookups.
		udid = id;
		return udid;
	}

	/**
	 * MD5 (hex) of the app's first signing certificate, "" when unknown.
	 */
	@SuppressWarnings("deprecation")
	public static String getApkSignature(Context context) {
		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			final Signature[] signatures = info.signatures;
			if (signatures == null || signatures.length == 0) {
				return "";
			}
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			// The MD5 digest is 16 bytes, so the result is 32 lower-case hex characters.
			return HexUtil.toHex(digest.digest(signatures[0].toByteArray()));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Opens the dialer with the number.
	 */
	public static void callPhone(Context context, String number) {
		final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		// ACTION_DIAL only opens the dialer with the number filled in and the user places the
		// call. NEW_TASK lets a context that is not an activity start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			LibLog.error("PermissionUtil", "no dialer", e);
		}
	}

	/**
	 * Hands the APK file to the package installer. From API 24 the file goes out as a content URI
	 * of the app's FileProvider (authority "<package>.fileprovider"), when the app has one.
	 */
	public static void install(Context context, File file) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// The read grant lets the installer open a content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Uri uri = null;
		// From API 24 a file URI passed to another app is refused, so a content URI is tried
		// first. FileProvider is found by reflection, so the library needs no compile-time
		// dependency on androidx.
		if (android.os.Build.VERSION.SDK_INT >= 24) {
			try {
				final Class<?> provider = Class.forName("androidx.core.content.FileProvider");
				uri = (Uri) provider.getMethod("getUriForFile", Context.class, String.class, File.class)
						.invoke(null, context, context.getPackageName() + ".fileprovider", file);
			} catch (Exception e) {
				// A missing FileProvider class, or no matching provider, falls through to a plain
				// file URI.
				uri = null;
			}
		}
		if (uri == null) {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		try {
			// A device with no activity for the installer intent only logs the failure.
			context.startActivity(intent);
		} catch (Exception e) {
			LibLog.error("PermissionUtil", "cannot start installer", e);
		}
	}
}
