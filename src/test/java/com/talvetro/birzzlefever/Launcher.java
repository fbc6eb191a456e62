/*
 * Runs an interactive game session from the command line: main runs Session as a JUnit test under
 * the Robolectric runner, prints the trace of every failure and exits with 0 on success and 1
 * otherwise. Session starts the splash activity and keeps its own stack of activity controllers,
 * where the last one is the foreground. Its settle method drives the main looper, starts
 * activities that were asked for, finishes activities and hands back their results. Renderer calls
 * go to one executor thread that plays the GL thread. After startup it reads commands from stdin,
 * and each one is followed by a settle. PrintingDelegate builds a DGCDelegate subclass at run time
 * that prints every callback and forwards it to the game's delegate.
 */
package com.talvetro.birzzlefever;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.talvetro.gamecenter.ui.SkynetSplashActivity;

/**
 * Starts the game the way a device would (the launcher activity under Robolectric), plays the GL
 * thread's part, and then reads commands from stdin, one per line (see README).
 * Run with: mvn -q test-compile exec:exec@start
 */
public class Launcher {

	/**
	 * The Android environment exists only inside a Robolectric-run test, so the whole session is a
	 * single test. Any failure, including an exception that escapes run, gives exit code 1.
	 */
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Session.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * NATIVE graphics mode makes drawing produce real pixels, which the shot command relies on.
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Session {

		/**
		 * Kept in start order: index size-1 is the foreground activity. start appends to the list
		 * and settle removes finished activities from it.
		 */
		private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
		/** Activities started for a result, and the one that started them (it gets the result). */
		private final java.util.Map<ActivityController<? extends Activity>, ActivityController<? extends Activity>> resultTo = new java.util.HashMap<>();
		/**
		 * A single thread, so every renderer call runs on one thread in the order it was
		 * submitted. onGl waits for each call to finish before the next step.
		 */
		private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));
		/**
		 * Stays null until a BirzzleFever starts and startGl finds its surface. frames reports
		 * that no surface exists while it is null, and touch then falls back to the activity's
		 * decor view.
		 */
		private GameSurface surface;
		/** The GL context the renderer draws with (a paused game clears it); draws nothing. */
		private final javax.microedition.khronos.opengles.GL10 gl = (javax.microedition.khronos.opengles.GL10) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {javax.microedition.khronos.opengles.GL10.class}, (proxy, method, args) -> null);

		/**
		 * The order matters: the server, the proxy and any release are set up before the splash
		 * activity starts, so its first network calls and version check already see them.
		 */
		@Test
		public void run() throws Exception {
			if (System.getenv("LOG") != null) {
				org.robolectric.shadows.ShadowLog.stream = System.out; // LOG=1: the program's log lines too
			}
			System.out.println("game server: " + standin.GameServer.start());
			standin.GameServer.useAsProxy(); // the 360 and Weibo hosts
			String release = System.getenv("RELEASE"); // RELEASE=<version>[,forced]: the version check offers it
			if (release != null) {
				// The version is the text before the first comma, and the release counts as forced
				// only when the whole value ends with ",forced". For example, "2.0,forced" gives
				// version "2.0" and forced true, while "2.0" gives forced false.
				standin.AccountRoutes.publishRelease(release.split(",")[0], ("PK release " + release).getBytes("UTF-8"), release.endsWith(",forced"));
			}
			if (System.getenv("OFFLINE") != null) {
				network(false);
			}
			// Started with ACTION_MAIN, as a home-screen launcher would. settle(3000) then allows
			// up to three seconds of looper time for the splash to move on.
			start(new Intent(Intent.ACTION_MAIN).setClass(context(), SkynetSplashActivity.class));
			settle(3000);
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.println("ready: " + describe(current()));
			String line;
			// Reading stops on "quit" or at the end of input. Blank lines and lines starting with
			// "#" are skipped, so a command file can carry comments.
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (line.equals("quit")) {
					break;
				}
				// A failing command never ends the session: its exception is printed, with any
				// reflection wrapper removed so the real cause shows.
				try {
					command(line);
				} catch (Throwable t) {
					Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
					System.out.println("error: " + cause);
				}
				// With zero time, settle still keeps looping as long as a pass starts or finishes
				// an activity, so the effects of a command have all been applied before the next
				// line is read.
				settle(0);
			}
			glThread.shutdownNow();
		}

		private Context context() {
			return org.robolectric.RuntimeEnvironment.getApplication();
		}

		/**
		 * Only the first run of whitespace splits the line, so the rest keeps its inner spaces.
		 * For example, "click Play now" gives the verb "click" and the rest "Play now". A bad
		 * number for frames or idle throws NumberFormatException, which run prints.
		 */
		private void command(String line) throws Exception {
			String[] words = line.split("\\s+", 2);
			String rest = words.length > 1 ? words[1] : "";
			switch (words[0]) {
				case "call": call(rest); break;
				case "click": System.out.println(click(rest) ? "clicked " + rest : "no view with text " + rest); break;
				case "type": type(rest); break;
				case "back": back(); break;
				case "touch": touch(rest); break;
				case "frames": frames(Integer.parseInt(rest.trim())); break;
				case "idle": settle(Long.parseLong(rest.trim())); break;
				case "dump": dump(); break;
				case "shot": shot(rest.trim()); break;
				case "host": host(rest); break;
				case "follow": follow(); break;
				case "delegate": delegate(); break;
				case "alarms": alarms(); break;
				case "boot": context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); break;
				case "network": network(rest.trim().equals("on")); break;
				default: System.out.println("unknown command: " + words[0]);
			}
		}

		// ---- activities ----

		private void start(Intent intent) throws Exception {
			// The activity class is loaded from the intent's component name. The current top is
			// paused before the new activity is set up, which follows a device's order: the old
			// activity pauses, then the new one is created, started and resumed.
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			if (!activities.isEmpty()) {
				activities.get(activities.size() - 1).pause();
			}
			activities.add(controller);
			controller.setup();
			System.out.println("activity: " + type.getName());
			if (controller.get() instanceof BirzzleFever) {
				startGl((BirzzleFever) controller.get());
			}
		}

		/** From now on prints what the game center tells the game (DGCDelegate), still passing it on to the game's. */
		private void delegate() throws Exception {
			// Re-initializes the game center with the current activity and the same key and
			// secret, wrapping the delegate that is already set, so the game keeps getting every
			// callback.
			com.talvetro.gamecenter.social.DGCInternal dgc = com.talvetro.gamecenter.social.DGCInternal.getInstance();
			com.talvetro.gamecenter.DGC.initialize(current(), new com.talvetro.gamecenter.DGCSettings(dgc.getAppKey(), dgc.getAppSecret()),
					PrintingDelegate.of(dgc.getDelegate()), false);
			System.out.println("delegate: printing");
		}

		/**
		 * The top of the stack, or null when no activity is left.
		 */
		private Activity current() {
			return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
		}

		private String describe(Activity activity) {
			return activity == null ? "no activity" : activity.getClass().getName();
		}

		/** Runs the main looper, starts what was started, drops what finished. */
		private void settle(long millis) throws Exception {
			// The deadline is measured on the clock that idleMainLooper moves forward. When
			// nothing changes, each pass moves it by up to 100 ms, so settle(3000) ends after
			// about 30 idle passes.
			long end = SystemClock.uptimeMillis() + millis;
			do {
				shadowOf(Looper.getMainLooper()).idle();
				boolean changed = false;
				// Only one new activity is started per pass: start changes the list, so the scan
				// breaks and, because changed is true, the whole pass runs again.
				for (int i = 0; i < activities.size(); i++) {
					org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activities.get(i).get()).getNextStartedActivityForResult();
					Intent next = started == null ? null : started.intent;
					if (next != null && next.getComponent() != null) {
						// The requester recorded is whatever was on top just before the start, and
						// it is the one that will receive the result when the new activity
						// finishes.
						ActivityController<? extends Activity> from = activities.get(activities.size() - 1);
						start(next);
						// Only a start for a result records a non-negative request code, so only
						// those starts get a result sent back.
						if (started.requestCode >= 0) {
							resultTo.put(activities.get(activities.size() - 1), from);
						}
						changed = true;
						break;
					} else if (next != null) {
						// an intent for another app (a URL, the store, a share): shown, not run
						Intent chosen = next.getParcelableExtra(Intent.EXTRA_INTENT);
						System.out.println("started: " + next.toUri(0) + (chosen == null ? "" : " choosing " + chosen.toUri(0)));
					}
				}
				// Iterates over a copy because finished activities are removed from the list
				// during the loop.
				for (ActivityController<? extends Activity> done : new ArrayList<>(activities)) {
					if (done.get().isFinishing()) {
						// Worked out before the removal: once the activity is removed, the last
						// element would be a different one.
						boolean wasTop = done == activities.get(activities.size() - 1);
						try {
							done.pause().stop().destroy();
						} catch (RuntimeException e) {
							// already paused or stopped by the activity it started
						}
						activities.remove(done);
						System.out.println("finished: " + done.get().getClass().getName());
						// The result is delivered only when the requester is still on the stack.
						// Otherwise it is dropped along with the map entry.
						ActivityController<? extends Activity> requester = resultTo.remove(done);
						if (requester != null && activities.contains(requester)) {
							shadowOf(requester.get()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
									shadowOf(done.get()).getResultIntent());
						}
						// The activity below is resumed only when the finished activity was the
						// foreground one. Finishing a lower activity leaves the top as it is.
						if (wasTop && !activities.isEmpty()) {
							activities.get(activities.size() - 1).resume();
						}
						changed = true;
					}
				}
				// When nothing changed, the loop either waits for more real and looper time or
				// ends once the deadline has passed. When something changed, it always runs one
				// more pass.
				if (!changed && SystemClock.uptimeMillis() < end) {
					Thread.sleep(Math.min(20, end - SystemClock.uptimeMillis())); // background threads (HTTP) get real time too
					ShadowLooper.idleMainLooper(Math.min(100, end - SystemClock.uptimeMillis()), java.util.concurrent.TimeUnit.MILLISECONDS);
				} else if (!changed) {
					break;
				}
			} while (true);
		}

		/** Fires every alarm that is set, as the alarm manager does when its time comes. */
		private void alarms() {
			// Iterates over a copy so that alarms set or cancelled while one fires do not disturb
			// the loop. Alarms set this way wait for the next alarms command.
			org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
			for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
				System.out.println("alarm: " + (alarm.operation == null ? alarm.getTag() : shadowOf(alarm.operation).getSavedIntent().toUri(0)));
				alarms.fireAlarm(alarm);
			}
		}

		/** Turns the mobile network on or off and sends the connectivity broadcast. */
		private void network(boolean on) {
			// Wi-Fi is always reported as disconnected and the mobile network follows the
			// argument. When the network is off, the active network is null, as on a device with
			// no connection. The broadcast lets registered receivers react.
			android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
			android.net.NetworkInfo mobile = org.robolectric.shadows.ShadowNetworkInfo.newInstance(on ? android.net.NetworkInfo.DetailedState.CONNECTED
					: android.net.NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true, on);
			shadowOf(manager).setActiveNetworkInfo(on ? mobile : null);
			shadowOf(manager).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, mobile);
			shadowOf(manager).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
					android.net.NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, false));
			context().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
			System.out.println("network: " + (on ? "on" : "off"));
		}

		// ---- the GL thread's part ----

		private void startGl(BirzzleFever game) throws Exception {
			// The renderer is created and then sized, in that order, on the GL thread, using the
			// static device size. One frame is then drawn so the game shows its first screen.
			surface = GameTestSupport.surface(game);
			if (surface == null) {
				System.out.println("no game surface (the game stopped before building it)");
				return;
			}
			final int width = BirzzleFever.mDeviceWidth, height = BirzzleFever.mDeviceHeight;
			onGl(() -> surface.mRenderer.onSurfaceCreated(gl, null));
			onGl(() -> surface.mRenderer.onSurfaceChanged(gl, width, height));
			frames(1);
		}

		/**
		 * Blocks until the step has run. An exception inside the step comes back from get as an
		 * ExecutionException and reaches run's printer.
		 */
		private void onGl(Runnable step) throws Exception {
			glThread.submit(step).get();
		}

		/**
		 * Each frame is drawn on the GL thread and then the main looper is moved on 16 ms, so
		 * "frames 60" advances looper time by 960 ms.
		 */
		private void frames(int count) throws Exception {
			if (surface == null) {
				System.out.println("no game surface");
				return;
			}
			for (int i = 0; i < count; i++) {
				onGl(() -> surface.mRenderer.onDrawFrame(gl));
				ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
			}
		}

		// ---- the 360 host ----

		/**
		 * host <function_code> [key=value ...]: hands an intent with that code and extras to the 360
		 * host as the game's QihooPackage does (a screen through ContainerActivity, a service
		 * through Matrix.execute) and prints the answer.
		 */
		private void host(String rest) {
			// A code counts as a screen when DispatchLauncher has a handler for it. Only screens
			// get the version, key and channel extras, and they are launched through
			// ContainerActivity. Every other code goes to execute.
			String[] words = rest.trim().split("\\s+");
			int code = Integer.parseInt(words[0]);
			Activity activity = current();
			boolean screen = com.qihoo.gamecenter.sdk.plugin.DispatchLauncher.handlerFor(code) != null;
			Intent intent = screen ? new Intent(activity, com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity.class) : new Intent();
			intent.putExtra("function_code", code);
			if (screen) {
				intent.putExtra("insdk_version", com.qihoo.gamecenter.sdk.buildin.Matrix.getVersion(activity));
				intent.putExtra("app_key", com.qihoo.gamecenter.sdk.buildin.Matrix.getAppKey(activity));
				intent.putExtra("client_id", com.qihoo.gamecenter.sdk.buildin.Matrix.getAppKey(activity));
				intent.putExtra("app_channel", com.qihoo.gamecenter.sdk.buildin.Matrix.getChannel());
			}
			for (int i = 1; i < words.length; i++) {
				// Extras are typed from their text: "true" or "false" becomes a boolean, "int:5"
				// becomes the int 5, and anything else stays a String. A word without "=" throws a
				// StringIndexOutOfBoundsException.
				int eq = words[i].indexOf('=');
				String key = words[i].substring(0, eq), value = words[i].substring(eq + 1);
				if (value.equals("true") || value.equals("false")) {
					intent.putExtra(key, Boolean.parseBoolean(value));
				} else if (value.startsWith("int:")) {
					intent.putExtra(key, Integer.parseInt(value.substring(4)));
				} else {
					intent.putExtra(key, value);
				}
			}
			// Prints whatever the host answers, whenever it does so, which may be after this
			// method has returned.
			com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback answer = result -> System.out.println("host " + code + " answered: " + result);
			if (screen) {
				com.qihoo.gamecenter.sdk.buildin.Matrix.invokeActivity(activity, intent, answer);
			} else {
				com.qihoo.gamecenter.sdk.buildin.Matrix.execute(activity, intent, answer);
			}
		}

		// ---- engine and game calls ----

		private void call(String rest) throws Exception {
			// Expects the form Class.method followed by arguments. The class is the text before
			// the last dot, so a nested or fully qualified name still splits off the method
			// correctly.
			List<String> args = new ArrayList<>(Arrays.asList(rest.trim().split("\\s+")));
			String target = args.remove(0);
			int dot = target.lastIndexOf('.');
			String className = target.substring(0, dot), methodName = target.substring(dot + 1);
			// Calls whose names begin with answerPaid, or are named onPurchaseComplete, are never
			// run from stdin.
			if (methodName.startsWith("answerPaid") || methodName.equals("onPurchaseComplete")) {
				System.out.println("refused: " + target + " (only a test's own call may make a billing or pay answer paid)");
				return;
			}
			Class<?> type = null;
			// Packages are tried in this order, and the empty prefix last lets a fully qualified
			// name through.
			for (String pkg : new String[] {"com.talvetro.birzzlefever.", "com.talvetro.gamecenter.", "com.talvetro.gamecenter.payment.", ""}) {
				try {
					type = Class.forName(pkg + className);
					break;
				} catch (ClassNotFoundException e) {
					// next package
				}
			}
			if (type == null) {
				System.out.println("no class " + className);
				return;
			}
			// getMethods includes inherited public methods. The first method with the right name
			// and the right number of non-Context parameters wins, and its Context parameters are
			// filled with the current activity. For example, a method taking (Context, int)
			// consumes one command word.
			for (Method method : type.getMethods()) {
				if (!method.getName().equals(methodName)) {
					continue;
				}
				Class<?>[] params = method.getParameterTypes();
				int needed = 0;
				for (Class<?> p : params) {
					if (!Context.class.isAssignableFrom(p)) {
						needed++;
					}
				}
				if (needed != args.size()) {
					continue;
				}
				Object[] values = new Object[params.length];
				int next = 0;
				for (int i = 0; i < params.length; i++) {
					values[i] = Context.class.isAssignableFrom(params[i]) ? current() : parse(params[i], args.get(next++));
				}
				// Static methods need no receiver. Instance methods go to the program's own
				// running object, as found by instance.
				Object instance = Modifier.isStatic(method.getModifiers()) ? null : instance(type);
				if (instance == null && !Modifier.isStatic(method.getModifiers())) {
					System.out.println("no running " + type.getSimpleName() + " for " + target);
					return;
				}
				// A one-slot array lets the lambda hand back the result. The call runs at once on
				// this thread.
				Object[] result = new Object[1];
				Runnable invoke = () -> {
					try {
						result[0] = method.invoke(instance, values);
					} catch (Exception e) {
						throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
					}
				};
				invoke.run();
				System.out.println(method.getReturnType() == void.class ? "called " + target : target + " = " + result[0]);
				return;
			}
			System.out.println("no public " + target + " taking " + args.size() + " argument(s)");
		}

		/** The program's own instance for an instance method: PaymentAPI.getInstance(activity), or the running activity of that class. */
		private Object instance(Class<?> type) {
			if (type == com.talvetro.gamecenter.payment.PaymentAPI.class) {
				return com.talvetro.gamecenter.payment.PaymentAPI.getInstance(current());
			}
			for (int i = activities.size() - 1; i >= 0; i--) {
				if (type.isInstance(activities.get(i).get())) {
					return activities.get(i).get();
				}
			}
			return null;
		}

		/**
		 * The order of the checks matters: "null" gives null for any non-primitive type before any
		 * other parsing. Because words are split on whitespace, a literal "\s" in the text stands
		 * for a space, so "Hello\sworld" becomes "Hello world".
		 */
		private Object parse(Class<?> type, String text) throws Exception {
			String value = text.replace("\\s", " ");
			if (value.equals("null") && !type.isPrimitive()) return null;
			if (type == String[].class) return value.split(",");
			if (type == int.class || type == Integer.class) return Integer.parseInt(value);
			if (type == long.class || type == Long.class) return Long.parseLong(value);
			if (type == float.class || type == Float.class) return Float.parseFloat(value);
			if (type == double.class || type == Double.class) return Double.parseDouble(value);
			if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(value);
			if (type == String.class) return value.equals("null") ? null : value;
			if (type == java.util.HashMap.class) { // key=value,key=value
				java.util.HashMap<String, String> map = new java.util.HashMap<>();
				for (String pair : value.split(",")) {
					// A pair without "=" throws, because indexOf returns -1.
					map.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
				}
				return map;
			}
			if (type == java.util.Date.class) return value.equals("null") ? null : java.sql.Date.valueOf(value); // yyyy-mm-dd
			if (type == com.talvetro.gamecenter.resource.Player.class) { // a player id
				if (value.equals("null")) return null;
				com.talvetro.gamecenter.resource.Player player = new com.talvetro.gamecenter.resource.Player();
				player.id = value;
				return player;
			}
			// Reached only by types not handled above. The class needs a public no-argument
			// constructor and public fields, and each field value is parsed by its own type, so
			// "name=a,price=int:1" style nesting works only as far as parse supports each field
			// type.
			if (value.contains("=") && !type.isInterface()) { // key=value,key=value: an object's public fields (a CustomProduct)
				Object object = type.getConstructor().newInstance();
				for (String pair : value.split(",")) {
					Field field = type.getField(pair.substring(0, pair.indexOf('=')));
					field.set(object, parse(field.getType(), pair.substring(pair.indexOf('=') + 1)));
				}
				return object;
			}
			if (type.isInterface()) {
				// A listener or callback: "null", else one that prints each call it gets.
				return value.equals("null") ? null : java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
						(proxy, m, a) -> {
							// Object's own methods get identity equality, hash code 0 and the
							// interface name as text, so the proxy can sit in maps and lists
							// without printing. Every other call is printed under the command text
							// and returns false, 0 or null.
							if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? 0 : type.getSimpleName();
							System.out.println(value + ": " + type.getSimpleName() + "." + m.getName() + java.util.Arrays.deepToString(a == null ? new Object[0] : a));
							return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? 0 : null;
						});
			}
			throw new IllegalArgumentException("cannot give " + type.getSimpleName() + " from the command line");
		}

		// ---- windows and views ----

		@SuppressWarnings("unchecked")
		private List<View> windows() throws Exception {
			// Reads the framework's private list of window root views and copies it. Windows added
			// later come later in the list, so callers search from the end to try the newest
			// first.
			Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
			views.setAccessible(true);
			return new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
		}

		/**
		 * Climbs from the matching view to the nearest clickable ancestor, but stops at a list
		 * item so that the list's own item handling is used. If nothing on the way is clickable,
		 * the view itself is clicked.
		 */
		private boolean click(String text) throws Exception {
			List<View> windows = windows();
			for (int i = windows.size() - 1; i >= 0; i--) {
				View view = findText(windows.get(i), text);
				if (view != null) {
					View target = view;
					while (!target.isClickable() && target.getParent() instanceof View
							&& !(target.getParent() instanceof android.widget.AdapterView)) {
						target = (View) target.getParent();
					}
					if (target.isClickable()) {
						target.performClick();
					} else if (target.getParent() instanceof android.widget.AdapterView) {
						clickItem(view);
					} else {
						view.performClick();
					}
					return true;
				}
			}
			return false;
		}

		/**
		 * Climbs to the item view that is a direct child of the list. A list without an item
		 * listener passes the tap to the first clickable view inside the item. Otherwise the item
		 * click is sent with its real position and id.
		 */
		private void clickItem(View view) {
			View child = view;
			while (!(child.getParent() instanceof android.widget.AdapterView)) {
				child = (View) child.getParent();
			}
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) child.getParent();
			View button = list.getOnItemClickListener() == null ? clickable(child) : null;
			if (button != null) {
				button.performClick(); // an item whose own button (e.g. a pay method's icon) takes the tap
				return;
			}
			int position = list.getPositionForView(child);
			list.performItemClick(child, position, list.getItemIdAtPosition(position));
		}

		/**
		 * A depth-first search that checks the view itself before its children.
		 */
		private View clickable(View view) {
			if (view.isClickable()) {
				return view;
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					View found = clickable(((ViewGroup) view).getChildAt(i));
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		}

		/**
		 * Hidden subtrees are skipped. Text starting with "#" matches a view's resource entry
		 * name, and any other text must equal a TextView's whole text, which covers buttons as
		 * well. The first match in depth-first order wins.
		 */
		private View findText(View view, String text) {
			if (view.getVisibility() != View.VISIBLE) {
				return null;
			}
			if (text.startsWith("#") ? view.getId() > 0 && text.equals("#" + idName(view))
					: view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
				return view;
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					View found = findText(group.getChildAt(i), text);
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		}

		/**
		 * The key is the first word and the text is everything after the first space, spaces
		 * included. For example, "type Password my pass" types "my pass" into the field keyed
		 * "Password". A line without a space throws.
		 */
		private void type(String rest) throws Exception {
			int space = rest.indexOf(' ');
			String key = rest.substring(0, space), text = rest.substring(space + 1);
			List<View> windows = windows();
			for (int i = windows.size() - 1; i >= 0; i--) {
				EditText edit = findEdit(windows.get(i), key);
				if (edit != null) {
					edit.requestFocus(); // a person taps the field first
					edit.setText(text);
					System.out.println("typed into " + key);
					return;
				}
			}
			System.out.println("no edit text with hint or id " + key);
		}

		/**
		 * A field matches by entry name, by numeric id or by hint, and only when isShown says it
		 * and all its ancestors are visible.
		 */
		private EditText findEdit(View view, String key) {
			if (view instanceof EditText) {
				EditText edit = (EditText) view;
				String id = view.getId() > 0 ? idName(view) : "";
				if (edit.isShown() && (key.equals(id) || key.equals(String.valueOf(view.getId()))
						|| (edit.getHint() != null && key.contentEquals(edit.getHint())))) {
					return edit;
				}
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					EditText found = findEdit(group.getChildAt(i), key);
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		}

		/**
		 * Views whose id has no resource entry, such as ids created in code, fall back to the
		 * plain number.
		 */
		private String idName(View view) {
			try {
				return view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				return String.valueOf(view.getId());
			}
		}

		/**
		 * Taps the first link of the page in the top WebView (WebViews load no pages here): the page
		 * and its redirects are fetched as the WebView would, each address handed to its client.
		 */
		private void follow() throws Exception {
			// The newest window holding a WebView is used. Its last loaded address must start with
			// http, since the page is fetched again here.
			List<View> windows = windows();
			android.webkit.WebView web = null;
			for (int i = windows.size() - 1; i >= 0 && web == null; i--) {
				web = GameTestSupport.find(windows.get(i), android.webkit.WebView.class);
			}
			String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
			if (url == null || !url.startsWith("http")) {
				System.out.println("no web page to follow");
				return;
			}
			android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
			java.net.HttpURLConnection page;
			// Redirects are followed by hand so that the client sees each address in turn. The
			// loop ends at the first response without a Location header, and that response's body
			// is read.
			while (true) {
				client.onPageStarted(web, url, null);
				page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
				page.setInstanceFollowRedirects(false);
				if (page.getHeaderField("Location") == null) {
					break;
				}
				url = page.getHeaderField("Location");
			}
			String body = new String(page.getInputStream().readAllBytes(), "UTF-8");
			int start = body.indexOf("href=\"");
			if (start < 0) {
				System.out.println("no link on " + url);
				return;
			}
			// Takes the first double-quoted href in the body, so a page containing <a href="next">
			// gives "next". The client may take the link over; if it does not, the link is
			// reported as a page start.
			String link = body.substring(start + 6, body.indexOf('"', start + 6));
			System.out.println("follow " + link);
			if (!client.shouldOverrideUrlLoading(web, link)) {
				client.onPageStarted(web, link, null);
			}
		}

		private void back() throws Exception {
			// An open dialog takes the back key before the activity. Each press is sent as a down
			// event followed by an up event, as a device sends it.
			Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				System.out.println("back on the dialog");
			} else if (current() != null) { // through the activity's key handling, as a device sends it
				current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				System.out.println("back on " + describe(current()));
			}
		}

		/**
		 * Coordinates are in pixels on the game surface when one exists, and otherwise on the
		 * current activity's window. The down and up events are at the same point, 50 ms apart in
		 * event time.
		 */
		private void touch(String rest) {
			String[] xy = rest.trim().split("\\s+");
			float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
			View target = surface != null ? surface : current().getWindow().getDecorView();
			long now = SystemClock.uptimeMillis();
			target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		}

		/**
		 * Windows hidden from view are still listed but marked. The toast loop stops after its
		 * first turn, so at most the latest toast is shown. A toast with no text has its custom
		 * view dumped instead.
		 */
		private void dump() throws Exception {
			for (View window : windows()) {
				System.out.println("window " + window.getClass().getSimpleName() + (window.isShown() ? "" : " (hidden)"));
				dump(window, "  ");
			}
			for (android.widget.Toast toast : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
				System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
				if (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null) { // a toast of its own view
					dump(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), "  ");
				}
				break;
			}
			for (android.app.Notification notification : shadowOf((android.app.NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
				System.out.println("notification: " + shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText());
			}
		}

		/**
		 * Invisible views and their subtrees are left out. Each line shows the class, the id name,
		 * any text, and the hint for edit fields.
		 */
		private void dump(View view, String indent) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
			if (view.getId() > 0) {
				line.append(" #").append(idName(view));
			}
			if (view instanceof TextView) {
				TextView text = (TextView) view;
				if (text.getText().length() > 0) {
					line.append(" \"").append(text.getText()).append('"');
				}
				if (view instanceof EditText && text.getHint() != null) {
					line.append(" hint=\"").append(text.getHint()).append('"');
				}
			}
			System.out.println(line);
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					dump(group.getChildAt(i), indent + "  ");
				}
			}
		}

		/**
		 * Draws the newest window. Its size is at least 1x1, so a window that has not been laid
		 * out yet still gives a valid bitmap instead of a zero-sized one.
		 */
		private void shot(String file) throws Exception {
			List<View> windows = windows();
			View root = windows.get(windows.size() - 1);
			int width = Math.max(1, root.getWidth()), height = Math.max(1, root.getHeight());
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved " + file + " (" + width + "x" + height + ")");
		}
	}

	/**
	 * The game's DGCDelegate with every callback printed first ("delegate: ...") and then passed on to
	 * it: a subclass of DGCDelegate made at run time, each of whose methods hands its arguments to forward.
	 */
	static final class PrintingDelegate {

		/**
		 * Builds with ASM a public subclass of DGCDelegate that has a public BiFunction field
		 * named forward and a no-argument constructor calling the base one. Each declared callback
		 * is overridden by code that passes its index in callbacks and its arguments to
		 * forward.apply. The return value is either dropped for void callbacks or unboxed to the
		 * callback's type. The same callbacks array maps the index back to the method, so both
		 * uses must share it.
		 */
		static com.talvetro.gamecenter.DGCDelegate of(com.talvetro.gamecenter.DGCDelegate game) throws Exception {
			Method[] callbacks = com.talvetro.gamecenter.DGCDelegate.class.getDeclaredMethods();
			org.objectweb.asm.Type base = org.objectweb.asm.Type.getType(com.talvetro.gamecenter.DGCDelegate.class);
			org.objectweb.asm.Type self = org.objectweb.asm.Type.getObjectType(base.getInternalName() + "$Printing");
			org.objectweb.asm.Type forward = org.objectweb.asm.Type.getType(java.util.function.BiFunction.class);
			org.objectweb.asm.ClassWriter writer = new org.objectweb.asm.ClassWriter(org.objectweb.asm.ClassWriter.COMPUTE_FRAMES);
			writer.visit(org.objectweb.asm.Opcodes.V17, Modifier.PUBLIC, self.getInternalName(), null, base.getInternalName(), null);
			writer.visitField(Modifier.PUBLIC, "forward", forward.getDescriptor(), null, null);
			org.objectweb.asm.commons.Method constructor = org.objectweb.asm.commons.Method.getMethod("void <init> ()");
			org.objectweb.asm.commons.GeneratorAdapter code = new org.objectweb.asm.commons.GeneratorAdapter(Modifier.PUBLIC, constructor, null, null, writer);
			code.loadThis();
			code.invokeConstructor(base, constructor);
			code.returnValue();
			code.endMethod();
			for (int i = 0; i < callbacks.length; i++) {
				org.objectweb.asm.commons.Method callback = org.objectweb.asm.commons.Method.getMethod(callbacks[i]);
				code = new org.objectweb.asm.commons.GeneratorAdapter(Modifier.PUBLIC, callback, null, null, writer);
				code.loadThis();
				code.getField(self, "forward", forward);
				code.push(i);
				code.box(org.objectweb.asm.Type.INT_TYPE);
				code.loadArgArray();
				code.invokeInterface(forward, org.objectweb.asm.commons.Method.getMethod("Object apply (Object, Object)"));
				if (callback.getReturnType() == org.objectweb.asm.Type.VOID_TYPE) {
					code.pop();
				} else {
					code.unbox(callback.getReturnType());
				}
				code.returnValue();
				code.endMethod();
			}
			// The hidden class is defined with a lookup in DGCDelegate's package, so it can extend
			// the class there. Frames are computed by the writer.
			Class<?> type = java.lang.invoke.MethodHandles.privateLookupIn(com.talvetro.gamecenter.DGCDelegate.class, java.lang.invoke.MethodHandles.lookup())
					.defineHiddenClass(writer.toByteArray(), true).lookupClass();
			Object printing = type.getConstructor().newInstance();
			// Prints the call and then runs the game's own delegate method with the same
			// arguments. Its return value goes back to the generated override, and any exception
			// is unwrapped to its cause.
			type.getField("forward").set(printing, (java.util.function.BiFunction<Integer, Object[], Object>) (index, args) -> {
				print(callbacks[index].getName(), args);
				try {
					return callbacks[index].invoke(game, args);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
				}
			});
			return (com.talvetro.gamecenter.DGCDelegate) printing;
		}

		/**
		 * Lists print one " #rank nickname score" entry for each LiteScore or Score and skip any
		 * other item type. For example, a LiteScore with rank 1, nickname a and score 50 prints as
		 * "[ #1 a 50 ]". Every other argument prints through its toString.
		 */
		private static void print(String call, Object... args) {
			StringBuilder line = new StringBuilder("delegate: ").append(call).append('(');
			for (int i = 0; i < args.length; i++) {
				line.append(i > 0 ? ", " : "");
				if (args[i] instanceof List) {
					line.append('[');
					for (Object item : (List<?>) args[i]) {
						if (item instanceof com.talvetro.gamecenter.LiteScore) {
							com.talvetro.gamecenter.LiteScore score = (com.talvetro.gamecenter.LiteScore) item;
							line.append(" #").append(score.rank).append(' ').append(score.nickname).append(' ').append(score.score);
						} else if (item instanceof com.talvetro.gamecenter.Score) {
							com.talvetro.gamecenter.Score score = (com.talvetro.gamecenter.Score) item;
							line.append(" #").append(score.rank).append(' ').append(score.player == null ? null : score.player.nickname).append(' ').append(score.score);
						}
					}
					line.append(" ]");
				} else {
					line.append(args[i]);
				}
			}
			System.out.println(line.append(')'));
		}
	}
}
