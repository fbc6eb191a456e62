/*
 * Keeps one shared instance (getInstance) that a game starts with initialize: start stores the
 * settings and delegate, brings up caches, login and receivers, and counts init steps under
 * initLock until isInit turns true. Most game calls become HttpClient2 requests whose replies go
 * to callback adapters; calls that need a settings sync or a login first are parked in
 * ApiCallQueue and replayed later. Work touching views is posted to the main looper, while uploads
 * run on HttpClient2's executor. Tokens and paid amounts live in skynet.db, flags and SNS tokens
 * in preferences, and pay methods are filtered through a chain of rules.
 */
package com.talvetro.gamecenter.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;

import cn.cmgame.billing.api.GameInterface;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.DGCSettings;
import com.talvetro.gamecenter.bean.BillingChannel;
import com.talvetro.gamecenter.bean.PlayerAchievement;
import com.talvetro.gamecenter.bean.ProductInfo;
import com.talvetro.gamecenter.checkpoint.CheckpointManager;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.config.PaymentChannels;
import com.talvetro.gamecenter.resource.Game;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.resource.Product;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.resource.UpdateResource;
import com.talvetro.gamecenter.bean.RedeemResult;
import com.talvetro.gamecenter.payment.CustomProduct;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.payment.PaymentDelegate;
import com.talvetro.gamecenter.sns.SnsManager;
import com.talvetro.gamecenter.ui.ActiveWrapper;
import com.talvetro.gamecenter.ui.ChargeDialog;
import com.talvetro.gamecenter.ui.DGCWebNav;
import com.talvetro.gamecenter.ui.PurchageActivity;
import com.talvetro.gamecenter.ui.PurchaseDialog;
import com.talvetro.gamecenter.ui.SkynetFeedbackActivity;
import com.talvetro.gamecenter.ui.SkynetProductActivity;
import com.talvetro.gamecenter.ui.WebCacheManager;
import com.talvetro.gc.rule.BaseRule;
import com.talvetro.gc.rule.EmptyValueRule;
import com.talvetro.gc.rule.FlagRule;
import com.talvetro.gc.rule.NetworkRule;
import com.talvetro.gc.rule.ThresholdRule;
import com.talvetro.gc.sms.PlayTimeTracker;
import com.talvetro.gc.sms.SmsFilterRule;
import com.talvetro.gc.sms.SmsDataStore;
import com.talvetro.lib.internal.AppListener;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.LibraryImpl;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.internal.ResponseParser;
import com.talvetro.lib.internal.TokenPair;
import com.talvetro.lib.util.ParamsCipher;
import com.talvetro.lib.util.PermissionUtil;
import com.talvetro.lib.util.SerializeUtil;
import com.talvetro.lib.util.StringCodec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Hub of the game center: the concrete LibraryImpl behind the DGC facade. It starts the SDK, keeps
 * the login, the settings and the resources, sends the game's calls to the server and shows the
 * SDK's dialogs and pages.
 */
public class DGCInternal extends LibraryImpl {
	private static final String TAG = "DGCInternal";

	/**
	 * Type ids of replies this class asks the parser for (see ResponseParser.parse): a list of
	 * Score, a PlayerScore, a PlayerList and a SinaPlayerList.
	 */
	public static final int TYPE_SCORE_LIST = 11;
	public static final int TYPE_PLAYER_SCORE = 12;
	public static final int TYPE_PLAYER_LIST = 13;
	public static final int TYPE_SINA_PLAYER_LIST = 14;
	/** RedeemResult, as in RedeemClickListener. */
	static final int TYPE_REDEEM_RESULT = 212;
	/** Login result (LoginResult: userId, accessToken ...), as in ApiRequest. */
	static final int TYPE_LOGIN_RESULT = 202;

	/**
	 * Broadcast sent (inside this package) after a login made from the web pages; extras
	 * "loginState" (the error text, null on success) and "loginSuc".
	 */
	public static final String ACTION_ACCOUNT_RELOGIN = "com.talvetro.gamecenter.ACCOUNT_RELOGIN";
	/** Broadcast of the SMS-sent result (sendSms). */
	static final String ACTION_SMS_SENT = "com.talvetro.gamecenter.SMS_SENT";
	/** Extras of DGCWebNav: the page to open and its argument. */
	public static final String EXTRA_PAGE = "page";
	public static final String EXTRA_PAGE_ARGUMENT = "argument";

	/**
	 * Preference keys read and written through the savePref/getPref helpers; PREF_AUTO_LOGIN is
	 * set by initializeForAutoLogin and setAutoLogin, PREF_ACTIVATED by markActivated.
	 */
	static final String PREF_LOGIN_NAME = "login_name";
	static final String PREF_LOGIN_PASSWORD = "login_password";
	static final String PREF_AUTO_LOGIN = "auto_login";
	static final String PREF_ACTIVATED = "is_activated";
	/**
	 * Name of a private file in the app's files directory holding a serialized map from player id
	 * to that player's game properties.
	 */
	private static final String DEV_PROPERTIES_FILE = "dev_properties";
	/**
	 * Five minutes in milliseconds (5 × 60 × 1000 = 300000), the default gap between two payment
	 * record uploads of SyncTimer.
	 */
	private static final long DEFAULT_SYNC_INTERVAL = 5 * 60 * 1000L;

	public interface TokenListener {
		public void onToken(String token);
		public void onError(String message);
	}

	/**
	 * Told when the activation purchase of a trial game fails.
	 */
	public interface ActivateListener {
		public void onActivateFailed();
	}

	/**
	 * Told the result of sendSms.
	 */
	public interface SmsCallback {
		public void onSmsSent();
		public void onSmsFailed(int resultCode);
	}

	/**
	 * Runs the periodic background sync (payment record upload) every syncInterval while the game
	 * runs. setGameState(false) stops it and keeps the time already spent in syncElapsed, so a
	 * resumed timer only waits for the rest of the interval.
	 */
	final class SyncTimer implements Runnable {
		/**
		 * elapsedRealtime at which the current interval counts as begun; schedule backdates it so
		 * that cancel can tell how much of the interval has already passed.
		 */
		private long cycleStart;
		/**
		 * Set by cancel so that a run that still gets through does nothing and posts no further
		 * run; a cancelled timer is never scheduled again, and setGameState drops its reference.
		 */
		private boolean cancelled;

		/**
		 * Posts the next run after delayMs; a negative delay, which means more than a whole
		 * interval has already passed, is clamped so the run comes at once.
		 */
		final void schedule( long delayMs ) {
			if ( delayMs < 0L ) {
				delayMs = 0L;
			}
			// Backdates the start by the part of the interval already spent. Example: interval
			// 300000 and delay 120000 give cycleStart = now − 180000, so a cancel 20000 ms later
			// stores syncElapsed = 200000.
			cycleStart = SystemClock.elapsedRealtime() - ( syncInterval - delayMs );
			handler.postDelayed( this, delayMs );
		}

		/**
		 * Stops the timer and keeps the time spent in the current interval, so that a new timer
		 * only has to wait for the rest.
		 */
		final void cancel() {
			cancelled = true;
			handler.removeCallbacks( this );
			long elapsed = SystemClock.elapsedRealtime() - cycleStart;
			// Capped at syncInterval so the stored value never exceeds one interval, even after a
			// long pause of the main thread.
			syncElapsed = elapsed < syncInterval ? elapsed : syncInterval;
		}

		@Override
		public final void run() {
			// Guards against a run that was already taken off the queue when cancel removed the
			// callbacks.
			if ( cancelled ) {
				return;
			}
			// The interval starts over: the elapsed time is cleared before the upload is handed
			// off, and the next run is a full interval away.
			syncElapsed = 0L;
			syncOrders();
			schedule( syncInterval );
		}
	}

	/**
	 * The one instance both getInstance methods hand out; it is replaced only by
	 * getInstance(Context) while it has no context and start has not run on it.
	 */
	private static DGCInternal sInstance;
	/**
	 * Static, so it holds across instances; read by isTestMode and by payLimit when it picks the
	 * SMS limits.
	 */
	private static boolean testMode;
	public static int pictureCacheInitCount;

	/**
	 * SyncTimer posts and removes its runs on this main-looper handler, so the timer fires on the
	 * UI thread whichever thread scheduled it.
	 */
	private final Handler handler = new Handler( Looper.getMainLooper() );

	/**
	 * start sets delegate, initListener and sinaStatusListener to the same object on every call,
	 * repeated calls included.
	 */
	DGCDelegate delegate;
	DGCDelegate initListener;
	/**
	 * Guards initTotal, initCount, initPending and loginStepPosted, which init steps touch while
	 * isInit and isWaiting may read them from any thread.
	 */
	final Object initLock = new Object();
	/**
	 * Steps expected and steps counted; start sets both to 0, and isInit needs initTotal above 0,
	 * so the reset alone never reads as done.
	 */
	int initTotal;
	int initCount;
	/**
	 * Set by start; isWaiting reports it under initLock.
	 */
	boolean initPending;
	/**
	 * Lets onLoginStepFinished count the login step at most once, whichever of the no-network path
	 * and the login result comes first; it is never reset.
	 */
	private boolean loginStepPosted;

	/**
	 * Shared synchronizer whose state decides whether leaderboard fetches run now or wait in the
	 * queue (deferUntilSynced).
	 */
	DevSettingsSynchronizer devSettingsSynchronizer = DevSettingsSynchronizer.getInstance();
	DevSettingsSynchronizer.SyncListener syncListener = new SyncSettingsCallback( this );
	/**
	 * The DeviceInfo that getString and getDrawable fall back to; start gives it the web cache
	 * directory and prepares it.
	 */
	DeviceInfo resourceManager = new DeviceInfo( this );

	/**
	 * Cleared by logout together with the stored tokens and the player.
	 */
	boolean sinaLoggedIn;
	DGCDelegate sinaStatusListener;

	/**
	 * Live timer, or null while stopped; setGameState(false) cancels it and sets it back to null.
	 */
	SyncTimer syncTimer;
	/**
	 * Length of one sync interval in milliseconds; both SyncTimer.schedule and cancel measure
	 * against it.
	 */
	long syncInterval = DEFAULT_SYNC_INTERVAL;
	/**
	 * Part of the current interval already spent when the timer was paused; cancel sets it, run
	 * and refreshSession clear it.
	 */
	long syncElapsed;
	/**
	 * Covers the gap between scheduleSyncTimer posting ScheduleTimerRunnable and the timer
	 * existing, so a second call in between posts nothing.
	 */
	private boolean syncTimerRequested;

	/**
	 * Null until start runs, which makes getAppKey and getAppSecret return null before initialize.
	 */
	private DGCSettings settings;
	private Activity mainActivity;
	/**
	 * Set once by the first start and never cleared; later initialize calls only update the
	 * delegates and the current activity.
	 */
	private boolean initializeCalled;
	/**
	 * Set as the last step of start, so isInit cannot be true while start is still running, even
	 * if steps were counted early.
	 */
	private boolean initFinished;
	/**
	 * Explicit user id; when null, getUserId falls back to the current player's id.
	 */
	private String userId;
	/**
	 * Page and argument last opened by startWebPage; restartUi opens them again.
	 */
	private String lastPage;
	private String lastPageArgument;
	/**
	 * One-shot login listener; PendingLoginListener clears it at the first account or result
	 * callback.
	 */
	private AppListener pendingLoginCallback;
	/**
	 * The SDK's own LoginCallback, made in start; before that it is null, and PendingLoginListener
	 * then forwards only to the pending listener.
	 */
	private AppListener mainLoginListener;
	/**
	 * Built on first use by getCheckpointManager.
	 */
	private CheckpointManager checkpointManager;
	private ActivateListener activateListener;
	/**
	 * Hex digest of the package file, computed once by getFileMd5 and then reused.
	 */
	private String fileMd5;
	/**
	 * Non-null once registered; registerReceivers checks these so no receiver is registered twice.
	 */
	private BroadcastReceiver localeReceiver;
	private BroadcastReceiver startupReceiver;

	/**
	 * The context may be null; getInstance() builds such an instance, which getInstance(Context)
	 * can later replace.
	 */
	DGCInternal( Context context ) {
		super( context );
	}


	/**
	 * Builds a context-less instance on first use; a later getInstance(Context) may swap it for
	 * one with a context.
	 */
	public static synchronized DGCInternal getInstance() {
		if ( sInstance == null ) {
			sInstance = new DGCInternal( null );
		}
		return sInstance;
	}


	/**
	 * Like getInstance, and makes sure the instance has a context. An instance built earlier
	 * without one is replaced as long as nothing has been attached to it yet.
	 */
	public static synchronized DGCInternal getInstance( Context context ) {
		// Replacing is allowed only while the old instance is empty: no context, start never run,
		// and a real context offered. Once initialize has run the same instance is kept even when
		// a null context is passed, so nothing set up by start is lost.
		if ( sInstance == null || ( sInstance.getContext() == null && !sInstance.initializeCalled && context != null ) ) {
			sInstance = new DGCInternal( context );
		}
		return sInstance;
	}


	/**
	 * Static flag read by isTestMode and by payLimit; it changes the limits of every instance.
	 */
	public static void setTestMode( boolean isTestMode ) {
		testMode = isTestMode;
	}


	/**
	 * In test mode the SMS pay limits are lowered (see ThresholdRule and PurchageActivity).
	 */
	public static boolean isTestMode() {
		return testMode;
	}


	/**
	 * Guard for entry points: throws IllegalStateException when neither initialize nor
	 * initializeForAutoLogin has run on the current instance.
	 */
	public static void ensureInitialized() {
		if ( !getInstance().isInitializeCalled() ) {
			throw new IllegalStateException( "initialize() not called." );
		}
	}


	/**
	 * Whether the top-up dialog offers a free amount besides the fixed ones (local config
	 * "custom_amount").
	 */
	public static boolean isCustomAmountEnabled() {
		// Only the text true, in any letter case, enables it; a missing key gives null, and
		// equalsIgnoreCase(null) is false, so the default is off.
		return "true".equalsIgnoreCase( getInstance().getConfigValue( "custom_amount" ) );
	}


	/**
	 * The token in a "key=value&..." or "#..." callback URL: the value of access_token, else of
	 * token, else the text after the last '='.
	 */
	public static String parseToken( String tokenInfo ) {
		// Null in, null out.
		if ( tokenInfo == null ) {
			return null;
		}
		String text = tokenInfo;
		int start = Math.max( text.indexOf( '#' ), text.indexOf( '?' ) );
		if ( start >= 0 ) {
			text = text.substring( start + 1 );
		}
		String fallback = null;
		String[] parts = text.split( "&" );
		// access_token returns at once; token is only remembered, so an access_token later in the
		// string still beats it. Parts without '=' are skipped.
		for ( String part : parts ) {
			int eq = part.indexOf( '=' );
			if ( eq < 0 ) {
				continue;
			}
			String key = part.substring( 0, eq );
			String value = part.substring( eq + 1 );
			if ( "access_token".equals( key ) ) {
				return value;
			}
			if ( "token".equals( key ) ) {
				fallback = value;
			}
		}
		if ( fallback != null ) {
			return fallback;
		}
		// No usable key: the last '=' of the whole original string decides, so "code=x=y" gives
		// "y"; a string with no '=' comes back whole.
		int eq = tokenInfo.lastIndexOf( '=' );
		return eq >= 0 ? tokenInfo.substring( eq + 1 ) : tokenInfo;
	}


	/**
	 * The "os" value of payment records: Android version and API level.
	 */
	public static String getOsInfo( Context context ) {
		// The context is not used. Android 13 (API level 33) gives "android:13;sdk:33".
		return "android:" + Build.VERSION.RELEASE + ";sdk:" + Build.VERSION.SDK_INT;
	}


	/**
	 * A toast on the UI thread, whatever the thread calling.
	 */
	public static void showToast( String message ) {
		// Safe to call from any thread; the toast itself is made on the main looper.
		DGCInternal internal = getInstance();
		internal.postToMain( new ToastRunnable( internal, message ) );
	}


	/**
	 * Goes through startWebPage, so "offers" also becomes the page restartUi reopens.
	 */
	public static void showAdOffers() {
		getInstance().startWebPage( "offers", null );
	}


	/**
	 * Asks whether to leave the game. Yes tells the delegate, finishes the activities and ends the
	 * process; no only tells the delegate.
	 */
	public static void showExitGameAlert() {
		final DGCInternal internal = getInstance();
		internal.postToMain( new Runnable() {
			@Override
			public void run() {
				// Without a current activity nothing shows, and the delegate hears nothing either.
				Activity activity = internal.getActivity();
				if ( activity == null ) {
					return;
				}
				new AlertDialog.Builder( activity )
						.setMessage( internal.getString( "EXIT_GAME_CONFIRM" ) )
						.setPositiveButton( internal.getString( "chat_btn_sure" ), new DialogInterface.OnClickListener() {
							@Override
							public void onClick( DialogInterface dialog, int which ) {
								// The delegate hears the choice before the activities are
								// finished.
								if ( internal.delegate != null ) {
									internal.delegate.onClickExitGameAlert( true );
								}
								new FinishActivityClickListener( internal ).onClick( dialog, which );
								// ProcessKillerRunnable runs 500 ms after the activities were
								// asked to finish.
								internal.postDelayedToMain( new ProcessKillerRunnable( internal ), 500L );
							}
						} )
						.setNegativeButton( internal.getString( "chat_cancel" ), new DialogInterface.OnClickListener() {
							@Override
							public void onClick( DialogInterface dialog, int which ) {
								if ( internal.delegate != null ) {
									internal.delegate.onClickExitGameAlert( false );
								}
							}
						} )
						.show();
			}
		} );
	}


	/**
	 * A dialog needs a live activity; with none, or one that is finishing, the message is shown as
	 * a toast instead.
	 */
	static void showRedeemMessage( DGCInternal internal, Activity activity, String message ) {
		if ( activity == null || activity.isFinishing() ) {
			internal.makeToast( message );
			return;
		}
		new AlertDialog.Builder( activity ).setMessage( message )
				.setPositiveButton( internal.getString( "chat_btn_sure" ), null ).show();
	}


	/**
	 * A downloaded forced update: only installing is offered.
	 */
	static void handleDownloadedResource( final DGCInternal internal, final UpdateResource resource, final String path ) {
		internal.postToMain( new Runnable() {
			@Override
			public void run() {
				Activity activity = internal.getActivity();
				if ( activity == null ) {
					return;
				}
				// A forced update makes the dialog non-cancelable, and with only the install
				// button there is no way on but installing.
				new AlertDialog.Builder( activity ).setMessage( internal.getString( "UPDATE_DOWNLOADED" ) )
						.setCancelable( !resource.forced )
						.setPositiveButton( internal.getString( "UPDATE_INSTALL" ), new InstallApkClickListener( internal, path ) )
						.show();
			}
		} );
	}


	// ---------------------------------------------------------------- LibraryImpl

	@Override
	public String getAppKey() {
		// Null until start has stored the settings.
		return settings != null ? settings.getAppKey() : null;
	}


	public String getAppSecret() {
		return settings != null ? settings.getAppSecret() : null;
	}


	@Override
	protected String getGameKey() {
		Game game = getGameInfo();
		// The game's key from the server's game info once it is known; until then the app key from
		// the settings is used.
		return game != null && game.key != null ? game.key : getAppKey();
	}


	/**
	 * The token pair kept in the tokens table of skynet.db; null when none is stored.
	 */
	@Override
	protected TokenPair loadSavedLogin() {
		Context context = getContext();
		if ( context == null ) {
			return null;
		}
		// Only the first row counts; putCustomValue keeps at most one. An empty access token
		// counts as no login, whatever the secret holds.
		SQLiteDatabase db = SkynetDatabaseHelper.getReadableDb( context );
		Cursor cursor = db.query( TokensContract.TABLE_NAME, new String[] { TokensContract.COLUMN_ACCESS_TOKEN,
				TokensContract.COLUMN_TOKEN_SECRET }, null, null, null, null, null );
		try {
			if ( cursor.moveToFirst() ) {
				String accessToken = cursor.getString( 0 );
				String secret = cursor.getString( 1 );
				if ( !TextUtils.isEmpty( accessToken ) ) {
					return new TokenPair( accessToken, secret );
				}
			}
		} finally {
			// Closed in finally so the cursor is released on the early return too.
			cursor.close();
		}
		return null;
	}


	@Override
	protected long getTimestamp() {
		// Seconds since the epoch; the division drops the milliseconds.
		return System.currentTimeMillis() / 1000L;
	}


	@Override
	protected String getClientVersion() {
		// Client and SDK version both report DebugConfig.sdkVersion.
		return DebugConfig.sdkVersion;
	}


	@Override
	protected String getSdkVersion() {
		return DebugConfig.sdkVersion;
	}


	@Override
	protected String getServerUrl() {
		return DebugConfig.serverHost;
	}


	/**
	 * Replaces the stored token pair (one row in the tokens table).
	 */
	@Override
	protected void putCustomValue( String accessToken, String refreshToken ) {
		// Without a context nothing is stored or cleared.
		Context context = getContext();
		if ( context == null ) {
			return;
		}
		SQLiteDatabase db = SkynetDatabaseHelper.getWritableDb( context );
		// Delete and insert run in one transaction, so a crash between them leaves the old row in
		// place.
		db.beginTransaction();
		try {
			// A null access token only clears the table; logout relies on this to drop the stored
			// login.
			db.delete( TokensContract.TABLE_NAME, null, null );
			if ( accessToken != null ) {
				ContentValues values = new ContentValues();
				values.put( TokensContract.COLUMN_ACCESS_TOKEN, accessToken );
				// A missing refresh token is stored as empty text, never as null.
				values.put( TokensContract.COLUMN_TOKEN_SECRET, refreshToken != null ? refreshToken : "" );
				db.insert( TokensContract.TABLE_NAME, null, values );
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}


	/**
	 * A new version is offered: a forced one is downloaded at once and then only installing is
	 * offered; otherwise the user may download it (with progress) or go on.
	 */
	@Override
	protected void onUpdateAvailable( UpdateResource resource ) {
		// Does nothing without a current activity, a resource or a download address, so an update
		// offered while no activity is current is dropped.
		Activity activity = getActivity();
		if ( activity == null || resource == null || resource.downloadUrl == null ) {
			return;
		}
		if ( resource.forced ) {
			// A forced update starts downloading at once, with no question;
			// handleDownloadedResource then offers the install.
			new ResourceDownloadTask( this, activity, resource.downloadUrl, false, resource ).start();
		} else {
			new AlertDialog.Builder( activity ).setMessage( getString( "UPDATE_AVAILABLE" ) )
					.setPositiveButton( getString( "UPDATE_NOW" ), new UpdateClickListener( this, resource ) )
					.setNegativeButton( getString( "UPDATE_LATER" ), null ).show();
		}
	}


	/**
	 * With a format, the text is formatted on the UI thread (FormattedToastRunnable).
	 */
	@Override
	public void makeToast( String text, Object... value ) {
		// Without format arguments the single-argument makeToast is used; with them,
		// shouldShowToast decides, and the formatting happens on the UI thread.
		if ( value == null || value.length == 0 ) {
			makeToast( text );
			return;
		}
		if ( shouldShowToast() ) {
			postToMain( new FormattedToastRunnable( this, text, value ) );
		}
	}


	// ---------------------------------------------------------------- start-up

	public void initialize( Activity activity, DGCSettings settings, DGCDelegate delegate ) {
		start( activity, settings, delegate );
	}


	/**
	 * Starts the SDK and logs in with the saved account in the background.
	 */
	public void initializeForAutoLogin( Activity activity, DGCSettings settings, DGCDelegate delegate ) {
		start( activity, settings, delegate );
		savePrefBoolean( PREF_AUTO_LOGIN, true );
	}


	/**
	 * The steps counted for onFinishInit are the login result, Sina's init and, when the 360 SDK
	 * is there, its init (InitStepRunnable). Without network the login step counts at once.
	 */
	private void start( Activity activity, DGCSettings settings, DGCDelegate delegate ) {
		// Settings and delegates are replaced on every call, even a repeated one; only the first
		// call goes on to set up the SDK.
		this.settings = settings;
		this.delegate = delegate;
		this.initListener = delegate;
		this.sinaStatusListener = delegate;
		if ( initializeCalled ) {
			setCurrentActivity( activity );
			return;
		}
		initializeCalled = true;
		mainActivity = activity;
		// The init counters are reset under the lock before any step can be reported.
		synchronized( initLock ) {
			initCount = 0;
			initTotal = 0;
			initPending = true;
		}
		// The application context serves the long-lived parts and receivers, so they do not keep
		// the activity alive.
		Context appContext = activity.getApplicationContext();
		WebCacheManager.getInstance( appContext );
		// The cache directory must exist before its path is handed to resourceManager further
		// down.
		WebCacheManager.initCacheDir();
		SmsDataStore.init2( appContext );
		PlayTimeTracker.getInstance( appContext ).start();

		// The SDK's login listener; a one-shot callback set before initialize is wrapped with it
		// so both hear the first result.
		mainLoginListener = new com.talvetro.gamecenter.social.LoginCallback( this, activity );
		attach( activity, new TokenPair( getAppKey(), getAppSecret() ),
				pendingLoginCallback != null ? new PendingLoginListener( mainLoginListener, pendingLoginCallback ) : mainLoginListener, true );
		new AddressRefreshThread( this ).start();

		resourceManager.setCacheDir( WebCacheManager.getCacheDirPath() );
		resourceManager.prepare();
		registerReceivers( appContext );

		// With network the server list is requested and the login step is counted later through
		// onLoginStepFinished; without network it is counted now.
		if ( hasNetwork() ) {
			HttpClient2.request( "GET", "app/server_list", new HashMap<String, String>(), 256, -1, new ServerListCallback( this ) );
		} else {
			onLoginStepFinished();
		}
		SnsManager snsManager = SnsManager.getInstance();
		snsManager.initSina( activity );
		snsManager.init( activity );
		snsManager.fetchLoginTypeConfig( null );
		// Set only after every step of setup has been started.
		initFinished = true;
	}


	private void registerReceivers( Context appContext ) {
		if ( localeReceiver == null ) {
			localeReceiver = new LocaleChangeReceiver( this );
			registerReceiver( appContext, localeReceiver, new IntentFilter( Intent.ACTION_LOCALE_CHANGED ), true );
		}
		if ( startupReceiver == null ) {
			startupReceiver = new StartupReceiver( this );
			IntentFilter filter = new IntentFilter( Intent.ACTION_MEDIA_MOUNTED );
			filter.addAction( Intent.ACTION_MEDIA_UNMOUNTED );
			// Media mount and unmount intents carry a file: URI, so without this data scheme the
			// filter would match none of them.
			filter.addDataScheme( "file" );
			registerReceiver( appContext, startupReceiver, filter, true );
		}
	}


	/**
	 * System broadcasts are exported; the SDK's own ones are not (required from Android 14).
	 */
	private static void registerReceiver( Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported ) {
		// From API 26 the three-argument overload with the exported flag is used; older releases
		// have only the two-argument form.
		if ( Build.VERSION.SDK_INT >= 26 ) {
			context.registerReceiver( receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED );
		} else {
			context.registerReceiver( receiver, filter );
		}
	}


	/**
	 * The login step of the init count; only the first call counts.
	 */
	final void onLoginStepFinished() {
		// The flag is tested and set under the lock, so two threads racing here post only one
		// step; the post itself runs outside the lock.
		synchronized( initLock ) {
			if ( loginStepPosted ) {
				return;
			}
			loginStepPosted = true;
		}
		postToMain( new InitStepRunnable( this ) );
	}


	public void onSinaInit() {
		// Each call posts one more counted step; unlike the login step, repeated calls are not
		// filtered.
		postToMain( new InitStepRunnable( this ) );
	}


	public void onQihooInitFinished() {
		postToMain( new InitStepRunnable( this ) );
	}


	/**
	 * True once every init step has been counted and onFinishInit told.
	 */
	public boolean isInit() {
		synchronized( initLock ) {
			// initTotal > 0 keeps isInit false right after start's reset, where 0 >= 0 would
			// otherwise pass.
			return initFinished && initTotal > 0 && initCount >= initTotal;
		}
	}


	public boolean isInitializeCalled() {
		return initializeCalled;
	}


	public void setCurrentActivity( Activity activity ) {
		// A null activity is ignored and the previous one stays current.
		if ( activity != null ) {
			setActivity( activity );
		}
	}


	public DGCDelegate getDelegate() {
		return delegate;
	}


	public DeviceInfo getDeviceInfo() {
		return resourceManager;
	}


	/**
	 * The activity given to initialize.
	 */
	public Activity getMainActivity() {
		return mainActivity;
	}


	/**
	 * The current activity when there is one, else the application context.
	 */
	public Context getCurrentContext() {
		// Callers get a context that can start activities only when one is current; with the
		// application context a new task flag is needed.
		Activity activity = getCurrentActivity();
		return activity != null ? activity : getContext();
	}


	/**
	 * Ends the session: the sync timer stops and the play-time clock keeps what it counted.
	 */
	public void endSession() {
		setGameState( false );
	}


	/**
	 * Logs the player out: the stored tokens and SNS sessions are dropped and the delegate told.
	 */
	public void logout() {
		// The player is read before it is cleared so the delegate can be told who logged out.
		Player player = getPlayer();
		// A null access token makes putCustomValue delete the stored row without inserting a new
		// one.
		putCustomValue( null, null );
		setAccessToken( null );
		setRefreshToken( null );
		setTokenReady( false );
		setLoggingIn( false );
		setLoggedIn( false );
		setPlayer( null );
		setSinaInfo( null );
		userId = null;
		sinaLoggedIn = false;
		SnsManager.getInstance().logout();
		if ( delegate != null ) {
			delegate.onUserLoggedOut( player );
			// Both forms of onUserLoggedOut are called, with the player first and then without it.
			delegate.onUserLoggedOut();
		}
	}


	/**
	 * Pauses the sync timer while the game is not running and resumes it for the rest of the
	 * interval (ScheduleTimerRunnable).
	 */
	public void setGameState( boolean running ) {
		if ( running ) {
			scheduleSyncTimer();
		} else {
			// Clearing the request flag lets a later setGameState(true) post a new
			// ScheduleTimerRunnable.
			syncTimerRequested = false;
			if ( syncTimer != null ) {
				syncTimer.cancel();
				syncTimer = null;
			}
		}
	}


	/**
	 * Starts the game center page shown last again (after a login made from it).
	 */
	public void restartUi() {
		// Nothing happens when no page has been opened yet.
		if ( lastPage != null ) {
			startWebPage( lastPage, lastPageArgument );
		}
	}


	/**
	 * Finishes the activity (or the current one) and the main activity, then ends the process.
	 */
	public void exitGame( Activity activity ) {
		Activity current = activity != null ? activity : getCurrentActivity();
		if ( current != null ) {
			current.finish();
		}
		// The main activity is finished as well unless it is the activity already finished above.
		if ( mainActivity != null && mainActivity != current ) {
			mainActivity.finish();
		}
		// The process ends 500 ms after the finish calls, on the main thread.
		postDelayedToMain( new ProcessKillerRunnable( this ), 500L );
	}


	public void closeActivity( Activity activity ) {
		if ( activity != null ) {
			activity.finish();
		}
	}


	// ---------------------------------------------------------------- login and session

	public void setUserId( String userId ) {
		this.userId = userId;
	}


	/**
	 * The id of the logged-in user, or the current player's id.
	 */
	public String getUserId() {
		// An id set through setUserId or loadUserState wins; otherwise the current player's id, or
		// null with no player.
		if ( userId == null && getPlayer() != null ) {
			return getPlayer().id;
		}
		return userId;
	}


	/**
	 * Keeps the Sina login (user id and its token) for the SNS re-login.
	 */
	public void saveCredentials( String sinaUserId, String sinaAccessToken ) {
		// Stored as plain preference strings under the sina_userid and sina_access_token keys.
		savePrefString( "sina_userid", sinaUserId );
		savePrefString( "sina_access_token", sinaAccessToken );
	}


	/**
	 * The game's id on the server once logged in, else the app key.
	 */
	public String getGameId() {
		Game game = getGameInfo();
		// Falls back to the app key until the server's game info carries an id.
		return game != null && game.id != null ? game.id : getAppKey();
	}


	public String getDeviceIdentifier() {
		return getUdid();
	}


	/**
	 * The listener of the next login result only (success or failure): it is told after the
	 * SDK's own listener, then dropped. cancelPendingRequest drops it earlier.
	 */
	public void setLoginCallback( AppListener callback ) {
		pendingLoginCallback = callback;
		// The LibraryImpl listener field is swapped at once; a null callback puts the SDK's own
		// listener back.
		listener = callback != null ? new PendingLoginListener( mainLoginListener, callback ) : mainLoginListener;
	}


	public void cancelPendingRequest() {
		setLoginCallback( null );
	}


	/**
	 * Primary listener while a pending login callback waits: forwards to the SDK's listener and
	 * to the pending one, and puts the SDK's listener back at the first result.
	 */
	private final class PendingLoginListener extends AppListener {
		/**
		 * The SDK's listener at the time of wrapping; may be null when the wrapper was built
		 * before start.
		 */
		private final AppListener main;
		/**
		 * Never null: both places that build this wrapper check the callback first.
		 */
		private final AppListener pending;

		PendingLoginListener( AppListener main, AppListener pending ) {
			this.main = main;
			this.pending = pending;
		}

		/**
		 * Restores the SDK's listener only if this wrapper is still installed, and forgets the
		 * pending callback only if it is still this one, so a newer setLoginCallback made
		 * meanwhile is left alone.
		 */
		private void done() {
			if ( listener == this ) {
				listener = main;
			}
			if ( pendingLoginCallback == pending ) {
				pendingLoginCallback = null;
			}
		}

		@Override
		public void onAccountLoaded( com.talvetro.gamecenter.resource.Account account ) {
			// The wrapper removes itself before forwarding, so a login started by either listener
			// from inside this call reaches only the listener then installed.
			done();
			if ( main != null ) {
				main.onAccountLoaded( account );
			}
			pending.onAccountLoaded( account );
		}

		@Override
		public void onPlayerChanged( Player player ) {
			// Player changes are forwarded but do not end the wait; only onAccountLoaded and
			// onResult remove the wrapper.
			if ( main != null ) {
				main.onPlayerChanged( player );
			}
			pending.onPlayerChanged( player );
		}

		@Override
		public void onResult( BaseInfo error, int code ) {
			done();
			if ( main != null ) {
				main.onResult( error, code );
			}
			pending.onResult( error, code );
		}
	}


	/**
	 * After a login made by the SDK's own screens: the same follow-up as after the background
	 * login, then the queued calls.
	 */
	public void handleLoggedIn() {
		// Queued events are flushed first. refreshSession comes before startBackgroundTasks, so
		// the first upload uses a rebuilt user agent and the timer starts from zero elapsed time.
		com.talvetro.gc.data.EventReporter.flush();
		refreshSession();
		startBackgroundTasks();
		PostLoginTasks.start();
	}


	/**
	 * Tells the open game center pages the result of a login made from them.
	 */
	public void notifyLoginResult( String message, boolean success ) {
		Context context = getContext();
		if ( context == null ) {
			return;
		}
		Intent intent = new Intent( ACTION_ACCOUNT_RELOGIN );
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage( context.getPackageName() );
		intent.putExtra( "loginState", message );
		intent.putExtra( "loginSuc", success );
		context.sendBroadcast( intent );
	}


	/**
	 * Work that needs a logged-in player: upload of payment records now and then by the sync
	 * timer.
	 */
	public void startBackgroundTasks() {
		// One upload runs now; the timer then repeats it every syncInterval.
		syncOrders();
		scheduleSyncTimer();
	}


	/**
	 * Starts the sync timer (ScheduleTimerRunnable, on the UI thread) unless it runs or is asked
	 * for already.
	 */
	private void scheduleSyncTimer() {
		// Both a live timer and a posted request count as running, so repeated calls create only
		// one timer.
		if ( syncTimer == null && !syncTimerRequested ) {
			syncTimerRequested = true;
			postToMain( new ScheduleTimerRunnable( this ) );
		}
	}


	/**
	 * A new session starts: the user agent is built again (it carries the current network and
	 * channel) and the sync timer counts from zero.
	 */
	public void refreshSession() {
		// userAgent is cleared so that it is built again on next use.
		userAgent = null;
		// A timer started after this waits a full interval rather than the rest of an old one.
		syncElapsed = 0L;
	}


	/**
	 * The login callbacks tell that a player is logged in; the SDK keeps no offline state of its own.
	 */
	public void setOffline( boolean offline ) {
	}


	/**
	 * Local state of the player: the user id follows the logged-in player unless one was set.
	 */
	public void loadUserState() {
		Player player = getPlayer();
		// An id set earlier is kept; only an empty userId takes the player's.
		if ( player != null && userId == null ) {
			userId = player.id;
		}
	}


	/**
	 * Game state of the player: the game properties stored on this device go to the server.
	 */
	public void loadGameState() {
		execute( new SetGamePropertiesTask( this, false ) );
	}


	public void setAutoLogin( boolean autoLogin ) {
		// true is stored, false removes the key (savePrefBooleanValue).
		savePrefBooleanValue( PREF_AUTO_LOGIN, autoLogin );
	}


	public void setUserName( String userName ) {
		savePrefString( PREF_LOGIN_NAME, userName );
	}


	public void setPassword( String password ) {
		// A non-null password is passed through getLogger().encrypt before it is stored; null is
		// passed on as is.
		savePrefString( PREF_LOGIN_PASSWORD, password != null ? getLogger().encrypt( password ) : null );
	}


	public void setCredentials( String userName, String password ) {
		setUserName( userName );
		setPassword( password );
	}


	/**
	 * The account name and password may be changed only for a player who has none yet (a
	 * generated account).
	 */
	public boolean isAccountModifiable() {
		Player player = getPlayer();
		// With no player both this and hasUserPasswordSet return false.
		return player != null && !player.hasPassword;
	}


	public boolean hasUserPasswordSet() {
		Player player = getPlayer();
		return player != null && player.hasPassword;
	}


	public void updateAccount( String newUserName, String newPassword, String oldPassword, DGC.UpdateAccountCallback callback ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "login_name", newUserName );
		params.put( "password", newPassword );
		// old_password is sent only when given; the adapter gets the new name along with the
		// caller's callback.
		if ( oldPassword != null ) {
			params.put( "old_password", oldPassword );
		}
		HttpClient2.request( "POST", "account/update", params, 4353, -1, new UpdateAccountCallbackAdapter( this, newUserName, callback ) );
	}


	/**
	 * What the account confirm dialog shows: the current player.
	 */
	public Player getAccountInfo() {
		return getPlayer();
	}


	// ---------------------------------------------------------------- scores and achievements

	public void reportScore( float score, String category, boolean asap ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "leaderboard_id", category );
		// The score goes as the float's decimal text, so 100 passed through the int overload is
		// sent as "100.0".
		params.put( "score", String.valueOf( score ) );
		HttpClient2.request( "POST", "scores/create", params, 4353, -1, new HighScoreCallback( this, category, asap ) );
		// a 360 player's score also goes to the 360 rank server
		if ( SnsManager.getInstance().isSnsAuthorized() ) {
			// The cast drops the fraction: 12.7 reaches setQihooMode as 12.
			SnsManager.getInstance().setQihooMode( getContext(), (int) score );
		}
	}


	public void reportScore( int score, String category, boolean asap ) {
		reportScore( (float)score, category, asap );
	}


	public void updateAchievement( float percentage, String achievementId ) {
		// The percentage and id go both to the update and to the callback adapter.
		PlayerAchievement.updatePercentage( achievementId, percentage, new AchievementCallback( this, percentage, achievementId ) );
	}


	/**
	 * A finished post is the only one waited for; the listener is not kept.
	 */
	public void setCompletionListener( LibraryImpl.CompletionListener listener ) {
		// Called at once, on the caller's thread.
		if ( listener != null ) {
			listener.onComplete();
		}
	}


	/**
	 * Toasts are off when the local config says show_toast=false or the channel forbids them.
	 */
	public boolean shouldShowToast() {
		// An explicit show_toast=false wins; otherwise, without channel info toasts are on, and
		// with it the channel's showOtherToast decides.
		String value = getConfigValue( "show_toast" );
		if ( value != null && value.equalsIgnoreCase( "false" ) ) {
			return false;
		}
		return getChannelInfo() == null || getChannelInfo().showOtherToast;
	}


	public void fetchGlobalLeaderboard( String category, int rangeStart, int rangeLength ) {
		// The argument types are queued with the values so that the matching overload, three or
		// four arguments, can be found again when the call is replayed.
		if ( deferUntilSynced( "fetchGlobalLeaderboard", new Object[] { category, rangeStart, rangeLength },
				new Class<?>[] { String.class, int.class, int.class } ) ) {
			return;
		}
		// The reply is parsed as TYPE_SCORE_LIST; the callback keeps the requested range to report
		// with it.
		HttpClient2.request( "GET", "scores/global", rangeParams( category, rangeStart, rangeLength ), 257, TYPE_SCORE_LIST,
				new GlobalLeaderboardCallback( this, category, rangeStart, rangeLength ) );
	}


	public void fetchGlobalLeaderboard( String category, int timeScope, int scale, int page ) {
		// Page form: time scope, scale and page replace start and count; the callback takes page,
		// scale and timeScope in that order.
		if ( deferUntilSynced( "fetchGlobalLeaderboard", new Object[] { category, timeScope, scale, page },
				new Class<?>[] { String.class, int.class, int.class, int.class } ) ) {
			return;
		}
		HttpClient2.request( "GET", "scores/global", pageParams( category, timeScope, scale, page ), 257, TYPE_SCORE_LIST,
				new GlobalLeaderboardCallback2( this, category, page, scale, timeScope ) );
	}


	public void fetchFriendsLeaderboard( String category, int rangeStart, int rangeLength ) {
		// Same queueing and parsing as the global fetch, on scores/friends.
		if ( deferUntilSynced( "fetchFriendsLeaderboard", new Object[] { category, rangeStart, rangeLength },
				new Class<?>[] { String.class, int.class, int.class } ) ) {
			return;
		}
		HttpClient2.request( "GET", "scores/friends", rangeParams( category, rangeStart, rangeLength ), 257, TYPE_SCORE_LIST,
				new FriendsLeaderboardCallback( this, category, rangeStart, rangeLength ) );
	}


	public void fetchFriendsLeaderboard( String category, int timeScope, int scale, int page ) {
		if ( deferUntilSynced( "fetchFriendsLeaderboard", new Object[] { category, timeScope, scale, page },
				new Class<?>[] { String.class, int.class, int.class, int.class } ) ) {
			return;
		}
		HttpClient2.request( "GET", "scores/friends", pageParams( category, timeScope, scale, page ), 257, TYPE_SCORE_LIST,
				new FriendsLeaderboardCallback2( this, category, page, scale, timeScope ) );
	}


	/**
	 * Example: ("weekly", 0, 20) sends leaderboard_id=weekly, start=0 and count=20.
	 */
	private static HashMap<String, String> rangeParams( String category, int rangeStart, int rangeLength ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "leaderboard_id", category );
		params.put( "start", String.valueOf( rangeStart ) );
		params.put( "count", String.valueOf( rangeLength ) );
		return params;
	}


	/**
	 * Every number is sent as decimal text; page 2 goes as "2".
	 */
	private static HashMap<String, String> pageParams( String category, int timeScope, int scale, int page ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "leaderboard_id", category );
		params.put( "time_scope", String.valueOf( timeScope ) );
		params.put( "scale", String.valueOf( scale ) );
		params.put( "page", String.valueOf( page ) );
		return params;
	}


	/**
	 * Leaderboard calls made before the settings sync (leaderboard and achievement names) has
	 * finished wait in the ApiCallQueue; SyncSettingsCallback replays them by name once it has,
	 * whether it worked or not.
	 */
	private boolean deferUntilSynced( String name, Object[] args, Class<?>[] types ) {
		// Returns false, meaning run now, when leaderboards are synced or the whole sync is over;
		// true means the call was queued and the caller must return without sending.
		if ( devSettingsSynchronizer.isLeaderboardsSynced() || devSettingsSynchronizer.isSyncFinished() ) {
			return false;
		}
		ApiCallQueue.getInstance().enqueueDGC( name, args, types );
		return true;
	}


	/**
	 * Calls that need a logged-in player wait in the ApiCallQueue until LoginCallback replays them.
	 */
	private boolean deferUntilLoggedIn( String name, Object[] args, Class<?>[] types ) {
		// Returns true when the call was queued; the caller must then return without sending.
		if ( isLoggedIn() ) {
			return false;
		}
		ApiCallQueue.getInstance().enqueueDGC( name, args, types );
		return true;
	}


	public void getCurrentPlayerScore( String category, String leaderboardType, DGC.GetPlayerScoreCallback callback ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "leaderboard_id", category );
		params.put( "type", leaderboardType );
		// Sent at once, with no wait for the settings sync or a login; the reply is parsed as
		// TYPE_PLAYER_SCORE.
		HttpClient2.request( "GET", "scores/player", params, 257, TYPE_PLAYER_SCORE, new ScoreFetchCallbackAdapter( this, callback ) );
	}


	public void getScoreSampling( DGC.OnScoreSamplingListener listener ) {
		HttpClient2.request( "GET", "scores/sampling", new HashMap<String, String>(), 257, -1,
				new ScoreSamplingCallbackAdapter( this, listener ) );
	}


	// ---------------------------------------------------------------- social and SNS

	public void getFriends( Player player, int page, DGC.getFriendsCallback callback ) {
		// Friends, followers and bilateral differ only in the path and the adapter; all three send
		// playerPage's params and parse a player list.
		HttpClient2.request( "GET", "players/friends", playerPage( player, page ), 257, TYPE_PLAYER_LIST,
				new GetFriendsCallbackAdapter( this, callback ) );
	}


	public void getFollowers( Player player, int page, DGC.getFollowersCallback callback ) {
		HttpClient2.request( "GET", "players/followers", playerPage( player, page ), 257, TYPE_PLAYER_LIST,
				new GetFollowersCallbackAdapter( this, callback ) );
	}


	public void getBilateral( Player player, int page, DGC.getBilateralCallback callback ) {
		HttpClient2.request( "GET", "players/bilateral", playerPage( player, page ), 257, TYPE_PLAYER_LIST,
				new GetBilateralCallbackAdapter( this, callback ) );
	}


	private HashMap<String, String> playerPage( Player player, int page ) {
		HashMap<String, String> params = new HashMap<String, String>();
		// A null player means the logged-in one; with neither, player_id is left out and only the
		// page is sent.
		Player target = player != null ? player : getPlayer();
		if ( target != null ) {
			params.put( "player_id", target.id );
		}
		params.put( "page", String.valueOf( page ) );
		return params;
	}


	public void addFriend( Player player, DGC.addFriendCallback callback ) {
		HashMap<String, String> params = new HashMap<String, String>();
		// player must not be null; its id is read directly.
		params.put( "friend_id", player.id );
		HttpClient2.request( "POST", "players/add_friend", params, 4353, -1, new AddFriendCallbackAdapter( this, callback ) );
	}


	/**
	 * Sends only the fields given; the location is stored as the player's message.
	 */
	public void updateUserInfo( String nickName, int gender, Date birthday, String location, DGC.updateUserInfoCallback callback ) {
		// Queued with its callback until a login, then replayed with the same arguments.
		if ( deferUntilLoggedIn( "updateUserInfo", new Object[] { nickName, gender, birthday, location, callback },
				new Class<?>[] { String.class, int.class, Date.class, String.class, DGC.updateUserInfoCallback.class } ) ) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		if ( nickName != null ) {
			params.put( "nickname", nickName );
		}
		// A negative gender means leave it unchanged; 0 and up are sent.
		if ( gender >= 0 ) {
			params.put( "gender", String.valueOf( gender ) );
		}
		if ( birthday != null ) {
			// Seconds since the epoch; getTime() of 946684800123 ms is sent as 946684800, the
			// division dropping the milliseconds.
			params.put( "birthdate", String.valueOf( birthday.getTime() / 1000L ) );
		}
		if ( location != null ) {
			params.put( "message", location );
		}
		// The callback receives the sent params and every raw value, given or not.
		HttpClient2.request( "POST", "players/update", params, 4353, -1,
				new UpdateUserInfoCallback( this, params, nickName, gender, birthday, location, callback ) );
	}


	public void getSinaFollowers( int cursor, DGC.FollowCallback callback ) {
		requestSinaPlayers( "sns/sina_followers", cursor, callback );
	}


	public void getSinaFollowees( int cursor, DGC.FollowCallback callback ) {
		requestSinaPlayers( "sns/sina_followees", cursor, callback );
	}


	public void getSinaBilateral( int cursor, DGC.FollowCallback callback ) {
		requestSinaPlayers( "sns/sina_bilateral", cursor, callback );
	}


	private void requestSinaPlayers( String path, int cursor, DGC.FollowCallback callback ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "cursor", String.valueOf( cursor ) );
		// The three Sina lists differ only in the path; cursor is sent as decimal text and the
		// reply is parsed as TYPE_SINA_PLAYER_LIST.
		HttpClient2.request( "GET", path, params, 257, TYPE_SINA_PLAYER_LIST, new FollowersCallbackAdapter( this, callback ) );
	}


	public void loginInSina( String userName, String password, DGC.OnSinaLoginListener listener ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "login_name", userName );
		params.put( "login_password", password );
		params.put( "channel_id", getChannelId() );
		HttpClient2.request( "POST", "sns/sina_login", params, 4352, TYPE_LOGIN_RESULT, new SinaLoginCallback( this, listener ) );
	}


	public void postSinaMessage( String text, String... userTickets ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "status", text );
		// Tickets are joined with commas into one user_ticket value; with none the key is left
		// out. ("hi", "a", "b") sends user_ticket=a,b.
		if ( userTickets != null && userTickets.length > 0 ) {
			params.put( "user_ticket", TextUtils.join( ",", userTickets ) );
		}
		HttpClient2.request( "POST", "sns/sina_status", params, 4353, -1, new SinaStatusCallback( this, text ) );
	}


	/**
	 * Second try of a status the server refused for authorization; only a toast tells the result.
	 */
	public void retrySinaStatusUpdate( String status ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "status", status );
		// Same request as postSinaMessage but without user tickets, and reported through
		// SnsUpdateCallback.
		HttpClient2.request( "POST", "sns/sina_status", params, 4353, -1, new SnsUpdateCallback( this ) );
	}


	/**
	 * A bound SNS gets the post at once; otherwise the bind dialog opens first (UpdateSnsCallback).
	 */
	public void postSnsMessage( int snsType, String text, byte[] image, String[] hrefs, String[] titles ) {
		// For an unbound SNS the bind dialog is shown on the UI thread, and UpdateSnsCallback
		// carries the whole post, links and titles included.
		if ( isBinded( snsType ) ) {
			updateSnsStatus( snsType, text, image, null, hrefs, titles, new SnsUpdateCallback( this ) );
		} else {
			postToMain( new ShowDialogRunnable( this, snsType, new UpdateSnsCallback( this, snsType, text, image, hrefs, titles ) ) );
		}
	}


	public void updateSnsStatus( int snsType, String title, byte[] image, String token, String[] hrefs, String[] titles,
			ResponseCallback callback ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "sns_type", String.valueOf( snsType ) );
		params.put( "status", title );
		if ( token != null ) {
			params.put( "token", token );
		}
		if ( image != null ) {
			// The image goes inline as one-line Base64 in the pic field.
			params.put( "pic", Base64.encodeToString( image, Base64.NO_WRAP ) );
		}
		if ( hrefs != null ) {
			// Links are numbered from 0, and a title is sent only for indexes the titles array
			// reaches: two hrefs and one title give href_0, title_0 and href_1.
			for ( int i = 0; i < hrefs.length; i++ ) {
				params.put( "href_" + i, hrefs[i] );
				if ( titles != null && i < titles.length ) {
					params.put( "title_" + i, titles[i] );
				}
			}
		}
		HttpClient2.request( "POST", "sns/update_status", params, 4353, -1, callback );
	}


	/**
	 * An SNS is bound when the account carries it or its token is stored.
	 */
	public boolean isBinded( int snsType ) {
		// Sina also counts as bound when the account carries Sina info, even with no stored token.
		if ( snsType == DGC.TYPE_SNS_SINA && getSinaInfo() != null ) {
			return true;
		}
		String key = snsTokenKey( snsType );
		// Unknown types have no key and are never bound.
		return key != null && !TextUtils.isEmpty( getPrefString( key ) );
	}


	/**
	 * Preference keys shared by isBinded and the cleanup in unbindSNS.
	 */
	private static String snsTokenKey( int snsType ) {
		switch ( snsType ) {
			case DGC.TYPE_SNS_SINA:
				return "sina_token_info";
			case DGC.TYPE_SNS_RENREN:
				return "renren_token_info";
			case DGC.TYPE_SNS_TENCENT:
				return "tencent_token_info";
			default:
				return null;
		}
	}


	public void showBindSNSPage( int snsType ) {
		// The same dialog postSnsMessage shows, with no post waiting behind it.
		postToMain( new ShowDialogRunnable( this, snsType, new NoopSnsCallback( this ) ) );
	}


	public void unbindSNS( final int snsType, final DGC.UnBindSNSCallback callback ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "sns_type", String.valueOf( snsType ) );
		// On success the stored token and, for Sina, the account's Sina info are dropped, so
		// isBinded turns false; on failure nothing local changes.
		HttpClient2.request( "POST", "sns/unbind", params, 4353, -1, new ResponseCallback() {
			@Override
			public void onSuccess( Object result ) {
				String key = snsTokenKey( snsType );
				if ( key != null ) {
					removePref( key );
				}
				if ( snsType == DGC.TYPE_SNS_SINA ) {
					setSinaInfo( null );
				}
				if ( callback != null ) {
					callback.onunBindSuccess();
				}
			}

			@Override
			public void onFail( BaseInfo error ) {
				if ( callback != null ) {
					callback.onunBindFailed();
				}
			}
		} );
	}


	public void switchSnsAccount( int snsType, DGC.OnSwitchSnsAccountListener listener ) {
		postToMain( new ShowSwitchDialogTask( this, snsType, new SwitchAccountCallback( this, listener ), listener ) );
	}


	// ---------------------------------------------------------------- game data

	/**
	 * The map is kept per player in the private file dev_properties and then sent
	 * (SetGamePropertiesTask); entries that fail stay for the next try.
	 */
	public void setGameProperty( HashMap<String, String> properties ) {
		Player player = getPlayer();
		Context context = getContext();
		// No player or no context: the delegate hears failure at once, and nothing is stored or
		// sent.
		if ( player == null || context == null ) {
			if ( delegate != null ) {
				delegate.onGamePropertySetFinish( false );
			}
			return;
		}
		// Read, merge and write of the whole file: other players' entries are kept, and keys given
		// here overwrite the player's old values.
		HashMap<String, HashMap<String, String>> stored = readDevProperties( context );
		HashMap<String, String> own = stored.get( player.id );
		if ( own == null ) {
			own = new HashMap<String, String>();
			stored.put( player.id, own );
		}
		own.putAll( properties );
		try {
			// Mode 0 is MODE_PRIVATE, which replaces the file. A failed write is only logged; the
			// send below still runs.
			SerializeUtil.writeObject( context.openFileOutput( DEV_PROPERTIES_FILE, 0 ), stored );
		} catch( IOException e ) {
			Log.w( TAG, "cannot store game properties", e );
		}
		execute( new SetGamePropertiesTask( this, true ) );
	}


	@SuppressWarnings( "unchecked" )
	private static HashMap<String, HashMap<String, String>> readDevProperties( Context context ) {
		// A missing or unreadable file, or content that is not a HashMap, gives an empty map, so
		// the first save starts fresh.
		try {
			Object stored = SerializeUtil.readObject( context.openFileInput( DEV_PROPERTIES_FILE ) );
			if ( stored instanceof HashMap ) {
				return (HashMap<String, HashMap<String, String>>)stored;
			}
		} catch( IOException e ) {
		}
		return new HashMap<String, HashMap<String, String>>();
	}


	/**
	 * Server properties merged with the player's own (GamePropertyCallback); null when offline.
	 */
	public void getGameProperty() {
		// The network check comes before the login check, so an offline call is answered at once
		// rather than queued.
		if ( !hasNetwork() ) {
			postToMain( new GamePropertyFetchedTask( this, delegate ) );
			return;
		}
		if ( deferUntilLoggedIn( "getGameProperty", new Object[0], new Class<?>[0] ) ) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// Only the logged-in player's properties are asked for.
		params.put( "player_id", getPlayer().id );
		HttpClient2.request( "GET", "players/get_gameinfo", params, 4353, -1,
				new GamePropertyCallback( this, new HashMap<String, String>(), delegate ) );
	}


	public void checkLicense() {
		HttpClient2.request( "GET", "license/check", new HashMap<String, String>(), 257, -1, new LicenseCheckCallback( this ) );
	}


	public void checkpoint( final String cpId, final DGC.CheckpointCallback callback ) {
		// The manager is used on the UI thread with the activity current when the runnable runs.
		postToMain( new Runnable() {
			@Override
			public void run() {
				getCheckpointManager().checkpoint( getCurrentActivity(), cpId, callback );
			}
		} );
	}


	private CheckpointManager getCheckpointManager() {
		// Built on first use with the context known at that moment.
		if ( checkpointManager == null ) {
			checkpointManager = new CheckpointManager( getContext() );
		}
		return checkpointManager;
	}


	public void onCheckpointPurchased( String cpId, boolean success ) {
		// Both purchase results are passed straight to the same lazily built manager.
		getCheckpointManager().onCheckpointPurchased( cpId, success );
	}


	public void onCheckpointGroupPurchased( String cpId, String groupId, boolean success ) {
		getCheckpointManager().onCheckpointGroupPurchased( cpId, groupId, success );
	}


	// ---------------------------------------------------------------- pages and dialogs

	/**
	 * Opens a game center web page (DGCWebNav) with the page name and its argument.
	 */
	void startWebPage( String page, String argument ) {
		Activity activity = getCurrentActivity();
		Context context = activity != null ? activity : getContext();
		// With no context at all nothing opens, and the last page stays as it was.
		if ( context == null ) {
			return;
		}
		// Remembered before the page starts, so restartUi can reopen it later.
		lastPage = page;
		lastPageArgument = argument;
		Intent intent = new Intent( context, DGCWebNav.class );
		intent.putExtra( EXTRA_PAGE, page );
		if ( argument != null ) {
			intent.putExtra( EXTRA_PAGE_ARGUMENT, argument );
		}
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK on
		// Android.
		if ( activity == null ) {
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		}
		context.startActivity( intent );
	}


	/**
	 * Same task rule as startWebPage; the class opened is not remembered for restartUi.
	 */
	private void startActivity( Class<?> activityClass ) {
		Activity activity = getCurrentActivity();
		Context context = activity != null ? activity : getContext();
		Intent intent = new Intent( context, activityClass );
		if ( activity == null ) {
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		}
		context.startActivity( intent );
	}


	public void showDashboard() {
		startWebPage( "dashboard", null );
	}


	public void showLeaderboard( String category ) {
		startWebPage( "leaderboard", category );
	}


	public void showLeaderboards() {
		startWebPage( "leaderboards", null );
	}


	public void showAchievements() {
		startWebPage( "achievements", null );
	}


	public void showAbout() {
		startWebPage( "about", null );
	}


	public void showAboutUs() {
		startWebPage( "about_us", null );
	}


	public void showMoreGames() {
		startWebPage( "more_games", null );
	}


	public void showGuidePage() {
		startWebPage( "guide", null );
	}


	public void showFeaturedGames() {
		startWebPage( "featured_games", null );
	}


	public void showOnlineDashboard() {
		startWebPage( "online_dashboard", null );
	}


	public void showMall() {
		// Mall and feedback are native activities, not pages, so restartUi does not come back to
		// them.
		startActivity( SkynetProductActivity.class );
	}


	public void showFeedbackPage() {
		startActivity( SkynetFeedbackActivity.class );
	}


	public void showLoginView( Activity activity, String title, DGC.LoginListener listener ) {
		// The dialog is built on the UI thread; the caller may be on any thread.
		postToMain( new LoginDialogRunnable( this, activity, title, listener ) );
	}


	public void showRedeemView( final Activity activity, final DGC.RedeemListener listener ) {
		postToMain( new Runnable() {
			@Override
			public void run() {
				// The EditText is built on the UI thread inside the runnable; RedeemClickListener
				// reads the code from it.
				EditText input = new EditText( activity );
				new AlertDialog.Builder( activity ).setTitle( getString( "REDEEM_TITLE" ) ).setView( input )
						.setPositiveButton( getString( "chat_btn_sure" ), new RedeemClickListener( DGCInternal.this, input, activity, listener ) )
						.setNegativeButton( getString( "chat_cancel" ), null ).show();
			}
		} );
	}


	/**
	 * The operator build shows the billing SDK's exit screen, others a plain question.
	 */
	public void showExit( final DGC.ExitCallback callback ) {
		postToMain( new Runnable() {
			@Override
			public void run() {
				Activity activity = getCurrentActivity();
				if ( activity == null ) {
					return;
				}
				// In the operator build MmExitCallback relays the billing SDK's answer to the
				// callback.
				if ( isOperaterVersion() ) {
					GameInterface.exit( activity, new MmExitCallback( DGCInternal.this, callback ) );
				} else {
					new AlertDialog.Builder( activity ).setMessage( getString( "EXIT_GAME_CONFIRM" ) )
							.setPositiveButton( getString( "chat_btn_sure" ), new ConfirmExitListener( DGCInternal.this, callback ) )
							.setNegativeButton( getString( "chat_cancel" ), new CancelExitListener( DGCInternal.this, callback ) )
							.show();
				}
			}
		} );
	}


	// ---------------------------------------------------------------- config

	public boolean isMoreGameEnabled() {
		// False without channel info.
		return getChannelInfo() != null && getChannelInfo().showGameTab;
	}


	public boolean isRedeemEnabled() {
		// This flag and the ones below that test for "true" stay off when the key is missing.
		return "true".equalsIgnoreCase( getConfigValue( "redeem" ) );
	}


	public boolean isSoundEnabled() {
		// Sound, like address refresh, stays on unless the config says false, so a missing key
		// keeps it on.
		return !"false".equalsIgnoreCase( getConfigValue( "sound" ) );
	}


	/**
	 * The operator (carrier) build: local config is_carrier_version=true.
	 */
	public boolean isOperaterVersion() {
		return "true".equalsIgnoreCase( getConfigValue( "is_carrier_version" ) );
	}


	/**
	 * The flag of FlagRule: the operator build blocks the other SMS channels.
	 */
	public boolean isFlagEnabled() {
		// Same answer as isOperaterVersion.
		return isOperaterVersion();
	}


	public boolean isAddressRefreshEnabled() {
		return !"false".equalsIgnoreCase( getConfigValue( "address_refresh" ) );
	}


	public boolean isConfirmDialogEnabled() {
		return "true".equalsIgnoreCase( getConfigValue( "confirm_dialog" ) );
	}


	public boolean isSubscription() {
		return "true".equalsIgnoreCase( getConfigValue( "subscription" ) );
	}


	public boolean isOrderIdRequired() {
		return "true".equalsIgnoreCase( getConfigValue( "order_id_required" ) );
	}


	public StringCodec getStringCodec() {
		return StringCodec.getInstance();
	}


	/**
	 * MD5 (hex) of the installed package file; "" when it cannot be read.
	 */
	public synchronized String getFileMd5() {
		// Computed once and cached; a failure returns "" without caching, so the next call tries
		// again.
		if ( fileMd5 == null ) {
			Context context = getContext();
			if ( context == null ) {
				return "";
			}
			InputStream in = null;
			try {
				MessageDigest digest = MessageDigest.getInstance( "MD5" );
				in = new FileInputStream( new File( context.getPackageCodePath() ) );
				byte[] buffer = new byte[8192];
				int n;
				// read returns -1 at end of stream, which ends the loop.
				while ( ( n = in.read( buffer ) ) > 0 ) {
					digest.update( buffer, 0, n );
				}
				StringBuilder hex = new StringBuilder();
				for ( byte b : digest.digest() ) {
					// Each byte as two lowercase hex digits; & 0xff turns a negative byte such as
					// -1 into 255, printed "ff".
					hex.append( String.format( "%02x", b & 0xff ) );
				}
				fileMd5 = hex.toString();
			} catch( Exception e ) {
				return "";
			} finally {
				if ( in != null ) {
					try {
						in.close();
					} catch( IOException e ) {
					}
				}
			}
		}
		return fileMd5;
	}


	/**
	 * Installed packages that look like security software (package name with "security",
	 * "antivirus" or "safe"), joined with ','.
	 */
	public String getSecuritySoftware( Context context ) {
		StringBuilder found = new StringBuilder();
		// From Android 11 only packages visible to this app are listed.
		List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications( 0 );
		for ( ApplicationInfo app : apps ) {
			String name = app.packageName.toLowerCase( Locale.US );
			// The match is on the lower-cased name, but the name is reported as installed:
			// com.example.SafeBox contains "safe" and is reported as com.example.SafeBox.
			if ( name.contains( "security" ) || name.contains( "antivirus" ) || name.contains( "safe" ) ) {
				if ( found.length() > 0 ) {
					found.append( ',' );
				}
				found.append( app.packageName );
			}
		}
		return found.toString();
	}


	/**
	 * true is stored, false removes the key, so false leaves no entry behind.
	 */
	private void savePrefBooleanValue( String key, boolean value ) {
		if ( value ) {
			savePrefBoolean( key, true );
		} else {
			removePref( key );
		}
	}


	// ---------------------------------------------------------------- text, images, errors, threads

	/**
	 * A value kept in the SDK's preferences under key, else the localized text for key
	 * (DeviceInfo's table for the current locale). The two key spaces do not overlap; stored
	 * values are better read with getPrefString.
	 */
	public String getString( String key ) {
		// Without a context the preferences are skipped and only the localized table is read; a
		// stored value under the same key always wins.
		if ( getContext() != null ) {
			String stored = getPrefString( key );
			if ( stored != null ) {
				return stored;
			}
		}
		return resourceManager.getString( key );
	}


	/**
	 * An image by file name (DeviceInfo: cache directory, then assets).
	 */
	public Drawable getDrawable( String fileName ) {
		return resourceManager.getDrawable( fileName );
	}


	/**
	 * Text for an error: network and time-out errors get NETWORK_ERROR, others their message.
	 */
	public String getErrorMessage( BaseInfo error ) {
		if ( error == null ) {
			return getString( "unknow_error" );
		}
		// Identity comparison: only the shared CONNECTION_ERROR and TIMEOUT_ERROR objects of
		// ResponseParser match, not other errors with the same text.
		if ( error == ResponseParser.CONNECTION_ERROR || error == ResponseParser.TIMEOUT_ERROR ) {
			return getString( "NETWORK_ERROR" );
		}
		// An error with no text gets the generic unknown-error string.
		if ( TextUtils.isEmpty( error.message ) ) {
			return getString( "unknow_error" );
		}
		return error.message;
	}


	/**
	 * Runs the task on the SDK's background executor.
	 */
	public void execute( Runnable task ) {
		HttpClient2.getExecutor().execute( task );
	}


	public boolean isBusy() {
		// Busy means only that a login is in progress.
		return isLoggingIn();
	}


	/**
	 * Waiting for the init steps to finish.
	 */
	public boolean isWaiting() {
		synchronized( initLock ) {
			return initPending;
		}
	}


	/**
	 * Sends an SMS with a wait dialog; SmsSentReceiver closes it and reports the result.
	 */
	public void sendSms( Activity activity, String address, String text, SmsCallback callback ) {
		// Builds and shows a ProgressDialog, so it must be called on the UI thread.
		ProgressDialog dialog = new ProgressDialog( activity );
		dialog.setMessage( getString( "MSG_WAIT_FOR_RESPONSE" ) );
		dialog.setCancelable( false );
		dialog.show();
		Context context = activity.getApplicationContext();
		// A new receiver for each send, registered as not exported so only this app's own
		// broadcast reaches it.
		registerReceiver( context, new SmsSentReceiver( this, dialog, callback ), new IntentFilter( ACTION_SMS_SENT ), false );
		Intent sent = new Intent( ACTION_SMS_SENT );
		sent.setPackage( context.getPackageName() );
		// Request code 0 and one action for every send, so all sends share one PendingIntent;
		// FLAG_IMMUTABLE is the mutability flag Android requires from API 31.
		PendingIntent sentIntent = PendingIntent.getBroadcast( context, 0, sent, PendingIntent.FLAG_IMMUTABLE );
		// No delivery intent is given, so only the sent result is reported.
		SmsManager.getDefault().sendTextMessage( address, null, text, sentIntent, null );
	}


	// ---------------------------------------------------------------- payment

	/**
	 * Opens the purchase screen for a registered product.
	 */
	public void buyProduct( String identifier, String extraInfo, String serverId ) {
		// extraInfo and serverId pass through as given, null included, unlike buyCustomProduct.
		Activity activity = getCurrentActivity();
		Context context = activity != null ? activity : getContext();
		Intent intent = new Intent( context, PurchageActivity.class );
		intent.putExtra( "product_type", PurchageActivity.TYPE_PRODUCT_REGISTED );
		intent.putExtra( "identifier", identifier );
		intent.putExtra( "extraInfo", extraInfo );
		intent.putExtra( "serverId", serverId );
		if ( activity == null ) {
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		}
		context.startActivity( intent );
	}


	/**
	 * A trial game must be activated (paid once) before products can be bought.
	 */
	public boolean needsActivation() {
		// Reads PREF_ACTIVATED; nothing in this class clears it once markActivated has set it.
		return !getPrefBoolean( PREF_ACTIVATED );
	}


	public void markActivated() {
		savePrefBoolean( PREF_ACTIVATED, true );
	}


	/**
	 * Once the game center has started (InitStepRunnable): a trial game whose first product is its
	 * activation (is_active in the params) and is not activated yet shows the activation, the
	 * carrier SMS activation for an operator build, else the activation purchase dialog.
	 */
	void showActivation() {
		List<Item> items = PaymentAPI.getInstance( getContext() ).productsList();
		Activity activity = getCurrentActivity();
		// Only the first product is checked, and it must carry is_active=true in any case; with no
		// activity, no products or an activated game nothing shows.
		if ( activity == null || items == null || items.isEmpty() || !needsActivation()
				|| !"true".equalsIgnoreCase( items.get( 0 ).getParam( "is_active" ) ) ) {
			return;
		}
		if ( isOperaterVersion() ) {
			new ActiveWrapper( activity, items.get( 0 ) ).activate();
		} else {
			new PurchaseDialog( activity, items.get( 0 ) ).show();
		}
	}


	/**
	 * The activation purchase screen was left without paying: it closes and the activate
	 * listener hears that the activation failed.
	 */
	public void closeActivation( Activity activity ) {
		closeActivity( activity );
		notifyActivateFailed( activateListener );
	}


	public void syncOrders() {
		Context context = getContext();
		if ( context != null ) {
			// The upload runs on the background executor, so calling from the UI thread
			// (SyncTimer.run) does not block.
			execute( new PayProductUploader( this, context ) );
		}
	}


	/**
	 * Records money paid through a pay method (pay_records of skynet.db).
	 */
	public void addPaidAmount( int method, double amount ) {
		Context context = getContext();
		if ( context == null ) {
			return;
		}
		ContentValues values = new ContentValues();
		// Stored as zero-padded year-month-day text in Locale.US; the LIKE patterns of sumPaid
		// depend on this exact form.
		values.put( "_date", new SimpleDateFormat( "yyyy-MM-dd", Locale.US ).format( new Date() ) );
		values.put( "_method", method );
		values.put( "_amount_paid", amount );
		SkynetDatabaseHelper.getWritableDb( context ).insert( "pay_records", null, values );
	}


	public double getDayPaidAmount( int method ) {
		// A pattern without wildcards, so LIKE matches only today's text.
		return sumPaid( method, new SimpleDateFormat( "yyyy-MM-dd", Locale.US ).format( new Date() ) );
	}


	public double getMonthPaidAmount( int method ) {
		// The year-month text plus % matches every day of the current month.
		return sumPaid( method, new SimpleDateFormat( "yyyy-MM", Locale.US ).format( new Date() ) + "%" );
	}


	private double sumPaid( int method, String datePattern ) {
		Context context = getContext();
		if ( context == null ) {
			return 0.0;
		}
		Cursor cursor = SkynetDatabaseHelper.getReadableDb( context ).rawQuery(
				"SELECT SUM(_amount_paid) FROM pay_records WHERE _method = ? AND _date LIKE ?",
				new String[] { String.valueOf( method ), datePattern } );
		try {
			// SUM over no rows is NULL, which SQLite's cursor reads as 0.0, so a method never paid
			// gives 0.
			return cursor.moveToFirst() ? cursor.getDouble( 0 ) : 0.0;
		} finally {
			cursor.close();
		}
	}


	/**
	 * The purchase screens close the wait dialog here; the game center opens none of its own.
	 */
	public void hideLoading() {
	}


	/**
	 * A purchase that waited for a login gave up: the login listener and the wait dialog go.
	 */
	public void resetPurchaseState() {
		cancelPendingRequest();
		hideLoading();
	}


	/**
	 * Pay methods the SDK knows: China Mobile SMS, China Mobile MM, China Unicom SMS, Unicom Wo
	 * game, China Telecom SMS, Alipay and the redeem code.
	 */
	static final int[] PAY_METHODS = { 26, 16, 32, 34, 7, 31, 1001 };

	/**
	 * The pay methods open for the item: each one passes its rule chain (pay code present, SIM of
	 * the right operator, operator-build flag, paid limits and, for SMS, the failed-SMS filter).
	 */
	public ArrayList<ProductInfo> getPayMethods( Item item ) {
		ArrayList<ProductInfo> methods = new ArrayList<ProductInfo>();
		for ( int method : PAY_METHODS ) {
			// A method must be enabled in PaymentChannels and not blocked by the rule chain.
			if ( PaymentChannels.isPayMethodEnabled( method ) && !isPayMethodBlocked( method, item ) ) {
				ProductInfo info = new ProductInfo();
				info.identifier = String.valueOf( method );
				// Display name and icons come from the method number: 26 gives the text key
				// pay_method_26, icon pay_method_26.png and pressed icon
				// pay_method_26_pressed.png.
				info.name = getString( "pay_method_" + method );
				info.icon = "pay_method_" + method + ".png";
				info.appVCode = "pay_method_" + method + "_pressed.png";
				methods.add( info );
			}
		}
		return methods;
	}


	/**
	 * The operator billing channels (CM, MM, CU, CT) open for the item, by the same rules.
	 */
	public ArrayList<BillingChannel> getChannels( Item item ) {
		ArrayList<BillingChannel> channels = new ArrayList<BillingChannel>();
		// Parallel arrays: methods[i] decides whether matching[i] is offered. Unlike
		// getPayMethods, PaymentChannels.isPayMethodEnabled is not consulted.
		int[] methods = { 26, 16, 32, 7 };
		BillingChannel[] matching = { PaymentChannels.CM, PaymentChannels.MM, PaymentChannels.CU, PaymentChannels.CT };
		for ( int i = 0; i < methods.length; i++ ) {
			if ( !isPayMethodBlocked( methods[i], item ) ) {
				channels.add( matching[i] );
			}
		}
		return channels;
	}


	private boolean isPayMethodBlocked( int method, Item item ) {
		Context context = getContext();
		// Rules are built inside out: each new rule wraps the previous one, so BaseRule is
		// innermost and EmptyValueRule outermost; how a rule combines with the one it wraps is up
		// to the rule classes.
		BaseRule rule = new BaseRule( method );
		String codeKey = payCodeKey( method );
		// Only operator methods, those with a pay-code key, get the SMS filter rule.
		if ( codeKey != null ) {
			rule = new SmsFilterRule( rule, context );
		}
		rule = new ThresholdRule( rule );
		rule = new FlagRule( rule );
		rule = new NetworkRule( rule, context );
		// Non-operator methods and a null item hand null to EmptyValueRule; operator methods hand
		// the item's pay code.
		rule = new EmptyValueRule( rule, codeKey != null && item != null ? item.getParam( codeKey ) : null );
		return rule.shouldBlock();
	}


	/**
	 * The key of the item's pay code for an operator method; null for the others.
	 */
	private static String payCodeKey( int method ) {
		// 31 and 1001 fall to the default and have no pay code key.
		switch ( method ) {
			case 26:
				return "cm_code";
			case 16:
				return "paycode";
			case 32:
				return "cu_code";
			case 34:
				return "cu_wgame_code";
			case 7:
				return "ct_code";
			default:
				return null;
		}
	}


	/**
	 * What may still be paid today by SMS with this SIM: the largest rest below the daily limit
	 * among the operator's pay methods (limits of PurchageActivity); 0 without a known operator.
	 */
	public float getDailyBalance() {
		return getBalance( true );
	}


	/**
	 * As getDailyBalance, for the month.
	 */
	public float getMonthlyBalance() {
		return getBalance( false );
	}


	private float getBalance( boolean day ) {
		int[] methods;
		// The SIM's operator picks the methods: 512 gives 26 and 16, 513 gives 32 and 34, 515
		// gives 7; any other value returns 0.
		switch ( PermissionUtil.getOperatorType( getContext() ) ) {
			case 512:
				methods = new int[] { 26, 16 };
				break;
			case 513:
				methods = new int[] { 32, 34 };
				break;
			case 515:
				methods = new int[] { 7 };
				break;
			default:
				return 0f;
		}
		double best = 0.0;
		for ( int method : methods ) {
			double paid = day ? getDayPaidAmount( method ) : getMonthPaidAmount( method );
			// The largest rest wins, and best starts at 0, so an overspent method never makes the
			// result negative. If both limits were 30 with 10 paid on 26 and 25 on 16, the rests
			// would be 20 and 5, and 20 would be returned.
			best = Math.max( best, payLimit( method, day ) - paid );
		}
		return (float)best;
	}


	private static double payLimit( int method, boolean day ) {
		// Test mode uses the same test limits for every method.
		if ( testMode ) {
			return day ? PurchageActivity.LIMIT_DAY_TEST : PurchageActivity.LIMIT_MONTH_TEST;
		}
		switch ( method ) {
			case 26:
				return day ? PurchageActivity.LIMIT_DAY_CM : PurchageActivity.LIMIT_MONTH_CM;
			case 16:
				return day ? PurchageActivity.LIMIT_DAY_CM_MM : PurchageActivity.LIMIT_MONTH_CM_MM;
			case 32:
				return day ? PurchageActivity.LIMIT_DAY_CU : PurchageActivity.LIMIT_MONTH_CU;
			case 34:
				return day ? PurchageActivity.LIMIT_DAY_CU_WGAME : PurchageActivity.LIMIT_MONTH_CU_WGAME;
			case 7:
				return day ? PurchageActivity.LIMIT_DAY_CT : PurchageActivity.LIMIT_MONTH_CT;
			default:
				// Methods without an SMS limit have no allowance.
				return 0.0;
		}
	}


	/**
	 * Opens the purchase screen for a product of the game's own (product_type 2): its price
	 * travels in the item's encrypted params, as for the products of products.txt.
	 */
	public void buyCustomProduct( int quantity, CustomProduct product, String extraInfo, String serverId ) {
		Activity activity = getCurrentActivity();
		Context context = activity != null ? activity : getContext();
		Item item = new Item();
		item.product = new Product();
		item.product.id = product.id;
		// The custom id is used both as product id and as identifier.
		item.product.identifier = product.id;
		item.product.name = product.name;
		// setParam adds to the item's encrypted params, so they start from an encrypted empty JSON
		// object.
		item.params = new ParamsCipher( "skynet_p" ).encrypt( "{}" );
		item.setParam( "price", String.valueOf( product.price ) );
		Intent intent = new Intent( context, PurchageActivity.class );
		intent.putExtra( "product_type", PurchageActivity.TYPE_PRODUCT_CUSTOM );
		intent.putExtra( "item", item );
		intent.putExtra( "quantity", quantity );
		// Nulls become empty text here, unlike buyProduct.
		intent.putExtra( "extraInfo", extraInfo == null ? "" : extraInfo );
		intent.putExtra( "serverId", serverId == null ? "" : serverId );
		if ( activity == null ) {
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		}
		context.startActivity( intent );
	}


	/**
	 * Redeems a code for a product that is not an item (POST promotioncode/update); the payment
	 * delegate hears the result by the product id.
	 */
	public void redeemCustomProduct( String promoteCode, String orderId, final CustomProduct product ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "code", promoteCode );
		params.put( "order_id", orderId );
		HttpClient2.request( "POST", "promotioncode/update", params, 4353, TYPE_REDEEM_RESULT, new ResponseCallback() {
			@Override
			public void onSuccess( Object result ) {
				PaymentDelegate paymentDelegate = PaymentAPI.getInstance( getContext() ).getDelegate();
				// The cast relies on TYPE_REDEEM_RESULT making the parser return a RedeemResult.
				RedeemResult redeemResult = (RedeemResult)result;
				if ( paymentDelegate == null ) {
					return;
				}
				// Status 0 is success; any other status reports the generic unknown-error text
				// with the product id.
				if ( redeemResult.status == 0 ) {
					paymentDelegate.onCustomProductRedeemed( product.id );
				} else {
					paymentDelegate.onCustomProductRedeemedFailed( product.id, getString( "unknow_error" ) );
				}
			}

			@Override
			public void onFail( BaseInfo error ) {
				PaymentDelegate paymentDelegate = PaymentAPI.getInstance( getContext() ).getDelegate();
				if ( paymentDelegate != null ) {
					paymentDelegate.onCustomProductRedeemedFailed( product.id, getErrorMessage( error ) );
				}
			}
		} );
	}


	/**
	 * Redeems a code for one of the game's items (POST promotioncode/update): the item count goes
	 * up and the payment delegate hears onProductRedeemed; a code for another game or for no item
	 * of this game fails.
	 */
	public void redeemProduct( String promoteCode ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "code", promoteCode );
		HttpClient2.request( "POST", "promotioncode/update", params, 4353, TYPE_REDEEM_RESULT, new ResponseCallback() {
			@Override
			public void onSuccess( Object result ) {
				PaymentAPI api = PaymentAPI.getInstance( getContext() );
				PaymentDelegate paymentDelegate = api.getDelegate();
				RedeemResult redeemResult = (RedeemResult)result;
				Game game = getGameInfo();
				// Success needs status 0, a product and a game in the reply, and the reply's game
				// id equal to this game's; any missing piece falls through to the failure report
				// below.
				if ( redeemResult.status == 0 && redeemResult.product != null && redeemResult.game != null && game != null
						&& game.id != null && game.id.equals( redeemResult.game.id ) ) {
					// An identifier that matches none of this game's items also falls through to
					// the failure report.
					Item item = api.findItemByIdentifier( redeemResult.product.identifier );
					if ( item != null ) {
						// The local count goes up by one before the delegate is told.
						++item.itemCount;
						if ( paymentDelegate != null ) {
							paymentDelegate.onProductRedeemed( PaymentAPI.toPayableProduct( item ) );
						}
						// Returning here skips the failure report.
						return;
					}
				}
				if ( paymentDelegate != null ) {
					// The failure names no product.
					paymentDelegate.onProductRedeemedFailed( null, getString( "unknow_error" ) );
				}
			}

			@Override
			public void onFail( BaseInfo error ) {
				PaymentDelegate paymentDelegate = PaymentAPI.getInstance( getContext() ).getDelegate();
				if ( paymentDelegate != null ) {
					paymentDelegate.onProductRedeemedFailed( null, getErrorMessage( error ) );
				}
			}
		} );
	}


	/**
	 * Opens the top-up dialog over the current activity; the charge id travels as the product id
	 * the payment delegate hears.
	 */
	public void showChargeView( String extraInfo, String orderId ) {
		// Uses the activity current at call time and an empty server id.
		openChargeView( getCurrentActivity(), extraInfo, "", orderId );
	}


	public void openChargeView( final Activity activity, final String extraInfo, final String serverId, final String orderId ) {
		// ChargeDialog.open runs on the UI thread, with the activity passed on as given, null
		// included.
		postToMain( new Runnable() {
			@Override
			public void run() {
				ChargeDialog.open( activity, extraInfo, serverId, orderId );
			}
		} );
	}


	public ActivateListener getActivateListener() {
		return activateListener;
	}


	public void notifyActivateFailed( ActivateListener listener ) {
		// A null listener is ignored.
		if ( listener != null ) {
			listener.onActivateFailed();
		}
	}
}
