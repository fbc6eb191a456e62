/*
 * Reaches an optional plug-in class purely through reflection, so the app runs whether or not that
 * class is packaged. Building the single instance calls loadPlugin, which finds the class and its
 * init method and sets available. Each wrapper checks available first: without the plug-in, most
 * hand "" to the callback at once, getAppKey returns "" and logout does nothing. With it, each
 * looks up a static method by name and exact parameter types and invokes it with a null receiver.
 * A reflection or plug-in failure is only logged, and the callback is not called on that path.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvetro.lib.util.LibLog;

import java.lang.reflect.Method;

// The Qihoo plugin is optional and is reached only through reflection.
public final class QihooSns {
	private static final String TAG = "QihooSdk";
	private static final String PLUGIN_CLASS_NAME = "com.talvetro.gamecenter.sns.qihoo.plugin.QihooPackage";
	/**
	 * Field initializers run in textual order. pluginClass and initMethod have no initializers of
	 * their own, so the values loadPlugin assigns to them here are not overwritten afterwards.
	 */
	private boolean available = loadPlugin();
	/**
	 * Non-null only when loadPlugin succeeded; every use is guarded by available.
	 */
	private Class<?> pluginClass;
	private Method initMethod;
	private static QihooSns instance;
	private static Context context;
	/**
	 * A zero-length array used only as the monitor for creating the instance.
	 */
	private static byte[] LOCK = new byte[0];

	/**
	 * Every call replaces the stored context, even when the instance already exists; the instance
	 * itself is built only on the first call that finds it null.
	 */
	public static QihooSns getInstance(Context newContext) {
		context = newContext;
		if (instance == null)
			synchronized (LOCK) {
				instance = new QihooSns();
			}
		return instance;
	}

	/**
	 * getDeclaredMethod matches only methods declared on the plug-in class itself, with exactly
	 * these parameter types. A missing class or method is logged and returns false, which turns
	 * every wrapper into its no-plug-in path.
	 */
	private boolean loadPlugin() {
		boolean loaded = true;
		try {
			this.pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			this.initMethod = this.pluginClass.getDeclaredMethod("init",
					new Class[] { Activity.class, ResultCallback.class });
		} catch (Exception e) {
			LibLog.error("QihooSdk", "Qihoo sdk not found . .---", e);
			loaded = false;
		}
		return loaded;
	}

	public final boolean isAvailable() {
		return this.available;
	}

	/**
	 * Uses the init method cached by loadPlugin. An exception thrown inside the plug-in arrives
	 * wrapped in InvocationTargetException and is only logged.
	 */
	public final void init(Activity activity,
			ResultCallback callback) {
		if (!this.available) {
			if (callback != null)
				callback.onResult("");
		} else
			try {
				this.initMethod.invoke(null, new Object[] {
						activity, callback });
			} catch (Exception e) {
				LibLog.error("QihooSdk", "", e);
			}
	}

	public final void login(Activity activity, boolean autoLogin,
			ResultCallback callback) {
		if (!this.available) {
			if (callback != null)
				callback.onResult("");
		} else
			try {
				// Looked up on each call rather than cached; the primitive boolean parameter must
				// be matched with Boolean.TYPE, not Boolean.class, or the lookup fails.
				Method method = this.pluginClass.getDeclaredMethod("login",
						new Class[] { Activity.class, Boolean.TYPE,
								ResultCallback.class });
				method.invoke(null, new Object[] {
						activity, Boolean.valueOf(autoLogin),
						callback });
			} catch (Exception e) {
				LibLog.error("QihooSdk", "", e);
			}
	}

	public final void getBilateral(Context context, String token,
			int start, int count, ResultCallback callback) {
		if (!this.available) {
			if (callback != null)
				callback.onResult("");
		} else
			try {
				// Integer.TYPE matches the plug-in's int parameters, and the ints are boxed for
				// invoke, which unboxes them again.
				Method method = this.pluginClass.getDeclaredMethod(
						"getBilateral",
						new Class[] { Context.class, String.class, Integer.TYPE,
								Integer.TYPE, ResultCallback.class });
				method.invoke(null, new Object[] {
						context, token, Integer.valueOf(start),
						Integer.valueOf(count), callback });
			} catch (Exception e) {
				LibLog.error("QihooSdk", "", e);
			}
	}

	public final void getInviteFriends(Context context,
			String token, int start, int count,
			ResultCallback callback) {
		if (!this.available) {
			if (callback != null)
				callback.onResult("");
		} else
			try {
				// The plug-in method is named getInviteQihooFriends even though this wrapper is
				// getInviteFriends.
				Method method = this.pluginClass
						.getDeclaredMethod("getInviteQihooFriends", new Class[] {
								Context.class, String.class, Integer.TYPE,
								Integer.TYPE, ResultCallback.class });
				method.invoke(null, new Object[] { context,
						token, Integer.valueOf(start),
						Integer.valueOf(count), callback });
			} catch (Exception e) {
				LibLog.error("QihooSdk", "", e);
			}
	}

	public final void doInviteFriend(Context context,
			String token, String targetIds, String content,
			String extra, ResultCallback callback) {
		if (!this.available) {
			if (callback != null)
				callback.onResult("");
		} else
			try {
				// targetIds travels as one string; any splitting into ids is up to the plug-in.
				Method method = this.pluginClass.getDeclaredMethod(
						"doQihooSdkInviteFriend", new Class[] { Context.class,
								String.class, String.class, String.class,
								String.class, ResultCallback.class });
				method.invoke(null, new Object[] {
						context, token, targetIds, content,
						extra, callback });
			} catch (Exception e) {
				LibLog.error("QihooSdk", "", e);
			}
	}

	public final void uploadScore(Context context, String token,
			int score, ResultCallback callback) {
		if (!this.available) {
			if (callback != null)
				callback.onResult("");
		} else
			try {
				Method method = this.pluginClass.getDeclaredMethod(
						"doQihooSdkUploadScore",
						new Class[] { Context.class, String.class,
								Integer.TYPE, ResultCallback.class });
				method.invoke(null, new Object[] { context,
						token, Integer.valueOf(score), callback });
			} catch (Exception e) {
				LibLog.error("QihooSdk", "", e);
			}
	}

	public final void agreeAddFriend(Context context,
			String token, ResultCallback callback) {
		if (!this.available) {
			if (callback != null)
				callback.onResult("");
		} else
			try {
				Method method = this.pluginClass.getDeclaredMethod(
						"doQihooSdkAgreeAddFriend", new Class[] { Context.class,
								String.class, ResultCallback.class });

				method.invoke(null, new Object[] { context,
						token, callback });
			} catch (Exception e) {
				LibLog.error("QihooSdk", "", e);
			}
	}

	/**
	 * Unlike the other wrappers, this does nothing without the plug-in, and it passes null instead
	 * of callback, so this method never calls callback.
	 */
	public final void logout(Context context, ResultCallback callback) {
		if (this.available)
			try {
				Method method = this.pluginClass.getDeclaredMethod(
						"logout", new Class[] { Context.class,
								ResultCallback.class });
				method.invoke(null, new Object[] { context, null });
			} catch (Exception e) {
				LibLog.error("QihooSdk", "", e);
			}
	}

	/**
	 * Hands an Intent to the plug-in's static execute method, with the same no-plug-in and failure
	 * handling as the public wrappers.
	 */
	private void executeIntent(Context context, Intent intent,
			ResultCallback callback) {
		if (!this.available) {
			if (callback != null)
				callback.onResult("");
		} else
			try {
				Method method = this.pluginClass.getDeclaredMethod(
						"execute", new Class[] { Context.class, Intent.class,
								ResultCallback.class });
				method.invoke(null, new Object[] { context,
						intent, callback });
			} catch (Exception e) {
				LibLog.error("QihooSdk", "", e);
			}
	}

	public final void giveGifts(Context context,
			String token, String targetIds, String content,
			String extra, ResultCallback callback) {
		if (!this.available) {
			if (callback != null)
				callback.onResult("");
		} else
			try {
				Method method = this.pluginClass.getDeclaredMethod(
						"doQihooSdkGiveGifts", new Class[] { Context.class,
								String.class, String.class, String.class,
								String.class, ResultCallback.class });
				method.invoke(null, new Object[] {
						context, token, targetIds, content,
						extra, callback });
			} catch (Exception e) {
				LibLog.error("QihooSdk", "", e);
			}
	}

	/**
	 * Returns "" without the plug-in or when the call fails. String.valueOf turns a null return
	 * from the plug-in into the text "null", not "".
	 */
	public final String getAppKey(Context context) {
		String str;
		if (!this.available)
			str = "";
		else
			try {
				Method method = this.pluginClass.getDeclaredMethod("getAppKey",
						new Class[] { Context.class });
				str = String.valueOf(method.invoke(null,
						new Object[] { context }));
			} catch (Exception e) {
				LibLog.error("QihooSdk", "", e);
				str = "";
			}
		return str;
	}

	public final void checkBindSinaWeibo(Context context,
			String token, ResultCallback callback) {
		if (!this.available) {
			if (callback != null)
				callback.onResult("");
		} else
			try {
				Method method = this.pluginClass
						.getDeclaredMethod("doQihooSdkCheckBindSinaWeibo",
								new Class[] { Context.class, String.class,
										ResultCallback.class });
				method.invoke(null, new Object[] { context,
						token, callback });
			} catch (Exception e) {
				LibLog.error("QihooSdk", "", e);
			}
	}

	public final void postMessage(Context context, String token, String message, ResultCallback callback) {
		if (!this.available) {
			if (callback != null)
				callback.onResult("");
		} else
			try {
				Method method = this.pluginClass
						.getDeclaredMethod("postQihooMsg",
								new Class[] { Context.class, String.class,
										String.class, ResultCallback.class });
				method.invoke(null, new Object[] { context,
						token, message, callback });
			} catch (Exception e) {
				LibLog.error("QihooSdk", "", e);
			}
	}

	/**
	 * All results arrive as strings; these wrappers deliver "" when the plug-in is missing.
	 */
	public static abstract interface ResultCallback {
		public abstract void onResult(String result);
	}

	/**
	 * A ResultCallback written as onFinished(String), the name the 360 host uses for its answers.
	 * onResult hands the string on unchanged.
	 */
	public static interface SdkCallback extends ResultCallback {
		public void onFinished(String result);

		public default void onResult(String result) {
			onFinished(result);
		}
	}

	/**
	 * The same callback, used for answers that come back from a plug-in service call.
	 */
	public static interface ResponseListener extends SdkCallback {
	}
}
