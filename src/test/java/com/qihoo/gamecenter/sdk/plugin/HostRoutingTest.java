/*
 * Checks both ways the host reaches the plug-in: Matrix.execute runs a function code and answers
 * through the callback, while invokeActivity starts ContainerActivity, which the test then builds
 * from the recorded intent. The answers list gathers every callback of a test in order, so its
 * size shows how many answers each call gave.
 */
package com.qihoo.gamecenter.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;
import com.talvetro.birzzlefever.GameTestSupport;

/** The 360 host hands function codes to the plug-in: services through Matrix.execute, screens in ContainerActivity. */
@RunWith(RobolectricTestRunner.class)
public class HostRoutingTest {

	private final List<String> answers = new ArrayList<String>();

	@Test
	public void executeReachesThePluginClassOfTheCodeAndAnswersOnce() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// Code 30 answers the version JSON; the size check below proves it answers exactly once.
		Matrix.execute(game, new Intent().putExtra("function_code", 30), answers::add);
		GameTestSupport.waitFor(() -> !answers.isEmpty());
		assertEquals(1, answers.size());
		JSONObject version = new JSONObject(answers.get(0));
		assertEquals("0.9.7", version.getString("version_name"));
		assertEquals(79, version.getInt("version_code"));

		// 40: the bind-phone screen (38) first, then the function of "request_code" answers, once
		Matrix.execute(game, new Intent().putExtra("function_code", 40).putExtra("request_code", "30"), answers::add);
		idle();
		// The bind screen is built from the recorded intent; only then does the test wait for the
		// answer of request_code 30, which must equal the direct call's and be the only extra one.
		Intent bind = shadowOf(game).getNextStartedActivity();
		assertEquals(38, bind.getIntExtra("function_code", -1));
		Robolectric.buildActivity(ContainerActivity.class, bind).setup();
		GameTestSupport.waitFor(() -> answers.size() > 1);
		assertEquals(answers.get(0), answers.get(1));
		assertEquals(2, answers.size());
		// No second screen was started after the bind screen.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void codesWithoutAPluginClassAndCallsWithoutALoginAnswerAnError() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// Code 99 reaches no plug-in class and answers errno 404.
		Matrix.execute(game, new Intent().putExtra("function_code", 99), answers::add);
		// the nick (15) needs a logged-in 360 user
		Matrix.execute(game, new Intent().putExtra("function_code", 15).putExtra("access_token", "x"), answers::add);
		// Both answers are read after only a looper idle, with no waitFor.
		idle();
		assertEquals(404, new JSONObject(answers.get(0)).getInt("errno"));
		// Code 15 with a token but no logged-in user answers errno 4001.
		assertEquals(4001, new JSONObject(answers.get(1)).getInt("errno"));
	}

	@Test
	public void containerRunsTheScreensControlAndAnswersNullWhenClosedWithoutResult() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// 14: the login screen in its register flow, which opens on the account/password panel
		ActivityController<ContainerActivity> screen = invoke(game, 14);
		// find searches the whole window, so the dialog counts wherever it is nested.
		LoginInputDialog input = find(screen.get().getWindow().getDecorView(), LoginInputDialog.class);
		assertTrue(input != null && input.isShown());

		screen.get().onBackPressed();
		assertTrue(screen.get().isFinishing());
		// The answer is checked after destroy: leaving with back and no result answers the
		// callback once, with a Java null.
		screen.pause().stop().destroy();
		assertEquals(1, answers.size());
		assertNull(answers.get(0));
	}

	private ActivityController<ContainerActivity> invoke(Activity game, int code) {
		// Like AccountScreensTest.open but without login_from and client_id.
		Intent intent = new Intent(game, ContainerActivity.class).putExtra("function_code", code)
				.putExtra("insdk_version", Matrix.getVersion(game)).putExtra("app_key", Matrix.getAppKey(game));
		Matrix.invokeActivity(game, intent, answers::add);
		Intent started = shadowOf(game).getNextStartedActivity();
		ActivityController<ContainerActivity> screen = Robolectric.buildActivity(ContainerActivity.class, started).setup();
		idle();
		return screen;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that returns the first view of the type, the root included; null when
	 * none matches.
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
