/*
 * Exercises the other services the engine asks of BirzzleFever: local notifications, the phone
 * number dialog and contact list, device and network queries, cache clearing, preferences and
 * sharing intents. It also covers the activity's touch, pause and resume handling. Each test
 * starts the game fresh and clears the captured engine lines. Results are read from Robolectric
 * shadows of the system services and from the activities that were started. Engine calls are
 * compared as the exact lines GameTestSupport collects, so the order in which the game reports
 * events is part of what is checked.
 */
package com.talvetro.birzzlefever;

import static com.talvetro.birzzlefever.LocalizableStrings.TextIdx.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.widget.EditText;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What the engine asks of the game activity besides alerts, and the activity's lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	private BirzzleFever game;
	private Application app;

	@Before
	public void start() throws Exception {
		BirzzleFever.mAlertType = 0;
		game = GameTestSupport.startGame();
		// The application context whose shadow records services, broadcasts and activities started
		// outside the activity.
		app = RuntimeEnvironment.getApplication();
		GameTestSupport.clearEngineCalls();
	}

	@Test
	public void localNotificationFiresShowsAndIsRemembered() throws Exception {
		// Nothing has fired yet, so the load check is false before the notification exists.
		assertFalse(BirzzleFever.CheckLocalNotificationOnLoad());
		long before = System.currentTimeMillis();
		// Id 3 and a delay of 3600 seconds, followed by title and text; the same id is used below
		// to read and remove the notification.
		BirzzleFever.CreateNotification(3, 3600, "Hearts full", "Come back and play", 1);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The trigger should be about now + 3600 * 1000 = 3,600,000 ms; 5 seconds of slack covers
		// the time between reading the clock and scheduling.
		assertTrue(Math.abs(alarm.triggerAtTime - before - 3600 * 1000L) < 5000);
		// Sending the alarm's PendingIntent plays the alarm firing, and the idle lets the
		// resulting broadcast post the notification.
		alarm.operation.send();
		GameTestSupport.idle();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getNotification(3);
		assertEquals("Hearts full", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back and play", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens the game activity itself.
		assertEquals(BirzzleFever.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		// Once the notification has fired, the load check reports it.
		assertTrue(BirzzleFever.CheckLocalNotificationOnLoad());

		BirzzleFever.RemoveNotification(3);
		assertNull(shadowOf(nm).getNotification(3));
	}

	@Test
	public void phoneNumberDialogChecksItsFieldsAndSendsTheNumber() throws Exception {
		BirzzleFever.ShowPhoneNumberInputDialog("KR", "", "");
		GameTestSupport.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
		EditText number = (EditText) dialog.findViewById(R.id.EditPhone);
		EditText name = (EditText) dialog.findViewById(R.id.EditNickName);

		// Confirm is pressed with both fields empty. The number is checked first, and once it is
		// filled the missing name is reported next.
		dialog.findViewById(R.id.confirm).performClick();
		GameTestSupport.idle();
		assertEquals(AlertsTest.text(TEXT_ERROR_INPUT_NUMBER), message(ShadowAlertDialog.getLatestAlertDialog()));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		number.setText("010-1234-5678");
		dialog.findViewById(R.id.confirm).performClick();
		GameTestSupport.idle();
		assertEquals(AlertsTest.text(TEXT_ERROR_INPUT_NAME), message(ShadowAlertDialog.getLatestAlertDialog()));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		assertTrue(dialog.isShowing());
		// Failed checks leave the dialog open and send nothing to the engine.
		assertTrue(GameTestSupport.engineCalls().isEmpty());

		// registering hands the address book (contacts with a number) to GetContactList
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		name.setText("Kim");
		dialog.findViewById(R.id.confirm).performClick();
		assertFalse(dialog.isShowing());
		// For KR the local 010-1234-5678 is sent as +821012345678: the dashes are removed, the
		// leading 0 is dropped and 82 is prefixed.
		assertEquals("[nativeSetPhoneNumberInfo(+821012345678, Kim)]", GameTestSupport.engineCalls().toString());
		// Only Lee has a number, so there is one friend entry. Both friendid and myid are in local
		// form without dashes.
		assertEquals("{\"Friends\":[{\"friendid\":\"01098765432\",\"type\":\"A\",\"myid\":\"01012345678\"}]}",
				BirzzleFever.GetContactList());

		// the engine's defaults are filled in; the close button sends empty strings
		BirzzleFever.ShowPhoneNumberInputDialog("86", "13800138000", "Li");
		GameTestSupport.idle();
		assertEquals("13800138000", number.getText().toString());
		// Here the country comes as 86 and the number has no leading 0, so +86 is simply prefixed.
		assertEquals("+8613800138000", ((CustomDialog) dialog).getInternationalNumber());
		dialog.findViewById(R.id.cancel).performClick();
		// Index 1 because index 0 still holds the earlier registration call.
		assertEquals("nativeSetPhoneNumberInfo(, )", GameTestSupport.engineCalls().get(1));
	}

	@Test
	public void deviceQueries() throws Exception {
		// the device id reads the MAC with Wi-Fi switched on, and the Wi-Fi receiver switches it back off
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		// Only the shape of the id is checked: 40 lowercase hex digits.
		assertTrue(BirzzleFever.GetUniqueDeviceID().matches("[0-9a-f]{40}"));
		assertTrue(wifi.isWifiEnabled());
		// The broadcast reporting Wi-Fi as enabled is what makes the game's receiver switch it off
		// again.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		GameTestSupport.idle();
		assertFalse(wifi.isWifiEnabled());

		assertEquals("en", BirzzleFever.GetDeviceLocale());
		assertEquals(2, BirzzleFever.Network_GetState()); // Robolectric's default network is mobile

		// the probe host is this machine (stubs/net/hosts): nothing listens on port 80, then something does
		assertFalse(BirzzleFever.Network_IsReachable());
		try (ServerSocket feed = new ServerSocket(80, 1, InetAddress.getByName("127.0.0.1"))) {
			assertTrue(BirzzleFever.Network_IsReachable());
		}

		BirzzleFever.VibrateDevice(0.5f);
		// The argument is in seconds: 0.5 becomes 500 ms.
		assertEquals(500, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// getFileStreamPath("") resolves to the app's private files directory, where the cached
		// files live.
		File files = app.getFileStreamPath("");
		for (String name : new String[] {"a.png", "b.JPG", "c.gif", "stage1.map"}) {
			new File(files, name).createNewFile();
		}
		// png, JPG and gif are all removed, so extension case does not matter; the non-image file
		// stays.
		BirzzleFever.ClearImageCache();
		assertFalse(new File(files, "a.png").exists() || new File(files, "b.JPG").exists() || new File(files, "c.gif").exists());
		assertTrue(new File(files, "stage1.map").exists());
		// ClearCacheFiles removes the remaining files as well.
		BirzzleFever.ClearCacheFiles();
		assertFalse(new File(files, "stage1.map").exists());

		// A value saved under a key reads back under the same key.
		BirzzleFever.mBirzzle.savePref("popup", "off");
		assertEquals("off", BirzzleFever.mBirzzle.loadPref("popup"));
	}

	@Test
	public void sharingStartsTheIntents() throws Exception {
		BirzzleFever.InviteLineURL("Join me");
		// Before the messenger package is installed, the invite opens a web page instead.
		assertEquals("http://line.naver.jp", shadowOf(app).getNextStartedActivity().getDataString());
		PackageInfo line = new PackageInfo();
		line.packageName = "jp.naver.line.android";
		// Once the package is installed, the invite sends its text straight to that package with
		// ACTION_SEND.
		shadowOf(app.getPackageManager()).installPackage(line);
		BirzzleFever.InviteLineURL("Join me");
		Intent send = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("jp.naver.line.android", send.getPackage());
		assertEquals("Join me", send.getStringExtra(Intent.EXTRA_TEXT));

		BirzzleFever.sendSMS("My score");
		// The started intent carries the SMS intent in EXTRA_INTENT, so the real intent is read
		// from there.
		Intent sms = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("sms:", sms.getDataString());
		assertEquals("My score", sms.getStringExtra("sms_body"));

		BirzzleFever.sendEmail("Hi", "Play");
		// Subject and body go into the mailto query string.
		assertEquals("mailto:?subject=Hi&body=Play", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void touchPauseResumeAndTheCheckOnResume() throws Exception {
		GameSurface surface = GameTestSupport.surface(game);
		touch(surface, 10, 20);
		BirzzleFever.TouchEnable(false);
		touch(surface, 30, 40);
		BirzzleFever.TouchEnable(true);
		// The first tap reaches the engine as two calls at (10, 20) with codes 0 and 2; the tap at
		// (30, 40), made while touch was disabled, sends nothing.
		assertEquals("[nativeTouchEvent(10, 20, 0, 0), nativeTouchEvent(10, 20, 2, 0)]",
				GameTestSupport.engineCalls().toString());

		GameTestSupport.clearEngineCalls();
		// With other music reported active, the engine is told so on resume and the static flag
		// records it.
		shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
		GameTestSupport.gameController().pause().resume();
		// The order matters: pause first, then the music state, then resume(false).
		assertEquals("[nativePause(), nativeOtherMusicActive(true), nativeResume(false)]",
				GameTestSupport.engineCalls().toString());
		assertTrue(BirzzleFever.mIsOtherMusicPlaying);

		// a hacking tool installed while the game was away: the exit alert, no resume
		PackageInfo tool = new PackageInfo();
		tool.packageName = "com.cih.gamecih2";
		// Installed after start, so only the check made on resume can find it.
		shadowOf(app.getPackageManager()).installPackage(tool);
		GameTestSupport.clearEngineCalls();
		GameTestSupport.gameController().pause().resume();
		GameTestSupport.idle();
		assertEquals(AlertsTest.text(TEXT_FIND_HACKING_PROGRAM), message(ShadowAlertDialog.getLatestAlertDialog()));
		// With the package found, nativeResume is never sent; the engine saw only the pause.
		assertEquals("[nativePause()]", GameTestSupport.engineCalls().toString());
	}

	/** The device's address book: one contact with a number, one without. */
	public static final class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Rows are built against the caller's projection, so they line up only for a query
			// asking for exactly three columns in id, number, name order; other arguments are
			// ignored.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {7L, "010-9876-5432", "Lee"});
			// An empty number, so this contact must be left out of the contact list.
			cursor.addRow(new Object[] {8L, "", "Park"});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void touch(GameSurface surface, float x, float y) {
		// Both events share one down time and the up event comes 50 ms later, so together they
		// form a single tap.
		long now = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static String message(AlertDialog alert) {
		// Fails with a clear assertion rather than a null pointer when no alert was shown.
		assertNotNull(alert);
		return shadowOf(alert).getMessage().toString();
	}
}
