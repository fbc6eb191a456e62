/*
 * Reports whether any package from a fixed list of names is installed, by asking the
 * PackageManager for each name in turn and stopping at the first one found.
 */
package com.talvetro.birzzlefever;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Anti-cheat check: looks for installed game hacking tools (memory editors, speed hacks and
 * purchase crackers) by package name.
 */
public class CheckStability {
	private static final String TAG = "[Birzzle]";

	// package names of known game hacking tools
	private static final String[] HACKING_TOOLS = {
		"com.cih.game_cih",						// GameCIH
		"com.cih.gamecih",
		"com.cih.gamecih2",
		"cn.maocai.gamekiller",					// Game Killer
		"com.killerapp.gamekiller",
		"catch_.me_.if_.you_.can_",				// GameGuardian
		"org.sbtools.gamehack",					// SB Game Hacker
		"com.huluxia.gametools",				// game modifier
		"com.doubee.ig",						// memory editor
		"cc.madkite.freedom",					// Freedom (purchase crack)
		"com.chelpus.lackypatch",				// Lucky Patcher
		"com.dimonvideo.luckypatcher",
		"com.android.vending.billing.InAppBillingService.LUCK",
	};

	/**
	 * Used only to reach the PackageManager.
	 */
	private Context mContext;

	public CheckStability(Context context) {
		mContext = context;
	}

	/**
	 * Returns true when any known hacking tool is installed.
	 */
	public boolean CheckHackingTool() {
		// Names are tried in array order and the first installed one is logged and ends the
		// search, so the log shows at most one package.
		for (int i = 0; i < HACKING_TOOLS.length; i++) {
			if (isAppInstalled(HACKING_TOOLS[i])) {
				Log.e(TAG, "hacking tool found : " + HACKING_TOOLS[i]);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when a package of that name is installed.
	 */
	public boolean isAppInstalled(String packageName) {
		PackageManager packageManager = mContext.getPackageManager();
		try {
			// Flags 0 asks only for basic info; NameNotFoundException is the sole sign that the
			// name is not installed.
			packageManager.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
