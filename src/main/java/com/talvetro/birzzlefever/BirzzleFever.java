/*
 * Hosts a game whose engine runs in native libraries, loaded when the class loads. Java code wraps
 * dialogs, notifications, network checks, contacts, sharing intents and device information around
 * it. onCreate fills the static fields and runs a tool check, and Initialize then builds the GL
 * surface. Static entry points store their arguments in static fields and post a code to the
 * UI-thread handlers; those build the dialogs or spinners and report button choices back through
 * native callbacks. Lifecycle events pause and resume the sound and native side, and every exit
 * path ends the process with System.exit.
 */
package com.talvetro.birzzlefever;

import static com.talvetro.birzzlefever.LocalizableStrings.TextIdx.*;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirzzleFever extends Activity {
	private static final String TAG = "[Birzzle]";

	// singleton
	public static BirzzleFever mBirzzle = null;

	/**
	 * Created in onCreate only when the tool check passes, so it stays null otherwise;
	 * PostInitialize, onWindowFocusChanged and onActivityResult test it for null first.
	 */
	private static IDSInterface idsInterface = null;

	/**
	 * Created in Initialize; TouchEnable and onPause test it for null because it does not exist
	 * before then.
	 */
	private static GameSurface mGLView = null;

	/**
	 * Application context set in onCreate; static helpers use it for system services and add
	 * FLAG_ACTIVITY_NEW_TASK when starting activities from it, because it is not an Activity
	 * context.
	 */
	static public Context mContext = null;
	/**
	 * Owner for every AlertDialog built here, since a dialog needs an Activity window rather than
	 * the application context.
	 */
	static public Activity mActivity = null;
	private String mAppVersion;
	private static SharedPreferences mPrefs;
	private Handler mHandler;

	/**
	 * Filled from the display metrics in Initialize and passed to the GameSurface constructor.
	 */
	public static int mDeviceWidth;
	public static int mDeviceHeight;

	// alert msg 종료를 위한 refencode
	public static int mDialogErrorCode = 0;

	/**
	 * Text for the pending event alert. The ShowAlertDialog(int, ...) and ShowEventAlertDialog
	 * methods write these fields and then post to AlertHandler, and ShowEventAlert reads them on
	 * the UI thread; an empty or null mStrCancelTitle selects the one-button layout.
	 */
	public static String mStrMessage;
	public static String mStrOKTitle;
	public static String mStrTitle;
	public static String mStrURL;
	public static String mStrCancelTitle;
	/**
	 * Looked up by a TextIdx ordinal plus mCountry; it is created at the start of onCreate because
	 * every dialog text comes from it.
	 */
	public static LocalizableStrings mStrings;
	/**
	 * Zero means no alert is pending: Wagle_ShowSpinner shows nothing while it is non-zero, and
	 * every alert button resets it to 0.
	 */
	public static int mAlertType = 0;
	/**
	 * Time of the last reachability probe; together with m_bPrevConnectivityCheckResult it lets
	 * Network_IsReachable reuse a success for 3000 ms.
	 */
	private static long m_lPrevCheckTick = 0;
	/**
	 * Country code read once when the class loads; it is the second key for every localized
	 * string.
	 */
	public static String mCountry = Locale.getDefault().getCountry();

	/**
	 * Defaults for the phone-number dialog, stored by ShowPhoneNumberInputDialog and applied when
	 * handler code 11 runs.
	 */
	private static String mStrName;
	private static String mStrDefaultCode;
	private static String mStrDefaultNumber;

	static final int RC_REQUEST = 10001;

	/**
	 * Cancelled in onExit when non-null.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Set when getCurrentMacAddress had to switch Wi-Fi on; mConnReceiver clears it and switches
	 * Wi-Fi off again once the enabled state arrives.
	 */
	public boolean mIsNeedWifiOff = false;
	/**
	 * When true, onWindowFocusChanged does not forward focus gains to idsInterface.
	 */
	private boolean mIsWeiboInstalled = false;

	int mGameNo = 0;
	String mGameId = "";
	String mLaunchingSvrURL = "";
	String mLncLocale = "KR";

	private static DownloadManager mDownManager;
	/**
	 * Run by StartImageDownload; handler code 8 pushes each new percentage to it and to
	 * mDownloadProgress.
	 */
	public static DownloadTask mDownTask;

	private static BackgroundMusic backgroundMusicPlayer;
	private static EffectSound soundPlayer;

	/**
	 * Written by Rank_ShowErrorMsg and read by handler code 3 on the UI thread.
	 */
	public static int mRankErrorCode = 0;

	/**
	 * Raised to 4 in Initialize on devices with two or more cores and API 14 or later, and
	 * returned by GetCPUCoreCount.
	 */
	private static int mCPUCoreCount = 1;
	/**
	 * Becomes true only at the end of Initialize; onPause, onResume and onExit skip the native and
	 * sound calls until then.
	 */
	public static boolean mInitialize = false;
	public static boolean mIsRealServer = false;
	/**
	 * Mirrors the last value sent to nativeOtherMusicActive; left unchanged while this app's own
	 * background music is playing.
	 */
	public static boolean mIsOtherMusicPlaying = false;

	/**
	 * Product id stored by IAP_PurchaseProduct before it posts handler code 9.
	 */
	public static String PID = "";

	/**
	 * Runs CheckHackingTool in onCreate and again on each onResume after initialization.
	 */
	public static CheckStability stability;
	/**
	 * Built in onCreate with the two listeners below; handler code 11 shows it, and
	 * MakeContactJson reads its phone number.
	 */
	private static CustomDialog mCustomDialog;
	
	public static FontManager mFontManager = null;
	
	/**
	 * Last value passed to SetInProcess, kept next to the native copy.
	 */
	private static boolean mIsInProcess = false;

	static {
		// Runs when the class first loads, before any native method below can be called; "ef2d" is
		// loaded before "birzzle", and a missing library makes loading the class throw
		// UnsatisfiedLinkError.
		Log.v(TAG, "onLibraryLoad");
		System.loadLibrary("ef2d");
		System.loadLibrary("birzzle");
	}
	
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * loads the class. Every message, whatever its code, shows the alert described by the mStr*
	 * fields.
	 */
	public static Handler AlertHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ShowEventAlert();
		}
	};

	// Need handler for callbacks to the UI thread
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes: 1 show spinner, 2 hide spinner, 3 rank error, 4 message dialog, 5 Initialize,
			// 6 start download, 8 download progress, 10 PostInitialize, 11 phone-number dialog, 12
			// tool-detection alert. Codes with no case do nothing.
			switch (msg.what) {
			case 1:
				// The isShowing checks let repeated show or hide messages arrive without showing
				// or dismissing the spinner twice.
				if (!mSpinner.isShowing()) {
					mSpinner.show();
				}
				break;
			case 2:
				if (mSpinner.isShowing()) {
					mSpinner.dismiss();
				}
				break;
			case 3: {
				ShowErrorMsg(mRankErrorCode);
			}
				break;
			case 4: {
				ShowAlertToast(mShowMessage);
			}
				break;
			case 5: {
				mBirzzle.Initialize();
			}
				break;
			case 6: {
				mBirzzle.StartImageDownload();
			}
				break;
			case 8: {
				// arg1 is added to the running total, and the percentage is recomputed in long
				// arithmetic because mCurrentSize is long. For example, 250000 of 1000000 gives
				// 25. The UI is touched only when the whole percentage changes.
				mCurrentSize = mCurrentSize + msg.arg1;

				int nPercent = (int) (mCurrentSize * 100 / mDownloadSize);

				if (nPercent != mPrevPercent) {
					mPrevPercent = nPercent;
					Log.d(TAG, "PERCENT[" + mPrevPercent + "]");
					mDownloadProgress.setProgress(mPrevPercent);
					mDownTask.setProgress(mPrevPercent);
				}
			}
				break;
			case 10: {
				mBirzzle.PostInitialize();
			}
				break;
			 case 11:
			 {
				 mCustomDialog.show();
				 mCustomDialog.setDefaultInfo(mStrDefaultCode, mStrDefaultNumber, mStrName);
			 }
				 break;
				case 12: {
					// Error code 9990 makes this dialog's OK button end the process.
					ShowAlertDialog(mStrings.getString(TEXT_FIND_HACKING_PROGRAM.ordinal(), mCountry),
							9990);
				}
				break;
			}
		}
	};

	/**
	 * A modal dialog with one OK button that only dismisses it; it is reached through handler code
	 * 4 so that it is built on the UI thread.
	 */
	public static void ShowAlertToast(String strMsg) {
		new AlertDialog.Builder(mActivity)
				.setMessage(strMsg)
				.setPositiveButton(mStrings.getString(TEXT_OK.ordinal(), mCountry),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * The code is stored in a static field, so the OK handler reads whatever the most recent call
	 * stored; only 9990 exits. setCancelable(false) stops the back key from dismissing the dialog.
	 */
	public static void ShowAlertDialog(String strMsg, int nErrorCode) {
		mDialogErrorCode = nErrorCode;
		new AlertDialog.Builder(mActivity)
				.setMessage(strMsg)
				.setPositiveButton(mStrings.getString(TEXT_OK.ordinal(), mCountry),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if (mDialogErrorCode == 9990)
									System.exit(0);
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						System.exit(0);
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						event.getAction();
						return false;
					}
				}).setCancelable(false).show();
	}

	/**
	 * Stores the caller's texts and type, then posts to AlertHandler so the dialog is built on the
	 * UI thread; passing an empty cancel title gives a single-button dialog.
	 */
	public static void ShowEventAlertDialog(String strTitle, String strMessage,
			String strCancelTitle, String strOKTitle, int nAlertType) {
		mAlertType = nAlertType;
		mStrTitle = strTitle;
		mStrMessage = strMessage;
		mStrOKTitle = strOKTitle;
		mStrCancelTitle = strCancelTitle;

		Message msg = Message.obtain(AlertHandler, 0, 0, 0);
		AlertHandler.sendMessage(msg);
	}

	/**
	 * Hides the spinner, then fills the alert fields with localized text for the type. strMessage
	 * is used only for type 9, and strURL is kept for OpenURL (types 7 and 8). Unknown types
	 * return without posting anything.
	 */
	public static void ShowAlertDialog(int nAlertType, String strMessage, String strURL) {
		Wagle_HideSpinner();
		mAlertType = nAlertType;
		mStrURL = strURL;

		switch (nAlertType) {
		case 1:
			mStrTitle = mStrings.getString(TEXT_ID_OVERLAP_TITLE.ordinal(), mCountry);
			mStrMessage = mStrings.getString(TEXT_ID_OVERLAP_MESSAGE.ordinal(), mCountry);
			mStrOKTitle = mStrings.getString(TEXT_OK.ordinal(), mCountry);
			mStrCancelTitle = mStrings.getString(TEXT_CANCEL.ordinal(), mCountry);
			break;
		case 2:
			mStrTitle = mStrings.getString(TEXT_NETWORK_UNAVAILABLE_TITLE.ordinal(), mCountry);
			mStrMessage = mStrings.getString(TEXT_NETWORK_UNAVAILABLE_MSG.ordinal(), mCountry);
			mStrOKTitle = mStrings.getString(TEXT_OK.ordinal(), mCountry);
			// An empty cancel title makes ShowEventAlert choose the single-button layout, whose OK
			// button exits for types 2 and 9.
			mStrCancelTitle = "";
			break;
		case 3:
			mStrTitle = mStrings.getString(TEXT_SNS_CANCEL_BUTTON.ordinal(), mCountry);
			mStrMessage = mStrings.getString(TEXT_SNS_CAN_LOGIN.ordinal(), mCountry);
			mStrOKTitle = mStrings.getString(TEXT_OK.ordinal(), mCountry);
			mStrCancelTitle = "";
			break;
		case 4:
			mStrTitle = mStrings.getString(TEXT_SNS_CANCEL_BUTTON.ordinal(), mCountry);
			mStrMessage = mStrings.getString(TEXT_SNS_CAN_LOGOUT.ordinal(), mCountry);
			mStrOKTitle = mStrings.getString(TEXT_OK.ordinal(), mCountry);
			mStrCancelTitle = "";
			break;
		case 5:
			mStrTitle = mStrings.getString(TEXT_SNS_CANCEL_BUTTON.ordinal(), mCountry);
			mStrMessage = mStrings.getString(TEXT_SNS_ALREADY_CONNECTED.ordinal(), mCountry);
			mStrOKTitle = mStrings.getString(TEXT_OK.ordinal(), mCountry);
			mStrCancelTitle = "";
			break;
		case 6:
			mStrTitle = mStrings.getString(TEXT_SNS_CANCEL_BUTTON.ordinal(), mCountry);
			mStrMessage = mStrings.getString(TEXT_SNS_CAN_LOGIN.ordinal(), mCountry);
			mStrOKTitle = mStrings.getString(TEXT_OK.ordinal(), mCountry);
			mStrCancelTitle = "";
			break;
		case 7:
			mStrTitle = mStrings.getString(TEXT_APP_UPDATE.ordinal(), mCountry);
			mStrMessage = mStrings.getString(TEXT_APP_UNAVAILABLE.ordinal(), mCountry);
			mStrOKTitle = mStrings.getString(TEXT_OK.ordinal(), mCountry);
			mStrCancelTitle = "";
			break;
		case 8:
			mStrTitle = mStrings.getString(TEXT_APP_UPDATE.ordinal(), mCountry);
			mStrMessage = mStrings.getString(TEXT_APP_UNAVAILABLE.ordinal(), mCountry);
			mStrOKTitle = mStrings.getString(TEXT_OK.ordinal(), mCountry);
			mStrCancelTitle = mStrings.getString(TEXT_CANCEL.ordinal(), mCountry);
			break;
		case 9:
			mStrTitle = mStrings.getString(TEXT_MAINTENANCE.ordinal(), mCountry);
			mStrMessage = strMessage;
			mStrOKTitle = mStrings.getString(TEXT_OK.ordinal(), mCountry);
			mStrCancelTitle = "";
			break;
		// Leaves the title, message and button fields as the previous call set them;
		// ShowEventAlert opens the store page when OK is pressed for this type.
		case 10:
			break;
		case 11:
			mStrTitle = "";
			mStrMessage = mStrings.getString(TEXT_GAMEINFO_ALREADY_EXIST.ordinal(), mCountry);
			mStrOKTitle = mStrings.getString(TEXT_OK.ordinal(), mCountry);
			mStrCancelTitle = mStrings.getString(TEXT_CANCEL.ordinal(), mCountry);
			break;
		default: return;
		}

		Message msg = Message.obtain(AlertHandler, 0, 0, 0);
		AlertHandler.sendMessage(msg);
	}

	/**
	 * Chooses the layout from mStrCancelTitle. In both layouts each button resets mAlertType to 0,
	 * which lets Wagle_ShowSpinner show spinners again.
	 */
	public static void ShowEventAlert() {
		if (mStrCancelTitle == null
				|| mStrCancelTitle.length() == 0) {
			new AlertDialog.Builder(mActivity)
					.setMessage(mStrMessage)
					.setTitle(mStrTitle)
					.setPositiveButton(mStrOKTitle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									// Types 2 and 9 end the app and type 7 opens mStrURL; every
									// other single-button type reports OK (1) to the native side.
									if (mAlertType == 2 || mAlertType == 9) {
										onExit();
									} else if (mAlertType == 7) {
										OpenURL();
										mStrURL = "";
									} else {
										nativeAlertCallback(1, mAlertType);
									}
									mAlertType = 0;
								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_SEARCH) {
								Log.v(TAG, String.format("onKey = %d", keyCode));
							}
							event.getAction();
							return false;
						}
					}).setCancelable(false).show();
		} else {
			new AlertDialog.Builder(mActivity)
					.setMessage(mStrMessage)
					.setTitle(mStrTitle)
					.setPositiveButton(mStrOKTitle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Type 8 opens the URL without a native callback. Type 10
									// opens this package's store listing through a market: URI and
									// then reports OK like the other types.
									if (mAlertType == 8) {
										OpenURL();
										mStrURL = "";
									}
									else {
										if (mAlertType == 10) {
											Intent marketLaunch = new Intent(
													Intent.ACTION_VIEW);
											marketLaunch.setData(Uri
													.parse("market://details?id=com.talvetro.birzzlefever"));
											marketLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(marketLaunch);
										}

										nativeAlertCallback(1, mAlertType);
									}
									dialog.dismiss();
									mAlertType = 0;
								}
							})
					.setNegativeButton(mStrCancelTitle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel is reported as 0 with the type, so the native side
									// can tell which alert was declined.
									nativeAlertCallback(0, mAlertType);
									dialog.dismiss();
									mAlertType = 0;
								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_SEARCH) {
								Log.v(TAG, String.format("onKey = %d", keyCode));
							}
							event.getAction();
							return false;
						}
					}).setCancelable(false).show();
		}
	}

	/**
	 * Does nothing when mStrURL is null or empty; callers clear it after use so a later alert does
	 * not reopen the same page. It starts from the Activity, so no NEW_TASK flag is needed.
	 */
	public static void OpenURL() {
		if (mStrURL != null && mStrURL.length() > 0) {
			Log.v(TAG, "mStrURL = " + mStrURL);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(mStrURL));
			mBirzzle.startActivity(i);
		}
	}

	/**
	 * For code 9990, OK posts handler code 6 to start the download and Cancel exits. For 9991, OK
	 * exits and Cancel shows the download progress again. The dialog is cancelable, so the back
	 * key closes it without either action.
	 */
	public void ShowAskAlertDialog(String strMsg, int nErrorCode) {
		mDialogErrorCode = nErrorCode;
		new AlertDialog.Builder(mActivity)
				.setMessage(strMsg)
				.setPositiveButton(mStrings.getString(TEXT_OK.ordinal(), mCountry),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								if (mDialogErrorCode == 9990) {
									Message msg = Message.obtain(handler, 6, 0,
											0);
									handler.sendMessage(msg);
								} else if (mDialogErrorCode == 9991) {
									System.exit(0);
								}
							}
						})
				.setNegativeButton(mStrings.getString(TEXT_CANCEL.ordinal(), mCountry),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if (mDialogErrorCode == 9990) {
									System.exit(0);
								} else if (mDialogErrorCode == 9991) {
									mDownloadProgress.show();
								}
							}
						}).show();
	}

	/**
	 * Maps a rank or server error code to a localized message; codes not listed show nothing.
	 * Because it goes through ShowAlertDialog, 9990 also exits when OK is pressed.
	 */
	public static void ShowErrorMsg(int nErrorCode) {
		switch (nErrorCode) {
		case 1:
			ShowAlertDialog(mStrings.getString(TEXT_ID_DOES_NOT_EXIST.ordinal(), mCountry),
					nErrorCode);
			break;
		case 2:
			ShowAlertDialog(mStrings.getString(TEXT_INCORRECT_PASSWORD.ordinal(), mCountry),
					nErrorCode);
			break;
		case 3:
			ShowAlertDialog(mStrings.getString(TEXT_AUTHENTICATION_SERVER_MAINTENANCE.ordinal(), mCountry),
					nErrorCode);
			break;
		case 4:
			ShowAlertDialog(mStrings.getString(TEXT_NETWORK_INSTABILITY.ordinal(), mCountry),
					nErrorCode);
			break;
		case 5:
			ShowAlertDialog(mStrings.getString(TEXT_FAILED_RANKING_INFO.ordinal(), mCountry),
					nErrorCode);
			break;
		case 6:
			ShowAlertDialog(mStrings.getString(TEXT_NOT_LOGGED_IN_RANKING_SERVER.ordinal(), mCountry),
					nErrorCode);
			break;
		case 990:
			ShowAlertDialog(mStrings.getString(TEXT_LACK_COIN.ordinal(), mCountry),
					nErrorCode);
			break;
		case 9990:
			ShowAlertDialog(mStrings.getString(TEXT_DETECT_ILEGAL_PROGRAM.ordinal(), mCountry),
					nErrorCode);
			break;
		default:
			break;
		}
	}

	/**
	 * Copies each entry of the assets "Map" folder into the app files directory, overwriting files
	 * of the same name. A failure on one file is logged and the loop moves on to the next.
	 * Subfolders are not walked; opening one as a file fails and is logged.
	 */
	private void CopyMapAssets() {
		AssetManager assetManager = getAssets();

		String[] files = null;
		try {
			files = assetManager.list("Map");
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		int nSize = files.length;

		for (int i = 0; i < nSize; i++) {
			String filename = files[i];
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open("Map/" + filename);
				out = new FileOutputStream(
						mContext.getFileStreamPath("") + "/" + filename);
				copyFile(in, out);
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}

		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1; closing the streams is left to the caller.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mIsWeiboInstalled = isInstalledApplication("com.sina.weibo");

		mBirzzle = this;

		mContext = getApplicationContext();
		mActivity = this;

		mStrings = new LocalizableStrings();
		mStrings.initialize();
		

		// Lets getCurrentMacAddress switch Wi-Fi on temporarily; the receiver switches it back off
		// once the enabled state arrives.
		registerReceiver(mConnReceiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));

		File fProfileImageDirectory = mContext.getFileStreamPath("");
		if (!fProfileImageDirectory.exists()) {
			Log.e(TAG, "fProfileImageDirectory not exist!!!\n");
		}

		int nOrientation = nativeGetOrientation();
		Log.v(TAG, "nOrientation = " + nOrientation);
		if (nOrientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		mFontManager = new FontManager(mContext);
		
		stability = new CheckStability(mContext);
		
		if(stability.CheckHackingTool() == true){
			Message msg = Message.obtain(handler, 12, 0, 0);
			handler.sendMessage(msg);
		} else {
		
		idsInterface = new IDSInterface(mActivity, mContext, mBirzzle);
		mHandler = new Handler();
		
		// Custom Dialog
		mCustomDialog = new CustomDialog(mBirzzle, "", "", leftClickListener, rightClickListener);

		// clear all notifications
		clearNotification(0);
		// Id 0 was cleared as a notification only; this also cancels the alarms for ids 1 to 4.
		clearAllAlarms();

		Initialize();
		
		}
	}

	/**
	 * Logs and then shows a plain OK dialog owned by this Activity, so it has to be called on the
	 * UI thread.
	 */
	void complain(String message) {
		Log.e(TAG, "**** Birzzle Fever Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reads the "bNotificationReceived" preference; it is false when the key is absent.
	 */
	public static boolean CheckLocalNotificationOnLoad() {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPrefs.getBoolean("bNotificationReceived", false);
	}

	/**
	 * Clears any existing notification with the same id first. The alarm fires nSetTime seconds
	 * from now (3600 means one hour), and RTC_WAKEUP wakes the device. FLAG_UPDATE_CURRENT with
	 * request code nID makes a repeat call for the same id replace the TITLE and TEXT extras.
	 */
	public static void CreateNotification(int nID, int nSetTime, String mTitle,
			String mContent, int vibrate) {
		Log.v(TAG, "CreateNotification(" + nID + ")+" + nSetTime);
		mBirzzle.clearNotification(nID);

		Intent i = new Intent(mBirzzle, AlarmReceiver.class);
		
		i.putExtra("TITLE", mTitle);
		i.putExtra("TEXT", mContent);
		i.putExtra("requestCode", nID);
		
		PendingIntent pi = PendingIntent.getBroadcast(mBirzzle, nID, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, nSetTime);
		
		AlarmManager am = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
	}

	/**
	 * Removes only the displayed notification; unlike clearNotification it leaves any pending
	 * alarm for the id in place.
	 */
	public static void RemoveNotification(int nID) {
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		// 노티 제거
		nm.cancel(nID);
	}

	/**
	 * Removes the displayed notification. For ids above 0 it also builds a bare AlarmReceiver
	 * intent with the same request code and cancels the alarm through it; id 0 has no alarm step.
	 */
	private void clearNotification(int nID) {
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		// 노티 제거
		nm.cancel(nID);

		if (nID > 0) {
			Intent intent = new Intent(mBirzzle, AlarmReceiver.class);
			PendingIntent sender = PendingIntent.getBroadcast(mBirzzle, nID,
					intent, PendingIntent.FLAG_ONE_SHOT);
			AlarmManager am = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);

			// 알람 제거
			am.cancel(sender);
		}
	}

	/**
	 * Covers ids 1 through 4; the loop bound 5 is exclusive.
	 */
	private void clearAllAlarms() {
		for (int i = 1; i < 5; i++) {
			clearNotification(i);
		}
	}

	/**
	 * If Wi-Fi is off it is switched on and mIsNeedWifiOff is set so that mConnReceiver turns it
	 * off again later. The MAC address is then read from the current connection info.
	 */
	public String getCurrentMacAddress() {
		WifiManager wfManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		if (!wfManager.isWifiEnabled()) {
			wfManager.setWifiEnabled(true);
			mIsNeedWifiOff = true;
		}

		WifiInfo wfInfo = wfManager.getConnectionInfo();

		return wfInfo.getMacAddress();
	}

	/**
	 * Formats the MAC address with a fixed suffix as "<mac>_<suffix>" and SHA-1 hashes it. The
	 * result is 40 lowercase hex characters, the same on every call while the MAC does not change.
	 */
	public static String GetUniqueDeviceID() {
		String strVersionID = String.format("%s_%s", mBirzzle.getCurrentMacAddress(), "IDSA3");
		String strID = mBirzzle.getSHA1Hash(strVersionID);
		return strID;
	}

	/**
	 * Returns "" until the phone-number dialog's confirm button has built the JSON.
	 */
	public static String GetContactList() {
		return mStrContactJson;
	}

	/**
	 * Reads one entry per phone row, sorted by display name, so a contact with two numbers appears
	 * twice. Column 0 (the contact id) goes to setPhotoid, and dashes are removed from numbers.
	 * Any exception returns the rows collected so far.
	 */
	private ArrayList<Contact> getContactList() {
		ArrayList<Contact> contactlist = new ArrayList<Contact>();
		try {
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			String[] projection = { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
			String[] selectionArgs = null;
			String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

			Cursor contactCursor = managedQuery(uri, projection, null,
					selectionArgs, sortOrder);
			if (contactCursor.moveToFirst()) {
				do {
					String phonenumber = contactCursor.getString(1).replaceAll(
							"-", "");

					Contact acontact = new Contact();
					acontact.setPhotoid(contactCursor.getLong(0));
					acontact.setPhonenum(phonenumber);
					acontact.setName(contactCursor.getString(2));
					contactlist.add(acontact);
				} while (contactCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactlist;
	}

	/**
	 * If the messaging app's package is missing, its website is opened instead. Otherwise a
	 * plain-text share intent is sent to that package. Both intents use NEW_TASK because they
	 * start from the application context.
	 */
	public static void InviteLineURL(String strMsg) {
		if (stability.isAppInstalled("jp.naver.line.android") == false) {
			Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
	    	marketLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	marketLaunch.setData(Uri.parse("http://line.naver.jp"));
	    	mContext.startActivity(marketLaunch);
		} else {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sendIntent.putExtra(Intent.EXTRA_TEXT, strMsg);
			sendIntent.setType("text/plain");
			sendIntent.setPackage("jp.naver.line.android");
			mContext.startActivity(sendIntent);
		}
	}
	
	/**
	 * Opens a chooser over sms: handlers, with the body in the "sms_body" extra; the message also
	 * serves as the chooser title.
	 */
	public static void sendSMS(String message) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("sms:"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("sms_body", message);
		mContext.startActivity(Intent.createChooser(intent, message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	/**
	 * Subject and body are placed into the mailto URI as they are, with no encoding step, and the
	 * view intent is started from the application context.
	 */
	public static void sendEmail(String subject, String body) {

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		Uri data = Uri.parse("mailto:" + "?subject=" + subject + "&body=" + body);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(data);

		mContext.startActivity(intent);
		
	}

	/**
	 * Set by MakeContactJson and returned by GetContactList; it starts out empty.
	 */
	public static String mStrContactJson = "";

	/**
	 * Builds {"Friends":[...]} with one object per contact that has a number: friendid is the
	 * contact's number, type is "A", and myid is the number entered in mCustomDialog. If a
	 * JSONException occurs, the previous string is kept.
	 */
	private void MakeContactJson(ArrayList<Contact> List) {
		try {
			JSONArray contactList = new JSONArray();

			for (int i = 0; i < List.size(); i++) {
				Contact item = List.get(i);
				JSONObject obj = new JSONObject();

				if (item.getPhonenum().length() == 0) {
					continue;
				}
				obj.put("friendid", item.getPhonenum());
				obj.put("type", "A");
				obj.put("myid", mCustomDialog.GetPhoneNumber());

				contactList.put(obj);
			}

			JSONObject contactJson = new JSONObject();
			contactJson.put("Friends", contactList);
			mStrContactJson = contactJson.toString();
		} catch (JSONException e) {
			e.getStackTrace();
		}
	}

	private String getMD5Hash(String s) {
		MessageDigest m = null;

		String hash = null;
		try {
			m = MessageDigest.getInstance("MD5");
			m.update(s.getBytes(), 0, s.length());
			hash = new BigInteger(1, m.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hash;
	}

	/**
	 * Writes each byte as two lowercase hex digits, high nibble first, keeping leading zeros: 0x0A
	 * gives "0a" and (byte) 0xFF gives "ff". The & 0x0F masks drop the sign bits that promoting a
	 * byte to int brings in.
	 */
	private String convertToHex(byte[] data) {
		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < data.length; i++) {
			int halfbyte = (data[i] >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				if ((0 <= halfbyte) && (halfbyte <= 9))
					buf.append((char) ('0' + halfbyte));
				else
					buf.append((char) ('a' + (halfbyte - 10)));

				halfbyte = data[i] & 0x0F;
			} while (two_halfs++ < 1);
		}

		return buf.toString();
	}

	/**
	 * Returns "" for null input and null if the digest is unavailable. The bytes come from
	 * getBytes(), which uses the platform default charset.
	 */
	private String getSHA1Hash(String s) {
		MessageDigest m = null;

		if (s == null) {
			return "";
		}

		String sha1 = null;
		try {
			m = MessageDigest.getInstance("SHA1");
			m.reset();
			sha1 = convertToHex(m.digest(s.getBytes()));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return sha1;
	}

	/**
	 * Reads the display size, builds the spinner and the audio players, probes the CPU and memory,
	 * creates the GameSurface as content, and finally sets mInitialize. The surface needs the
	 * width, height, low-performance flag and core count worked out here.
	 */
	public void Initialize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			mDeviceWidth = displayMetrics.widthPixels;
			mDeviceHeight = displayMetrics.heightPixels;

			float density = displayMetrics.density;
			
			float xdpi = displayMetrics.xdpi;
			float ydpi = displayMetrics.ydpi;

			// Diagonal in inches as sqrt((w/xdpi)^2 + (h/ydpi)^2). For example, 720/320 = 2.25 and
			// 1280/320 = 4 give sqrt(5.0625 + 16) ≈ 4.59; the value is only logged.
			double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
			double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
			double screenInches = Math.sqrt(x + y);

		if (mCountry == null) {
			mCountry = Locale.getDefault().getCountry();
		}

		Log.v(TAG, "onCreate");
		Log.v(TAG, "screen size = " + screenInches + ", width = " + mDeviceWidth + ", height = " + mDeviceHeight);
		Log.v(TAG, "density = " + density + ", xdpi = " + xdpi + ", ydpi = " + ydpi);

		mAppVersion = GetAppVersion();

		// progress bar
		mSpinner = new ProgressDialog(mActivity);
		mSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mSpinner.setCancelable(false);

		backgroundMusicPlayer = new BackgroundMusic(mContext);
		soundPlayer = new EffectSound(mContext);

		boolean bLowPerformance = false;
		int nCPUCore = 1;
		try {
			int nTotalMemory = (int) (SystemUtils.getMemoryTotal() / 1024);
			int nMaxCPUFreq = (int) (SystemUtils.getCPUFrequencyMax() / 1000);
			nCPUCore = SystemUtils.getNumCores();

			long lFreeMemory = SystemUtils.getFreeMemorySize();

			Log.d(TAG, "TOTAL MEMORY : " + nTotalMemory + "MB");
			Log.d(TAG, "FREE MEMORY : " + lFreeMemory + "MB");
			Log.d(TAG, "MAX CPU FREQ : " + nMaxCPUFreq);
			Log.d(TAG, "CPU CORE COUNT : " + nCPUCore);

			mCPUCoreCount = nCPUCore;
			// A device with two or more cores on API 14 or later counts as four. Then, if the
			// native effect flag is 0, the surface gets 2, otherwise 4. Below that, one core or
			// under 50 free memory marks low performance. If the probe throws, the defaults (1
			// core, not low) stay.
			if ((nCPUCore >= 2) && (Build.VERSION.SDK_INT >= 14)) {
				nCPUCore = 4;
				mCPUCoreCount = 4;
			}

			int effectFlag = nativeGetEffectFlag();
			if (mCPUCoreCount >= 4) {
				if (effectFlag == 0) {
					nCPUCore = 2;
				}
			} else {
				if ((nCPUCore == 1) || (lFreeMemory < 50)) {
					bLowPerformance = true;
				}
			}
		} catch (Exception e) {
		}

		mGLView = new GameSurface(this, mDeviceWidth, mDeviceHeight,
				bLowPerformance, nCPUCore);

		setContentView(mGLView);

		// Keeps the display on while the game surface is shown.
		mGLView.setKeepScreenOn(true);

		mInitialize = true;

		checkOtherMusicPlaying();

		PreferenceManager.getDefaultSharedPreferences(this);
	}
	
	/**
	 * Stores the defaults and posts handler code 11, which shows the dialog and then fills it in
	 * on the UI thread.
	 */
	public static void ShowPhoneNumberInputDialog(String strDefaultCode, String strDefaultNumber, String strName) {
		mStrDefaultCode = strDefaultCode;
		mStrDefaultNumber = strDefaultNumber;
		mStrName = strName;

		Message msg = Message.obtain(handler, 11, 0, 0);
		handler.sendMessage(msg);
	}
	
	private static View.OnClickListener leftClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.v(TAG, "" + mCustomDialog.getInternationalNumber() + "," + 
					mCustomDialog.getNickName());
			
			String strNumber = mCustomDialog.getInternationalNumber();
			String strName = mCustomDialog.getNickName();
			// The number is checked before the name. Errors use code 0, so OK only closes the
			// error and the input dialog stays open.
			if (strNumber.length() == 0) {
				ShowAlertDialog(mStrings.getString(TEXT_ERROR_INPUT_NUMBER.ordinal(), mCountry), 0);
			} else if (strName.length() == 0) {
				ShowAlertDialog(mStrings.getString(TEXT_ERROR_INPUT_NAME.ordinal(), mCountry), 0);
			} else {
				// the address book goes to GetContactList with the number entered as "myid"
				mBirzzle.MakeContactJson(mBirzzle.getContactList());
				nativeSetPhoneNumberInfo(strNumber, strName);
				mCustomDialog.dismiss();
			}
		}

	};

	/**
	 * Declining sends empty strings to the native side and builds no contact JSON, so
	 * GetContactList keeps its previous value.
	 */
	private static View.OnClickListener rightClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			nativeSetPhoneNumberInfo("", "");
			mCustomDialog.dismiss();
		}

	};
	
	private static native void nativeSetPhoneNumberInfo(String strNumber, String strName);
	
	/**
	 * Run on the UI thread through handler code 10 (see CallPostInitialize). It sends an empty
	 * registration id to native code, copies the map assets, and then initializes idsInterface
	 * when it exists.
	 */
	public void PostInitialize() {
		Log.v(TAG, "PostInitialize()\n");

		nativeSetGCMRegisterId("");

		// copy Map assets to the application files directory
		CopyMapAssets();

		if (idsInterface != null)
			idsInterface.Initialize();
	}

	/**
	 * Returns "" when the key is absent; the log text is the same for every key.
	 */
	public String loadPref(String key) {
		String strID = "";

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		Log.e(TAG, "popup setting info loaded");

		strID = mPrefs.getString(key, "");
		return strID;
	}

	/**
	 * commit() writes synchronously before returning.
	 */
	public void savePref(String key, String value) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putString(key, value);

		Log.e(TAG, "popup setting info saved");

		ed.commit();
	}

	/**
	 * Download state shared with handler code 8: mDownloadSize is the total, mCurrentSize the
	 * running sum and mPrevPercent the last whole percentage shown.
	 */
	public static ProgressDialog mSpinner;
	public static ProgressDialog mDownloadProgress;
	public static int mPrevPercent = 0;
	public static int mDownloadSize = 0;
	public static long mCurrentSize = 0;

	/**
	 * Resets and shows the progress dialog, then runs mDownTask. An AsyncTask instance can be
	 * executed only once, so each call needs a fresh mDownTask.
	 */
	public void StartImageDownload() {
		mDownloadProgress.setProgress(0);

		mDownloadProgress.show();

		mDownTask.execute(0);
	}

	/**
	 * Success passes the product id, signed data and signature to native code. Errors and cancels
	 * both report false with empty strings; the error message is not passed on.
	 */
	public void onPurchaseComplete(String strPID, String strSignedData, String strSignature) {
		nativePurchaseComplete(true, strPID, strSignedData, strSignature);
	}

	public void onPurchaseError(String strErrorMsg) {
		nativePurchaseComplete(false, "", "", "");
	}
	
	public void onPurchaseCancel() {
		nativePurchaseComplete(false, "", "", "");
	}

	// 토스트 메세지를 생성해서 화면에 잠시뿌려 준다.
	public void ShowToast(Context context, String str) {
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
		toast.show();
	}

	// 어플리케이션 설치 유무 체크 함수
	private boolean isInstalledApplication(String packageName) {
		PackageManager packageManager = getPackageManager();

		boolean result = false;
		try {
			// 설치되어 있지 않다면 exception이 발생한다.
			packageManager.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);

			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A surface that exists but is not yet created only gets the framework pause. Otherwise, once
	 * initialized, the sounds and native side are paused. Before API 8 the GL view also gets
	 * onPause, matching onResume.
	 */
	@Override
	protected void onPause() {
		Log.v(TAG, "onPause");

		if (mGLView != null && mGLView.isCreated() == false) {
			super.onPause();
		} else {
			if (mInitialize) {
				// sound pause
				EffectSound.pauseAllEffect();
				BackgroundMusic.pauseBackgroundMusic();

				nativePause();
				if (Build.VERSION.SDK_INT < 8) {
					mGLView.onPause();
				}
				mGLView.setPaused(true);
			}
			
			super.onPause();
		}
	}

	/**
	 * With the package checked in onCreate absent, each focus gain forwards onResume to
	 * idsInterface as well.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.v(TAG, "onWindowFocusChanged[" + hasFocus + "]");

		if (mIsWeiboInstalled == false) {
			if (hasFocus == true && idsInterface != null) {
				idsInterface.onResume();
			}
		}
	}

	@Override
	protected void onResume() {
		Log.v(TAG, "onResume");

		if (mInitialize) {
			// clear notifications again
			clearAllAlarms();
			
			// The tool check runs again on every resume. On detection it posts the exit alert
			// and returns without resuming the game.
			if(stability.CheckHackingTool() == true){
				Message msg = Message.obtain(handler, 12, 0, 0);
				handler.sendMessage(msg);
				super.onResume();
				return;
			} else {
			
			// check other music is playing
			checkOtherMusicPlaying();

			mGLView.setPaused(false);
			if (Build.VERSION.SDK_INT < 8) {
				nativeResume(true);
				mGLView.onResume();
			}
			else
				nativeResume(false);

			idsInterface.onResume();
			}
		}

		super.onResume();
	}

	/**
	 * Ending the process here means no later instance starts with the static fields left by this
	 * one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Log.v(TAG, "onDestroy");

		System.exit(0);
	}

	/**
	 * Back asks for confirmation; OK goes through onExit, and the dialog cannot be cancelled with
	 * another back press.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
		alert_confirm
				.setMessage(mStrings.getString(TEXT_TERMINATE_MESSAGE.ordinal(), mCountry))
				.setCancelable(false)
				.setPositiveButton(mStrings.getString(TEXT_OK.ordinal(), mCountry),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								onExit();
							}
						})
				.setNegativeButton(mStrings.getString(TEXT_CANCEL.ordinal(), mCountry),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Action for 'NO' Button
								dialog.dismiss();
							}
						});
		AlertDialog alert = alert_confirm.create();
		alert.show();
	}

	/**
	 * Sound, idsInterface and native teardown run only after Initialize. The register task is
	 * cancelled, and the process always exits.
	 */
	public static void onExit() {
		if (mInitialize) {
			BackgroundMusic.end();
			EffectSound.end();
			idsInterface.onDestroy();
			nativeDone();
		}

		if (mBirzzle.mRegisterTask != null) {
			mBirzzle.mRegisterTask.cancel(true);
		}

		System.exit(0);
	}

	/**
	 * Only the enabled state is acted on, and only when getCurrentMacAddress asked for Wi-Fi to be
	 * switched off again.
	 */
	private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN);

			switch (state) {
			case WifiManager.WIFI_STATE_ENABLING:
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				// turn wifi back off if it was only enabled to read the MAC address
				if (mBirzzle.mIsNeedWifiOff) {
					mBirzzle.mIsNeedWifiOff = false;

					WifiManager wfManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					wfManager.setWifiEnabled(false);
				}
				break;
			case WifiManager.WIFI_STATE_DISABLING:
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Checks only while this app's music is not playing, so the native flag tells whether another
	 * app is playing audio.
	 */
	public void checkOtherMusicPlaying() {
		if (BackgroundMusic.isBackgroundMusicPlaying() == false) {
			AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			if (manager.isMusicActive() == true) {
				Log.v(TAG, "Music Active!!!");

				nativeOtherMusicActive(true);
				mIsOtherMusicPlaying = true;
			}
			else {
				Log.v(TAG, "Music Inactive!!!");

				nativeOtherMusicActive(false);
				mIsOtherMusicPlaying = false;
			}
		}
	}

	/**
	 * Falls back to "0.1" when the package lookup fails.
	 */
	public String GetAppVersion() {
		String strVersion = "0.1";
		try {
			PackageInfo info = mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0);
			strVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return strVersion;
	}

	public void onSNSUpdate() {
		nativeSNSUpdate();
	}

	public void onSNSPostEnd(int nType) {
		nativeSNSPostEnd(nType);
	}

	/**
	 * Posts code 10 so PostInitialize runs on the UI thread.
	 */
	public static void CallPostInitialize() {
		Message msg = Message.obtain(handler, 10, 0, 0);
		handler.sendMessage(msg);
	}

	public static int GetCPUCoreCount() {
		return mCPUCoreCount;
	}

	/**
	 * Returns 1 for Wi-Fi, 2 for mobile and 0 for neither, and Wi-Fi wins when both are up. It
	 * returns 3 when there is no ConnectivityManager or when an exception comes before a value is
	 * set.
	 */
	public static int Network_GetState() {
		int nReturn = 3;
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isWifi = false;
		boolean isMobile = false;

		if (manager != null) {
			try {
				if (ConnectivityManager.isNetworkTypeValid
						(ConnectivityManager.TYPE_WIFI)) {
					// wifi 사용 가능한 환경.
					NetworkInfo ni = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (ni.isAvailable()) isWifi = ni.isConnectedOrConnecting();
				}
				
				if (ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_MOBILE)) {
					// 3G 사용 가능한 환경.
					NetworkInfo ni = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (ni.isAvailable()) isMobile = ni.isConnectedOrConnecting();
				}
				
				if (isWifi) {
					nReturn = 1;
				}
				else if (isMobile) {
					nReturn = 2;
				}
				else {
					nReturn = 0;
				}
			} catch (Exception e) {
			}
		}

		return nReturn;
	}

	private static boolean m_bPrevConnectivityCheckResult = false;
	/**
	 * Only a success is cached. After a success at t=0, a call at t=2000 returns true without
	 * probing, and a call at t=3500 probes again and resets the tick. After a failure every call
	 * probes. A probe exception counts as unreachable.
	 */
	public static boolean Network_IsReachable() {
		boolean exists = false;

		if (m_lPrevCheckTick == 0) {
			m_lPrevCheckTick = System.currentTimeMillis();
		}
		else {
			if (m_bPrevConnectivityCheckResult == true) {
				long fCurrent = System.currentTimeMillis();
				if (fCurrent - m_lPrevCheckTick < 3000) {
					return true;
				}
				else {
					m_lPrevCheckTick = fCurrent;
				}
			}
			else {
				m_lPrevCheckTick = System.currentTimeMillis();
			}
		}

		try {
			exists = CheckConnection.reachable(
					"bfrc.feed.example", "80", 3000);
		} catch (Exception e) {
		}

		m_bPrevConnectivityCheckResult = exists;
		return exists;
	}

	/**
	 * Seconds to milliseconds: 0.5 gives a 500 ms vibration.
	 */
	public static void VibrateDevice(float fInterval) {
		Log.e(TAG, "VibrateDevice");
		Vibrator vibe = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibe.vibrate((long) (fInterval * 1000));
	}

	/**
	 * Deletes files in the files directory whose text after the last dot is png, jpg or gif, in
	 * any case. A name with no dot is compared whole, because lastIndexOf returns -1 and
	 * substring(0) keeps the whole name.
	 */
	public static void ClearImageCache() {
		// clear cache 
		File fProfileImageDirectory = mContext.getFileStreamPath("");
		if (fProfileImageDirectory.exists()) {
			File[] list = fProfileImageDirectory.listFiles();
			if (list != null) {
				for (int i = 0; i < list.length; i++) {

					String strFileName = list[i].getName();
					int dot = strFileName.lastIndexOf(".");
					String ext = strFileName.substring(dot + 1);

					if (ext.compareToIgnoreCase("png") == 0
							|| ext.compareToIgnoreCase("jpg") == 0
							|| ext.compareToIgnoreCase("gif") == 0) {
						list[i].delete();
					}
				}
			}
		}
	}

	/**
	 * Deletes every entry in the files directory, including the copied map files; a non-empty
	 * subfolder is not removed, because File.delete fails on it.
	 */
	public static void ClearCacheFiles() {
		// clear cache 
		File fProfileImageDirectory = mContext.getFileStreamPath("");
		if (fProfileImageDirectory.exists()) {
			File[] list = fProfileImageDirectory.listFiles();
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					list[i].delete();
				}
			}
		}
	}

	public static String mShowMessage = "";

	/**
	 * Stores the text and posts code 4, so the dialog is built on the UI thread.
	 */
	public static void ShowMessage(String strMsg) {
		mShowMessage = strMsg;
		Message msg = Message.obtain(handler, 4, 0, 0);
		handler.sendMessage(msg);
	}

	private static native void nativeStoryLoop(float fTime);

	private static native void nativeDone();

	private static native void nativeInProcess(boolean bProcess);
	
	private static native void nativePause();

	private static native void nativeResume(boolean bOldDevice);

	private static native void nativePurchaseComplete(boolean bSuccess, String strPID, 
			String strSignedData, String strSignature);

	private static native void nativeSNSUpdate();

	private static native void nativeSNSPostEnd(int nType);

	/**
	 * result is 1 for the OK button and 0 for the cancel button, together with the alert type that
	 * was shown.
	 */
	private static native void nativeAlertCallback(int result, int alertType);

	private static native void nativeOtherMusicActive(boolean bActive);

	private static native int nativeGetEffectFlag();

	private static native int nativeGetOrientation();

	private static native void nativeSetGCMRegisterId(String strRegisterId);

	/**
	 * Stores the product id in PID and posts handler code 9.
	 */
	public static void IAP_PurchaseProduct(String strPID) {
		PID = strPID;
		Log.d(TAG, "IAP_PurchaseProduct(" + PID + ")");

		Message msg = Message.obtain(handler, 9, 0, 0);
		handler.sendMessage(msg);
	}

	/**
	 * Pausing the surface is how input is turned off here; a null surface is ignored.
	 */
	public static void TouchEnable(boolean bEnable) {
		if (mGLView != null) {
			if (bEnable) {
				mGLView.setPaused(false);
			} else {
				mGLView.setPaused(true);
			}
		}
	}

	/**
	 * The choice is made on the country code, not the language: CN gives "zh-Hans", KR "ko" and so
	 * on, and any other country "en".
	 */
	public static String GetDeviceLocale() {
		// locale 얻기
		Locale loc = Locale.getDefault();
		Log.e(TAG, "" + loc.getCountry());
		
		String strLoc;
		
		if (loc.getCountry().compareTo("CN") == 0) {
			strLoc = "zh-Hans";
		}
		else if (loc.getCountry().compareTo("KR") == 0) {
			strLoc = "ko";
		}
		else if (loc.getCountry().compareTo("JP") == 0) {
			strLoc = "ja";
		}
		else if (loc.getCountry().compareTo("FR") == 0) {
			strLoc = "fr";
		}
		else if (loc.getCountry().compareTo("DE") == 0) {
			strLoc = "de";
		}
		else if (loc.getCountry().compareTo("ES") == 0) {
			strLoc = "es";
		}
		else {
			strLoc = "en";
		}

		Log.e(TAG, "country " + loc.getCountry());
		
		return strLoc;
	}

	/**
	 * Does nothing while an alert type is pending, so the spinner never appears over an open
	 * alert.
	 */
	public static void Wagle_ShowSpinner(int nType) {
		if (mAlertType == 0) {
			ShowWagleSpinner(nType);
		}
	}

	public static void Wagle_HideSpinner() {
		HideWagleSpinner();
	}

	/**
	 * Stores the code and posts handler code 3, which calls ShowErrorMsg on the UI thread.
	 */
	public static void Rank_ShowErrorMsg(int nErrorCode) {
		mRankErrorCode = nErrorCode;
		Message msg = Message.obtain(handler, 3, 0, 0);
		handler.sendMessage(msg);
	}

	/**
	 * Results are passed on to idsInterface when it exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (idsInterface != null)
			idsInterface.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Type 0 sets the loading text, and other types keep the previous text. From another thread,
	 * the runOnUiThread runnable is queued before message 1 on the same Looper, so the text is set
	 * before the spinner shows.
	 */
	public static void ShowWagleSpinner(int nType) {
		switch (nType) {
		case 0:
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mSpinner.setMessage(mStrings.getString(TEXT_LOADING.ordinal(), mCountry));
				}
			});
			break;
		}

		Message msg = Message.obtain(handler, 1, 0, 0);
		handler.sendMessage(msg);
	}

	/**
	 * Posts code 2; hiding a spinner that is not shown does nothing.
	 */
	public static void HideWagleSpinner() {
		Message msg = Message.obtain(handler, 2, 0, 0);
		handler.sendMessage(msg);
	}
	
	/**
	 * Keeps the Java copy and the native copy of the flag in step.
	 */
	public static void SetInProcess(boolean bProcess) {
		mIsInProcess = bProcess;
		nativeInProcess(bProcess);
	}
}
