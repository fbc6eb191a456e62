/*
 * Drives the game's static alert entry points and checks what each alert type shows and which
 * engine callbacks its buttons produce. Each test starts a fresh game and clears the captured
 * engine output. It then calls a BirzzleFever method, idles the main looper so the posted dialog
 * gets built, and inspects the latest AlertDialog through its shadow. Clicks also go through the
 * looper, so every click is followed by an idle before anything is asserted.
 * BirzzleFever.mAlertType is static and shared by all alerts, so it is reset to 0 before each test
 * and whenever a dialog is closed by hand.
 */
package com.talvetro.birzzlefever;

import static com.talvetro.birzzlefever.LocalizableStrings.TextIdx.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The engine's alerts, the spinner and the leave dialog, as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

	private BirzzleFever game;

	@Before
	public void start() throws Exception {
		// The field is static, so a type left by an alert that an earlier test never answered
		// would still be set when this test starts.
		BirzzleFever.mAlertType = 0;
		game = GameTestSupport.startGame();
		// Clearing after start-up leaves only the calls made by the test body in engineCalls().
		GameTestSupport.clearEngineCalls();
	}

	@Test
	public void alertTypesShowTheirTextsAndReportTheirButtons() throws Exception {
		// type 1 and 11: two buttons, each reported with the type
		assertEquals(text(TEXT_ID_OVERLAP_MESSAGE), show(1, null).getMessage().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(TEXT_GAMEINFO_ALREADY_EXIST), show(11, null).getMessage().toString());
		click(DialogInterface.BUTTON_NEGATIVE);
		// types 3 to 6: one button
		for (int type = 3; type <= 6; type++) {
			ShadowAlertDialog alert = show(type, null);
			assertEquals(text(TEXT_SNS_CANCEL_BUTTON), alert.getTitle().toString());
			// A one-button alert is recognised by its negative button not being shown.
			assertFalse(button(DialogInterface.BUTTON_NEGATIVE).isShown());
			click(DialogInterface.BUTTON_POSITIVE);
		}
		// Each callback is recorded as (button, type): positive gives 1 and negative gives 0, so
		// the negative press on type 11 reads nativeAlertCallback(0, 11).
		assertEquals("[nativeAlertCallback(1, 1), nativeAlertCallback(0, 11), nativeAlertCallback(1, 3), "
				+ "nativeAlertCallback(1, 4), nativeAlertCallback(1, 5), nativeAlertCallback(1, 6)]",
				alertCallbacks());
		// Answering every alert through its buttons brings the static alert type back to 0.
		assertEquals(0, BirzzleFever.mAlertType);

		// 2 and 9 offer only the button that ends the game (not pressed here: it exits)
		assertEquals(text(TEXT_NETWORK_UNAVAILABLE_MSG), show(2, null).getMessage().toString());
		assertFalse(button(DialogInterface.BUTTON_NEGATIVE).isShown());
		// Type 2's only button ends the game, so the dialog is closed directly and the helper
		// resets mAlertType instead.
		ShowDialogs.dismissLatest();
		// show passes its argument as both text arguments of ShowAlertDialog, and type 9 shows it
		// as the message under its fixed title.
		ShadowAlertDialog maintenance = show(9, "Back at 10:00");
		assertEquals(text(TEXT_MAINTENANCE), maintenance.getTitle().toString());
		assertEquals("Back at 10:00", maintenance.getMessage().toString());
		ShowDialogs.dismissLatest();

		// unknown types show nothing
		BirzzleFever.mAlertType = 0;
		// Identity comparison: if type 12 built any dialog, the latest dialog would be a different
		// object.
		Dialog before = ShadowDialog.getLatestDialog();
		BirzzleFever.ShowAlertDialog(12, "x", null);
		GameTestSupport.idle();
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void updateAlertsOpenTheirUrlAndType10TheStorePage() throws Exception {
		// For types 7 and 8 the argument is the address the positive button opens, and the started
		// activity's data must equal it exactly.
		show(7, "http://update.example/app");
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://update.example/app", shadowOf(game).getNextStartedActivity().getDataString());

		show(8, "http://update.example/app2");
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://update.example/app2", shadowOf(game).getNextStartedActivity().getDataString());

		// type 10 keeps the texts of the alert before it (here type 8's two buttons)
		assertEquals(text(TEXT_APP_UNAVAILABLE), show(10, null).getMessage().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		// The store page is started from the application context, so it is read from the
		// application's shadow and not the activity's.
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.talvetro.birzzlefever", market.getDataString());
		// Only type 10's press reaches the engine; the presses on the update alerts 7 and 8 add no
		// callback.
		assertEquals("[nativeAlertCallback(1, 10)]", alertCallbacks());
	}

	@Test
	public void eventAlertMessageAndErrorCodes() throws Exception {
		// The last argument is the type reported back, so the positive press yields
		// nativeAlertCallback(1, 42).
		BirzzleFever.ShowEventAlertDialog("Event", "Play now?", "Later", "Go", 42);
		GameTestSupport.idle();
		ShadowAlertDialog event = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Event", event.getTitle().toString());
		assertEquals("Later", button(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[nativeAlertCallback(1, 42)]", alertCallbacks());

		// A plain message alert only closes on OK and reports nothing, as the final callback list
		// shows.
		BirzzleFever.ShowMessage("Saved");
		GameTestSupport.idle();
		assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		LocalizableStrings.TextIdx[] texts = { TEXT_ID_DOES_NOT_EXIST, TEXT_INCORRECT_PASSWORD,
				TEXT_AUTHENTICATION_SERVER_MAINTENANCE, TEXT_NETWORK_INSTABILITY, TEXT_FAILED_RANKING_INFO,
				TEXT_NOT_LOGGED_IN_RANKING_SERVER };
		// Codes 1 to 6 map in order onto the texts above, indexed as code - 1, so code 1 reads
		// texts[0].
		for (int code = 1; code <= 6; code++) {
			assertEquals(text(texts[code - 1]), error(code));
			click(DialogInterface.BUTTON_POSITIVE);
		}
		assertEquals(text(TEXT_LACK_COIN), error(990));
		click(DialogInterface.BUTTON_POSITIVE);
		// 9990 ends the game on OK (not pressed here)
		assertEquals(text(TEXT_DETECT_ILEGAL_PROGRAM), error(9990));
		// The error alert keeps its code in a static field, 9990 here.
		assertEquals(9990, BirzzleFever.mDialogErrorCode);
		// None of the error alerts calls the engine; only the event alert's press remains in the
		// list.
		assertEquals("[nativeAlertCallback(1, 42)]", alertCallbacks());
	}

	@Test
	public void spinnerShowsLoadingUnlessAnAlertIsUp() throws Exception {
		// With no alert up the spinner shows the loading text.
		BirzzleFever.Wagle_ShowSpinner(0);
		GameTestSupport.idle();
		assertTrue(BirzzleFever.mSpinner.isShowing());
		assertEquals(text(TEXT_LOADING), shadowOf(BirzzleFever.mSpinner).getMessage().toString());
		BirzzleFever.Wagle_HideSpinner();
		GameTestSupport.idle();
		assertFalse(BirzzleFever.mSpinner.isShowing());

		// A type 1 alert is left open, and while it is up ShowSpinner does not show the spinner.
		show(1, null);
		BirzzleFever.Wagle_ShowSpinner(0);
		GameTestSupport.idle();
		assertFalse(BirzzleFever.mSpinner.isShowing());
	}

	@Test
	public void backKeyAsksBeforeLeaving() throws Exception {
		// The back key goes through the activity's own handler, and the confirm dialog appears
		// only after the looper runs.
		game.onBackPressed();
		GameTestSupport.idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(TEXT_TERMINATE_MESSAGE), shadowOf(confirm).getMessage().toString());
		// OK runs onExit, which ends the process; Cancel keeps the game
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(confirm.isShowing());
		assertFalse(GameTestSupport.engineCalls().contains("nativeDone()"));
		assertFalse(game.isFinishing());
	}

	/** The engine calls reporting alert buttons (DGC start-up may report other things meanwhile). */
	private static String alertCallbacks() {
		// Filters on the prefix so unrelated engine calls made during start-up don't break the
		// exact list comparisons.
		java.util.List<String> calls = new java.util.ArrayList<String>();
		for (String call : GameTestSupport.engineCalls()) {
			if (call.startsWith("nativeAlertCallback")) {
				calls.add(call);
			}
		}
		return calls.toString();
	}

	/**
	 * Asserts that the new alert is actually showing before handing back its shadow, so callers
	 * never inspect an older dialog.
	 */
	private static ShadowAlertDialog show(int type, String arg) {
		BirzzleFever.ShowAlertDialog(type, arg, arg);
		GameTestSupport.idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		return shadowOf(alert);
	}

	private static String error(int code) {
		// The alert is left open; callers press OK themselves before showing the next one.
		BirzzleFever.Rank_ShowErrorMsg(code);
		GameTestSupport.idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static Button button(int which) {
		return ShadowAlertDialog.getLatestAlertDialog().getButton(which);
	}

	private static void click(int which) {
		button(which).performClick();
		// The idle lets the click's posted handlers run before the caller checks any state.
		GameTestSupport.idle();
	}

	/**
	 * Reads a text the way the game does, by enum ordinal and the "US" key, so expected values
	 * follow the string table; GameJobsTest uses it too.
	 */
	static String text(LocalizableStrings.TextIdx idx) {
		return BirzzleFever.mStrings.getString(idx.ordinal(), "US");
	}

	private static final class ShowDialogs {
		static void dismissLatest() {
			// Closing without a button skips the handler that would reset mAlertType, so the reset
			// is done here.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			BirzzleFever.mAlertType = 0;
			GameTestSupport.idle();
		}
	}
}
