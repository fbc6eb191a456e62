/*
 * Holds the SDK's shared runtime state and acts as the configurator and listener for HttpClient2
 * requests. Each constructor stores the new object in the static instance, which HttpPostTask
 * reads. attach is the entry point: it registers parse types and property classes once, and sets
 * up the context, package info and connectivity receiver once. It then either reports the current
 * player to listeners or, when online, restarts the background login and runs an update check at
 * most once per day. Subclasses supply keys, saved tokens, versions and custom storage, while
 * request code reads tokens and the user agent back through the overridden getters.
 */
package com.talvetro.lib.internal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talvetro.gamecenter.resource.Account;
import com.talvetro.gamecenter.resource.Ad;
import com.talvetro.gamecenter.resource.Ads;
import com.talvetro.gamecenter.resource.Channel;
import com.talvetro.gamecenter.resource.ExtraInfo;
import com.talvetro.gamecenter.resource.Game;
import com.talvetro.gamecenter.resource.LocalConfig;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.resource.Renren;
import com.talvetro.gamecenter.resource.Security;
import com.talvetro.gamecenter.resource.Sina;
import com.talvetro.gamecenter.resource.Tencent;
import com.talvetro.gamecenter.resource.Union;
import com.talvetro.gamecenter.resource.UpdateResource;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.storage.LocalStorage;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.lib.info.SdkInfoProvider;
import com.talvetro.lib.parse.EventTypeFactory;
import com.talvetro.lib.parse.LogTypeFactory;
import com.talvetro.lib.parse.PlayerTypeFactory;
import com.talvetro.lib.parse.TypeRegistry;
import com.talvetro.lib.parse.UpdateTypeFactory;
import com.talvetro.lib.request.RequestConfigurator;
import com.talvetro.lib.request.RequestTask;
import com.talvetro.lib.util.ParamsCipher;
import com.talvetro.lib.util.PermissionUtil;
import com.talvetro.lib.util.SerializeUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LibraryImpl implements SdkInfoProvider,
										 RequestConfigurator, HttpClient2.RequestListener,
										 HttpClient2.ErrorListener {
	private static final String TAG = "LibraryImpl";
	private static final String AD_SUPPORT_FILE = "ad_support";
	
	/**
	 * Type ids registered with TypeRegistry in registerTypes; CLASS_ID_UPDATE is also passed with
	 * each version/checkupdate request.
	 */
	public static final int CLASS_ID_PLAYER = 100;
	public static final int CLASS_ID_UPDATE = 101;
	public static final int CLASS_ID_LOG = 800;
	public static final int CLASS_ID_EVENT = 801;
	
	/**
	 * Result of a login: onSuccess with the account or onFail with the error info; defaultListener
	 * is the one loginInBackground uses.
	 */
	public interface LoginCallback {
		public void onSuccess(Account accountInfo);
		public void onFail(BaseInfo errorInfo);
	}
	
	/**
	 * checkUpdate hands one of these to UpdateRequestListener together with the request.
	 */
	interface UpdateCallback {
		public void onReady();
		public void onCancel();
		public void onUpdateError(BaseInfo error);
		public void onNoUpdate();
	}
	
	public interface TokenCallback {
		public void onComplete();
	}
	
	/**
	 * Told when a score or achievement post has finished.
	 */
	public interface CompletionListener {
		public void onComplete();
	}
	
	public static final String DEFAULT_INVALID = "-1";
	
	/**
	 * Set by every constructor, so it points at the most recently built library; HttpPostTask
	 * passes it to each request as configurator and listener.
	 */
	static LibraryImpl instance;
	
	protected int status;
	
	/**
	 * Extra listeners, kept in add order; attach notifies each one after the primary listener when
	 * a player is already logged in.
	 */
	protected ArrayList<AppListener> listeners = new ArrayList<AppListener>();
	
	
	/**
	 * Bound to the main looper, so postToMain, postDelayedToMain and the toast methods can be
	 * called from any thread and still run on the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());  //主线程
	
	private final ParamsCipher logger = new ParamsCipher("PARAMS_CIPHER_KEY");
	
	/**
	 * Filled once by initContext with pkg_name, pkg_version and pkg_version_code; before that, or
	 * if the package lookup failed, the package getters return null.
	 */
	private final HashMap<String, String> packageInfoMap = new HashMap<String, String>();
	
	/**
	 * Null until a non-null context reaches the constructor or initContext runs; every savePref
	 * and getPref method needs it set.
	 */
	private SharedPreferences prefs = null;
	
	protected LoginCallback defaultListener = new DefaultLibraryListener(this);
	
	/**
	 * One shared Runnable, so resetLogin can cancel its pending post before posting it again.
	 */
	private final Runnable loginRetryTask = new LoginRetryTask(this);
	
	/**
	 * The app's own token pair from attach; getConfigAccessToken and getConfigRefreshToken read it
	 * directly, so they need attach to have run first (see hasConfig).
	 */
	private TokenPair config;
	
	/**
	 * Static, so one map is shared by all instances and built once per process; getDeviceInfo
	 * refreshes only ip, network_type and location on later calls.
	 */
	static HashMap<String, String> deviceInfoCache;
	
	private String udid;
	/**
	 * Weak reference behind getActivity; the activity field below keeps a strong reference for
	 * getCurrentActivity.
	 */
	private WeakReference<Activity> activityRef;
	
	private Player player;  //当前的玩家对象
	private Game gameInfo;
	private Sina sinaInfo;
	private Renren renrenInfo;
	private Tencent tencentInfo;
	private Security securityInfo;
	private Channel channelInfo;
	Union unionInfo;
	
	protected LocalStorage storage;
	
	protected String userAgent;
	
	protected AppListener listener;
	
	private Activity activity;
	
	Context context;
	
	/**
	 * Set in loginInBackground before the login work starts; in this code it is cleared only
	 * through setLoggingIn.
	 */
	protected boolean loggingIn;
	
	boolean firstRun;
	boolean loggedIn;
	
	protected LibraryImpl(Context context) {
		instance = this;
		if (context != null) {
			// The application context is stored instead of the given one, so the library does not
			// keep an activity alive.
			context = context.getApplicationContext();
			// Mode 0 is Context.MODE_PRIVATE; initContext keeps this prefs object instead of
			// opening it again.
			prefs = context.getSharedPreferences("dgc_basic_config", 0);
			storage = new LocalStorage(context);
			this.context = context;
		}
		// With both flags false, the first attach runs registerTypes and initContext.
		initialized = false;
		contextInitialized = false;
		loggingIn = false;
		loggedIn = false;
		tokenReady = false;
		firstRun = true;
		debugMode = false;
	}
	
	private static void reserved() { }
	
	private AppListener getListener() {
		return listener;
	}
	
	public final void addListener(AppListener listener) {
		// No duplicate check: a listener added twice is notified twice.
		listeners.add(listener);
	}
	
	public final boolean isContextInitialized() {
		return contextInitialized;
	}
	
	private boolean initialized;
	
	private void registerTypes() {
		// The guard is per instance: a later attach skips this, but a newly constructed library
		// runs every registration again.
		if (!initialized) {
			initialized = true;
			TypeRegistry.register(CLASS_ID_PLAYER, PlayerTypeFactory.class);
			TypeRegistry.register(CLASS_ID_UPDATE, UpdateTypeFactory.class);
			TypeRegistry.register(CLASS_ID_LOG, LogTypeFactory.class);
			TypeRegistry.register(CLASS_ID_EVENT, EventTypeFactory.class);
			
			//baseInfo
			Property.registerSubclass(BaseInfo.buildProperties());
			
			//player
			Property.registerSubclass(Player.buildProperties());
			
			//game
			Property.registerSubclass(Game.buildProperties());
			
			//channelinfo
			Property.registerSubclass(Channel.buildProperties());
			
			//sinaInfo
			Property.registerSubclass(Sina.buildProperties());
			
			//renrenInfo
			Property.registerSubclass(Renren.buildProperties());
			
			//ad
			Property.registerSubclass(Ad.buildProperties());
			
			//securityInfo
			Property.registerSubclass(Security.buildProperties());
			
			//account
			Property.registerSubclass(Account.buildProperties());
			
			//unionInfo
			Property.registerSubclass(Union.buildProperties());
			
			//tencentInfo
			Property.registerSubclass(Tencent.buildProperties());
			
			Property.registerSubclass(LocalConfig.buildProperties());
			
			Property.registerSubclass(ExtraInfo.buildProperties());
			
			// Called once, after every type and property class is registered, so a subclass's
			// onInit can rely on them.
			onInit();
		}
	}
	
	protected void onInit() { }
	
	public final void clearListeners() {
		listeners.clear();
	}
	
	public final void attach(Activity activity, TokenPair tokenPair, AppListener listener, boolean initInThread) {
		// Both references move to the new activity; the old weak reference is cleared first so it
		// no longer points at the previous one.
		this.activity = activity;
		if (activityRef != null) {
			activityRef.clear();
		}
		activityRef = new WeakReference<Activity>(activity);
		
		this.config = tokenPair;
		this.listener = listener;
		
		// Registration runs before initContext so the parse types exist before any request below
		// is sent.
		registerTypes();
		
		// activity must be non-null here; its application context is what initContext keeps.
		final Context applicationContext = activity.getApplicationContext();
		
		// Only the first attach has any effect here; true also registers the connectivity
		// receiver.
		initContext(applicationContext, true);
		
		// Already logged in: no login or update check starts, and the primary listener, then each
		// added listener, just receives the current player.
		if (loggedIn) {
			final AppListener currentListener = getListener();
			if (currentListener != null) {
				currentListener.onPlayerChanged(player);
			}
			for (AppListener item : listeners) {
				item.onPlayerChanged(player);
			}
		} else {
			// Offline: neither the login nor the update check is started here.
			if (PermissionUtil.isNetworkAvailable(context)) {
				resetLogin();
				//检查更新
				final long lastCheck = getPrefLong("key_check_update");
				final long now = System.currentTimeMillis();
				final long diff = now - lastCheck;
				boolean update = false;
				if (lastCheck == -1L) {
					update = true;
				} else {
					// The int product 86,400,000 fits in an int before it is widened to long.
					final long epoc = 24 * 3600 * 1000; //1天
					if (diff >= epoc) {
						update = true;
					}
				}
				if (update) {
					// Same request as checkUpdate, but built inline with an UpdateCheckCallback
					// bound to this library.
					final UpdateCheckCallback callback = new UpdateCheckCallback(this);
					final HashMap<String, String> params = new HashMap<String, String>();
					params.put("game_uri", getPkgName());
					params.put("internal_version", getConfigValue("game_version"));
					params.put("channel_id", getChannelId());
					HttpClient2.request("GET",
							"version/checkupdate",
							params,
							256, CLASS_ID_UPDATE, new UpdateRequestListener(this, callback));
				}
			}
		}
	}
	
	protected void onBaseInfo(BaseInfo info) { }
	
	/**
	 * Called on the main thread when version/checkupdate offers a new version. DGCInternal
	 * overrides it to show the update dialog; the base does nothing.
	 */
	protected void onUpdateAvailable(UpdateResource resource) { }
	
	/**
	 * The instance built last (see instance), or null before any.
	 */
	public static LibraryImpl getLibrary() {
		return instance;
	}
	
	private void attach(Activity activity, TokenPair tokenPair, AppListener listener) {
		attach(activity, tokenPair, listener, true);
	}
	
	protected void onPlatformAttach(Union union) { }
	
	protected void onPlatformDetach(Union union) { }
	
	private boolean contextInitialized;
	
	private void initContext(Context context, boolean registerConnReceiver) {
		// Runs once per instance; later calls, including a new attach with another activity,
		// change nothing.
		if (!contextInitialized) {
			contextInitialized = true;
			
			// Replaces the context set by the constructor with the one passed in, which attach
			// gives as an application context.
			this.context = context;
			
			// Created here only when the constructor got a null context.
			if (prefs == null) {
				prefs = context.getSharedPreferences("dgc_basic_config", 0);
			}
			
			if (storage == null) {
				storage = new LocalStorage(context);
			}
			
			//加载包信息
			try {
				final PackageManager manager = context.getPackageManager();
				// Flags 0 asks for the basic package info; if the lookup throws, the map stays
				// empty and the package getters return null.
				final PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
				packageInfoMap.put("pkg_name", packageInfo.packageName);
				packageInfoMap.put("pkg_version", packageInfo.versionName);
				packageInfoMap.put("pkg_version_code", String.valueOf(packageInfo.versionCode));
			} catch (PackageManager.NameNotFoundException e) {
			}
			if (registerConnReceiver) {
				// The receiver object is created lazily and reused; it listens for connectivity
				// change broadcasts on this.context.
				if (connectivityReceiver == null) {
					connectivityReceiver = new ConnectivityReceiver(this);
				}
				this.context.registerReceiver(connectivityReceiver, new IntentFilter(
						"android.net.conn.CONNECTIVITY_CHANGE"));
			}
			// Hook for subclasses, called after package info and the receiver are in place.
			onContextReady(context);
		}
	}
	
	final void registerConnectivityReceiver() {
		// Registers the receiver object on this.context, creating it first if none exists, for
		// example after unregisterConnectivityReceiver cleared it.
		if (connectivityReceiver == null) {
			connectivityReceiver = new ConnectivityReceiver(this);
		}
		this.context.registerReceiver(connectivityReceiver, new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE"));
	}
	
	private void unregisterConnectivityReceiver() {
		if (connectivityReceiver != null) {
			// Nulling the field after unregistering makes a repeat call do nothing and lets the
			// next registration build a fresh receiver.
			this.context.unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
	}
	
	private boolean debugMode;
	
	private void setDebug(boolean debugMode) {
		this.debugMode = debugMode;
	}
	
	protected void onContextReady(Context context) { }
	
	protected abstract String getAppKey();
	protected abstract String getGameKey();
	
	protected final void loginInBackground() {
		// Returns early when a player is logged in or a login is running, so this method starts no
		// second background login.
		if (loggedIn) {
			final String msg = "Ignore background logging, user logged in already, ignoring.";
			Log.i(TAG, msg);
			return;
		}
		if (loggingIn) {
			final String msg = "Ignore background logging, a login process is already there.";
			Log.i(TAG, msg);
			return;
		}
		if (DebugConfig.DEBUG) {
			Log.i(TAG, "begins to login in background...");
		}
		
		// Set before the saved-login lookup, so a second call made while this one runs returns
		// early.
		loggingIn = true;
		final TokenPair authResult = loadSavedLogin();
		// With no saved tokens, a scheduler task starts with a LoginFailCallback. Saved tokens
		// become the current pair and are marked ready, and login then runs on the executor with
		// defaultListener as a first-time background login.
		if (authResult == null) {
			final RequestTask task = TaskScheduler.obtain(4);
			task.setListener(new LoginFailCallback(this));
			task.start();
		} else {
			accessToken = authResult.accessToken;  //accesstoken
			refreshToken = authResult.refreshToken; //refreshtoken
			tokenReady = true; //可用
			final AppListener currentListener = getListener();
			if (currentListener != null) {
				final String token = authResult.accessToken;
				final String refresh = authResult.refreshToken;
			}
			login(defaultListener, true, true);
		}
		
	}
	
	protected abstract TokenPair loadSavedLogin();
	
	public final void resetLogin() {
		// Removing before posting leaves at most one pending run of loginRetryTask however often
		// this is called; the stage goes back to 1 each time.
		loginStage = 1;
		if (DebugConfig.DEBUG) {
			Log.i(TAG, "reset login");
		}
		removeFromMain(loginRetryTask);
		postToMain(loginRetryTask);
	}
	
	public final void restartLogin() {
		resetLogin();
	}
	
	/**
	 * Starts the background login again (see resetLogin).
	 */
	public void login() {
		resetLogin();
	}
	
	private int loginStage;
	
	public final void refreshAccessToken(TokenCallback callback) {
		if (DebugConfig.DEBUG) {
			Log.i("refreshAccessToken", "begin to refresh access token...");
		}
		
		// callback may be null, as when onRequestFailed calls this; it is handed to
		// RefreshTokenCallback together with this library.
		final RequestTask task = TaskScheduler.obtain(4);
		task.setListener(new RefreshTokenCallback(this, callback));
		task.start();
	}
	
	public void makeToast(String text) {
		final Channel info = channelInfo;
		// Shown when no channel info is loaded yet or the channel allows other toasts; posting
		// keeps the toast on the main thread.
		if ((info == null) || info.showOtherToast) {
			mainHandler.post(new ShowToastRunnable(this, text));
		}
	}
	
	public void makeToast(String text, Object ... value) {
		// Posted unconditionally, without the channel check of the other overload.
		mainHandler.post(new ShowToastTask(this, text));
	}
	
	public final void postToMain(Runnable task) {
		mainHandler.post(task);
	}
	
	private void removeFromMain(Runnable task) {
		mainHandler.removeCallbacks(task);
	}
	
	public final void postDelayedToMain(Runnable task, long delay) {
		// delay is in milliseconds, as Handler.postDelayed takes it.
		mainHandler.postDelayed(task, delay);
	}
	
	public final void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	
	public final void setLoggingIn(boolean loggingIn) {
		this.loggingIn = loggingIn;
	}
	
	private boolean tokenReady;
	
	public final void setTokenReady(boolean tokenReady) {
		this.tokenReady = tokenReady;
	}
	
	public final void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	
	public final void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	
	/**
	 * Takes a new token pair: both tokens are set, marked ready and stored with putCustomValue.
	 */
	public void setAccessToken(String accessToken, String refreshToken) {
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.tokenReady = true;
		putCustomValue(accessToken, refreshToken);
	}
	
	private String accessToken;
	private String refreshToken;
	
	public final void login(LoginCallback callback, boolean firstTime, boolean background) {
		// Returns at once; LoginTask runs on HttpClient2's executor and reports to callback.
		HttpClient2.executor.execute(new LoginTask(this, firstTime, background, callback));
	}
	
	public final boolean isLoggedIn() {
		return loggedIn;
	}
	
	public final boolean isLoggingIn() {
		return loggingIn;
	}
	
	public final void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public final void savePrefString(String key, String value) {
		// commit writes synchronously on the calling thread and its success flag is ignored; the
		// same holds for the other save and remove methods.
		prefs.edit().putString(key, value).commit();
	}
	
	public final String getPrefString(String key) {
		// Missing keys read as null here and as false, -1 and -1L in the getters below, so a
		// stored -1 cannot be told apart from a missing int or long.
		return prefs.getString(key, null);
	}
	
	public final void savePrefBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
	
	public final boolean getPrefBoolean(String key) {
		return prefs.getBoolean(key, false);
	}
	
	public final void savePrefInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
	
	public final int getPrefInt(String key) {
		return prefs.getInt(key, -1);
	}
	
	public final void savePrefLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}
	
	public final long getPrefLong(String key) {
		return prefs.getLong(key, -1L);
	}
	
	public final void removePref(String key) {
		prefs.edit().remove(key).commit();
	}
	
	BroadcastReceiver connectivityReceiver;
	
	public final Activity getActivity() {
		// Null before the first attach or once the activity has been garbage collected.
		return activityRef == null ? null : activityRef.get();
	}
	
	public final Game getGameInfo() {
		return gameInfo;
	}
	
	public final void setGameInfo(Game gameInfo) {
		this.gameInfo = gameInfo;
	}
	
	private Renren getRenrenInfoInternal() {
		return renrenInfo;
	}
	
	private void assignRenrenInfo(Renren info) {
		renrenInfo = info;
	}
	
	public final Sina getSinaInfo() {
		return sinaInfo;
	}
	
	public final void setSinaInfo(Sina sinaInfo) {
		this.sinaInfo = sinaInfo;
	}
	
	/**
	 * 设置ChannelInfo
	 *
	 */
	public final void setChannelInfo(Channel channelInfo) {
		this.channelInfo = channelInfo;
	}
	
	/**
	 * 得到ChannelInfo的详细内容
	 */
	public final Channel getChannelInfo() {
		return channelInfo;
	}
	
	private Tencent getTencentInfo() {
		return tencentInfo;
	}
	
	public final void setTencentInfo(Tencent tencentInfo) {
		this.tencentInfo = tencentInfo;
	}
	
	/**
	 * Serializes the current player, game and account data into one JSON object.
	 */
	public final String toJsonString() {
		// Each set object is generated and added under its own key (player, game, security, sina,
		// channel, renren, tencent); unset ones are skipped, so with none set the result is {}.
		// Any JSON or IO error makes the whole method return null.
		String json = null;
		final HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			final String playerJson = player != null ? player.generate() : null;
			if (playerJson != null) {
				map.put("player", new JSONObject(playerJson));
			}
			final String gameJson = gameInfo != null ? gameInfo.generate() : null;
			if (gameJson != null) {
				map.put("game", new JSONObject(gameJson));
			}
			final String securityJson = securityInfo != null ? securityInfo.generate() : null;
			if (securityJson != null) {
				map.put("security", new JSONObject(securityJson));
			}
			final String sinaJson = sinaInfo != null ? sinaInfo.generate() : null;
			if (sinaJson != null) {
				map.put("sina", new JSONObject(sinaJson));
			}
			final String channelJson = channelInfo != null ? channelInfo.generate() : null;
			if (channelJson != null) {
				map.put("channel", new JSONObject(channelJson));
			}
			final String renrenJson = renrenInfo != null ? renrenInfo.generate() : null;
			if (renrenJson != null) {
				map.put("renren", new JSONObject(renrenJson));
			}
			final String tencentJson = tencentInfo != null ? tencentInfo.generate() : null;
			if (tencentJson != null) {
				map.put("tencent", new JSONObject(tencentJson));
			}
			json = new JSONObject(map).toString();
		} catch (JSONException e) {
		} catch (IOException e) {
		}
		return json;
	}
	
	private static HashMap<String, String> getDeviceInfo(Context context) {
		// Values that stay fixed for the process are collected once; the map is then shared
		// through the static cache.
		if (deviceInfoCache == null) {
			final HashMap<String, String> cache = new HashMap<String, String>();
			cache.put("device_brand", Build.BRAND);
			cache.put("device_model", Build.MODEL);
			cache.put("device_system_version", Build.VERSION.RELEASE);
			cache.put("resolution", PermissionUtil.getResolution(context));
			cache.put("udid", PermissionUtil.getUdid(context));
			cache.put("cpu_freq", Long.toString(PermissionUtil.getCpuFrequency()));
			cache.put("google_account", PermissionUtil.getGoogleAccount());
			cache.put("phone_number", PermissionUtil.getPhoneNumber());
			deviceInfoCache = cache;
		}
		// Refreshed on every call so callers see the current ip and network type; location is
		// always the literal unknown.
		deviceInfoCache.put("ip", PermissionUtil.getIpAddress());
		deviceInfoCache.put("network_type", PermissionUtil.getNetworkType(context));
		deviceInfoCache.put("location", "unknown");
		return deviceInfoCache;
	}
	
	/**
	 * Writes the ads to the private "ad_support" file.
	 */
	private static void saveAds(Ads ads, Context context) {
		if (ads != null) {
			try {
				// Mode 0 writes a private file, replacing any earlier one; a null ads argument
				// writes nothing and write errors are ignored.
				SerializeUtil.writeObject(context.openFileOutput(AD_SUPPORT_FILE, 0), ads);
			} catch (IOException e) {
			}
		}
	}
	
	private void checkUpdate(UpdateCallback callback) {
		// Unlike the check in attach, this sends the request without the one-day limit and without
		// reading key_check_update.
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("game_uri", getPkgName());
		params.put("internal_version", getConfigValue("game_version"));
		params.put("channel_id", getChannelId());
		HttpClient2.request("GET",
				"version/checkupdate",
				params,
				256, CLASS_ID_UPDATE, new UpdateRequestListener(this, callback));
	}
	
	/**
	 * 得到渠道号ChannelId,如果prefs里的ChannelId不为空，直接取；否则取配置文件里的
	 */
	public String getChannelId() {
		String channelId = this.getPrefString("channel_id");
		final String value = this.getConfigValue("channel_id");
		// A missing or empty pref value is replaced with the config value and saved, so from then
		// on the pref wins even if the config changes. Example: with the pref unset and config
		// 1001, the result is 1001 and it is stored; a later config of 1002 still yields 1001.
		if (channelId == null || "".equals(channelId)) {
			this.savePrefString("channel_id", value);
			channelId = value;
		}
		return channelId;
	}
	
	protected abstract long getTimestamp();
	
	protected abstract String getClientVersion();
	
	protected abstract String getSdkVersion();
	
	protected abstract String getServerUrl();
	
	/**
	 * 返回本地配置文件
	 */
	private LocalConfig getStoredConfig() {
		return storage.getConfig();
	}
	
	/**
	 * 返回本地游戏版本
	 */
	private String getGameVersion() {
		return getConfigValue("game_version");
	}
	
	public final String getConfigValue(String key) {
		final LocalStorage storage = this.storage;
		// storage must be set, which needs a context from the constructor or initContext.
		return storage.getValue(key);
	}
	
	protected abstract void putCustomValue(String key, String value);
	
	public void onRelease() {
		final Context context = this.context;
	}
	
	public final String getPhoneNumber() {
		final Context context = this.context;
		return PermissionUtil.getPhoneNumber();
	}
	
	public final boolean hasPermission(String permission) {
		return PermissionUtil.hasPermission(context, permission);
	}
	
	public final boolean canWriteExternalStorage() {
		return hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
	}
	
	public final String getUdid() {
		// Cached per instance after the first non-null lookup.
		if (udid == null) {
			udid = PermissionUtil.getUdid(context);
		}
		return udid;
	}
	
	public final Activity getCurrentActivity() {
		return activity;
	}
	
	public final String getPkgName() {
		return packageInfoMap.get("pkg_name");
	}
	
	public final String getPkgVersion() {
		return packageInfoMap.get("pkg_version");
	}
	
	private String getPkgVersionCode() {
		return packageInfoMap.get("pkg_version_code");
	}
	
	public final Player getPlayer() {
		return player;
	}
	
	public final void setPlayer(Player player) {
		this.player = player;
	}
	
	public final Context getContext() {
		final Context context = this.context;
		return context;
	}
	
	public final void setRenrenInfo(Renren renrenInfo) {
		this.renrenInfo = renrenInfo;
	}
	
	private Security getSecurityInfo() {
		return securityInfo;
	}
	
	public final void setSecurityInfo(Security securityInfo) {
		this.securityInfo = securityInfo;
	}
	
	public final String getImei() {
		return PermissionUtil.getImei(context);
	}
	
	private static String getIp() {
		final String ip = PermissionUtil.getIpAddress();
		return ip;
	}

	private static String getLocation() {
		return "unknown";
	}

	public final String getGoogleAccount() {
		final Context context = this.context;
		final String account = PermissionUtil.getGoogleAccount();
		return account;
	}
	
	public final String getResolution() {
		final Context context = this.context;
		final String resolution = PermissionUtil.getResolution(context);
		return resolution;
	}
	
	@Override
	public final String getNetworkType() {
		final Context context = this.context;
		final String type = PermissionUtil.getNetworkType(context);
		return type;
	}
	
	@Override
	public final String getDeviceId() {
		final Context context = this.context;
		final String deviceId = PermissionUtil.getDeviceId(context);
		return deviceId;
	}
	
	public final String getLocale() {
		String localeName = getConfigValue("locale");
		// An empty config value means no locale is set; equals is called on the value, so it must
		// not be null.
		if (localeName.equals("")) {  //没有获取到locale值
			//通过系统的语言配置来获得locale 语言/国家
			localeName = "zh_CN";
			// Derived from the system locale: Chinese in China gives zh_CN, Chinese elsewhere
			// zh_TW, English en_US, and any other language keeps the zh_CN default. Example:
			// system fr_FR gives zh_CN and en_GB gives en_US.
			final Locale current = Locale.getDefault();
			final String country = current.getCountry();  //CN/TW
			final String language = current.getLanguage(); //zh
			if (Locale.CHINESE.getLanguage().equals(language)) {
				if (Locale.CHINA.getCountry().equals(country)) {
					localeName = "zh_CN";
				} else {
					localeName = "zh_TW";
				}
			} else if (Locale.ENGLISH.getLanguage().equals(language)) {
				localeName = "en_US";
			}
		} else {  //如果locale值存在，不是以上三个语言，则将它变为zh_CN
			// A stored locale outside the three supported ones, for example ja_JP, falls back to
			// zh_CN.
			if (!localeName.equals("zh_CN") && !localeName.equals("zh_TW")
					&& !localeName.equals("en_US")) {
				localeName = "zh_CN";
			}
		}
		return localeName;
	}
	
	public final ParamsCipher getLogger() {
		return this.logger;
	}
	
	@Override
	public final String getUserAgent() {
		// The fixed part is built once and cached in userAgent, so locale, channel, package
		// version and device fields keep their first-call values.
		if (userAgent == null) {
			final StringBuilder builder = new StringBuilder(256);
			final String osVersion = Build.VERSION.RELEASE;
			
			final String locale = this.getLocale();
			final String channelId = getChannelId();
			final Context context = this.context;
			final HashMap<String, String> deviceInfo = getDeviceInfo(context);
			
			// The game name is encoded with the one-argument URLEncoder.encode, which uses the
			// platform default charset; other values are appended as they are, and null ones
			// appear as the text null.
			builder.append("SkyNet/").append(getClientVersion()).append("(android")
					.append(":").append(osVersion).append(";package")
					.append(":")
					.append(this.context.getPackageName())
					.append(";lang").append(":").append(locale)
					.append(";app_version").append(":").append(getPkgVersion())
					.append(";channel").append(":").append(channelId)
					.append(";device_brand").append(":")
					.append(deviceInfo.get("device_brand"))
					.append(";device_model").append(":")
					.append(deviceInfo.get("device_model"))
					.append(";resolution").append(":")
					.append(deviceInfo.get("resolution"))
					.append(";udid").append(":")
					.append(deviceInfo.get("udid"))
					.append(";cpu_freq").append(":")
					.append(deviceInfo.get("cpu_freq"))
					.append(";google_account").append(":")
					.append(deviceInfo.get("google_account"))
					.append(";phone_number").append(":")
					.append(deviceInfo.get("phone_number"))
					.append(";game_name").append(":")
					.append(URLEncoder.encode(PermissionUtil.getAppName(this.context)))
					.append(";encoded").append(":true").append(";sdk_version")
					.append(":")
					.append(getSdkVersion()).append(";imei")
					.append(":")
					.append(PermissionUtil.getImei(this.context))
					.append(";location").append(":unknown")
					.append(";");
			userAgent = builder.toString();
		}
		
		// Only network_type is appended fresh on every call, followed by the parenthesis that
		// closes the one opened after the client version.
		final StringBuilder builder = new StringBuilder(2);
		builder.append(userAgent).append("network_type:")
				.append(getNetworkType())
				.append(")");
		return builder.toString();
		
	}
	
	/**
	 * Whether attach has given the app's own token pair (app key and secret) yet.
	 */
	final boolean hasConfig() {
		return config != null;
	}
	
	@Override
	public final String getConfigAccessToken() {
		return config.accessToken;
	}
	
	@Override
	public final String getConfigRefreshToken() {
		return config.refreshToken;
	}
	
	@Override
	public final String getAccessTokenValue() {
		return accessToken;
	}
	
	@Override
	public final String getRefreshTokenValue() {
		return refreshToken;
	}
	
	@Override
	public final boolean isTokenReady() {
		return tokenReady;
	}
	
	@Override
	public void onRequestFinished(String url, int statusCode) {
	}
	
	/**
	 * A 401 on a call made with the token pair starts a token refresh, unless a login is
	 * running (the login handles its own 401).
	 */
	@Override
	public void onRequestFailed(String url, int statusCode, Exception error) {
		// Example: a 401 while tokens are ready and no login runs starts a refresh with no
		// callback; a 401 before tokens are ready, or any other status such as 500, does nothing.
		if (statusCode == 401 && tokenReady && !loggingIn) {
			refreshAccessToken(null);
		}
	}
	
	public final boolean hasNetwork() {
		final Context context = this.context;
		return PermissionUtil.isNetworkAvailable(context);
	}
	
	private static void reserveHook() { }
	
}
