/*
 * Starts the game as a device would and lets tests see what reached the engine. captureOutput tees
 * System.out into a shared buffer, engineCalls parses the "engine: " lines from it and
 * clearEngineCalls empties it; only output printed after the capture is installed is seen.
 * startGame runs the splash activity, then the activity it launched, and calls the renderer by
 * hand because no GL thread runs. idle and waitFor drive the main looper, and the view helpers
 * search an activity's view tree.
 */
package com.talvetro.birzzlefever;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.talvetro.gamecenter.ui.SkynetSplashActivity;

/**
 * Starts the game as a device does (the launcher activity, then the activity it starts), plays the
 * GL thread's part, and records what reaches the engine stand-in (its "engine: ..." lines).
 * Shared by the tests and the launcher.
 */
public final class GameTestSupport {

	/**
	 * One buffer shared by every test in the process, holding everything printed since the last
	 * clear.
	 */
	private static final ByteArrayOutputStream captured = new ByteArrayOutputStream();
	/**
	 * Null until the capture is installed; it doubles as the flag that stops a second call from
	 * wrapping System.out twice.
	 */
	private static PrintStream original;

	private GameTestSupport() {
	}

	/** Copies System.out into a buffer that engineCalls() reads; call once before the game starts. */
	public static synchronized void captureOutput() {
		if (original == null) {
			original = System.out;
			final PrintStream tee = new PrintStream(captured, true);
			System.setOut(new PrintStream(new java.io.OutputStream() {
				@Override
				public void write(int b) {
					// Each byte goes both to the real console and to the buffer.
					original.write(b);
					tee.write(b);
				}

				@Override
				public void write(byte[] b, int off, int len) {
					// Block writes are passed on whole instead of falling back to byte-by-byte
					// writes.
					original.write(b, off, len);
					tee.write(b, off, len);
				}
			}, true));
		}
	}

	/** Every call the engine stand-in printed so far, without the "engine: " prefix. */
	public static synchronized List<String> engineCalls() {
		List<String> calls = new ArrayList<String>();
		// A call counts only once its newline-ended line is in the buffer; 8 is the length of
		// "engine: ".
		for (String line : captured.toString().split("\n")) {
			if (line.startsWith("engine: ")) {
				calls.add(line.substring(8).trim());
			}
		}
		return calls;
	}

	public static synchronized void clearEngineCalls() {
		// The stream stays installed; only the recorded content is dropped.
		captured.reset();
	}

	/**
	 * Starts SkynetSplashActivity, then the activity it starts (the game), and gives the game its GL
	 * surface: created, changed and one frame, which makes the engine call CallPostInitialize.
	 */
	public static BirzzleFever startGame() throws Exception {
		// Capture comes first so the engine lines of start-up land in the buffer.
		captureOutput();
		ActivityController<SkynetSplashActivity> splash = Robolectric.buildActivity(SkynetSplashActivity.class,
				new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SkynetSplashActivity.class)).setup();
		idle();
		// The splash activity's launch is only recorded, so its intent is taken and built as a
		// second activity.
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		ActivityController<BirzzleFever> game = Robolectric.buildActivity(BirzzleFever.class, next).setup();
		// Kept so tests can later pause and resume this same activity.
		gameController = game;
		idle();
		GameSurface surface = surface(game.get());
		// The surface is null when onCreate stopped early, and then no renderer calls are made.
		if (surface != null) {
			// The renderer is called with null GL objects in a device's order: created, changed to
			// the device size, then one frame.
			surface.mRenderer.onSurfaceCreated(null, null);
			surface.mRenderer.onSurfaceChanged(null, BirzzleFever.mDeviceWidth, BirzzleFever.mDeviceHeight);
			surface.mRenderer.onDrawFrame(null);
		}
		idle();
		return game.get();
	}

	private static ActivityController<BirzzleFever> gameController;

	/** The controller of the game activity startGame() started (pause, resume...). */
	public static ActivityController<BirzzleFever> gameController() {
		return gameController;
	}

	/** The game's GL surface, or null when onCreate stopped before building it. */
	public static GameSurface surface(Activity game) {
		return find(game.getWindow().getDecorView(), GameSurface.class);
	}

	/** Runs what the main looper has due. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background threads (HTTP calls) finish: idles the main looper until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// A 30-second deadline measured by wall clock, after which the wait fails.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The sleep gives background threads real time, and the looper clock advances 20 ms so
			// delayed posts come due.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		// A last idle runs anything posted by the step that made the condition true.
		idle();
	}

	/** Clicks the shown view with this text (or its clickable parent) on the screen. */
	public static void click(Activity screen, String text) {
		android.view.View view = findText(screen.getWindow().getDecorView(), text, false);
		org.junit.Assert.assertNotNull("no view " + text, view);
		// performClick returns false when the view has no click listener, so the test fails naming
		// the text.
		org.junit.Assert.assertTrue("cannot click " + text, view.performClick());
		idle();
	}

	/** Types into the shown input with this hint, focused first as a person taps it. */
	public static void type(Activity screen, String hint, String text) {
		android.view.View view = findText(screen.getWindow().getDecorView(), hint, true);
		org.junit.Assert.assertNotNull("no input " + hint, view);
		// Focusing before setText lets focus listeners run as they would on a tap.
		view.requestFocus();
		((android.widget.EditText) view).setText(text);
		idle();
	}

	public static boolean hasText(Activity screen, String text) {
		return findText(screen.getWindow().getDecorView(), text, false) != null;
	}

	/** The shown view with this text (or, for inputs, this hint), climbing to a clickable parent. */
	public static android.view.View findText(android.view.View view, String text, boolean hint) {
		// Views that are not VISIBLE are skipped together with all their children.
		if (view.getVisibility() != android.view.View.VISIBLE) {
			return null;
		}
		if (view instanceof android.widget.TextView) {
			CharSequence seen = hint ? ((android.widget.TextView) view).getHint() : ((android.widget.TextView) view).getText();
			if (seen != null && seen.toString().equals(text) && (!hint || view instanceof android.widget.EditText)) {
				android.view.View target = view;
				// Text matches climb to the first clickable ancestor; hint matches never climb.
				while (!hint && !target.isClickable() && target.getParent() instanceof android.view.View) {
					target = (android.view.View) target.getParent();
				}
				// Without a clickable ancestor the text view itself is returned, so a later click
				// fails on performClick.
				return target.isClickable() || hint ? target : view;
			}
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			// Depth-first in child order; the first match wins.
			for (int i = 0; i < group.getChildCount(); i++) {
				android.view.View found = findText(group.getChildAt(i), text, hint);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first search that also tests the root and returns the first view of the type, or null.
	 */
	static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
