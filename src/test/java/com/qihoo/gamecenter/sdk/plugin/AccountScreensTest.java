/*
 * Drives the plug-in's account screens under Robolectric. open() hands an intent with a function
 * code to Matrix.invokeActivity, builds the ContainerActivity the host then started and runs the
 * main looper, and each JSON answer a screen returns is added to answers by the callback. The
 * tests type into fields found by hint, click views found by text, and wait on the
 * QihooAccountRoutes records or on answers. setUp routes traffic through GameServer and resets
 * static singletons by reflection. logIn removes its own answer, so later checks can read
 * answers.get(0) as the answer of the screen under test.
 */
package com.qihoo.gamecenter.sdk.plugin;

import static com.talvetro.birzzlefever.GameTestSupport.click;
import static com.talvetro.birzzlefever.GameTestSupport.hasText;
import static com.talvetro.birzzlefever.GameTestSupport.findText;
import static com.talvetro.birzzlefever.GameTestSupport.type;
import static com.talvetro.birzzlefever.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;

import standin.GameServer;
import standin.QihooAccountRoutes;

/** The 360 account screens, each opened through the host with its function code, against the 360 account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * A synchronized list, so each add from the answer callback and each read inside a waitFor
	 * condition is atomic; entries keep the order in which answers arrived.
	 */
	private final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * A bare host activity; its shadow records the intents the host starts, which open() then
	 * picks up.
	 */
	private Activity game;

	@Before
	public void setUp() throws Exception {
		// Called before the host activity is built and before any screen opens.
		GameServer.useAsProxy();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// each test is a fresh install: the plug-in's stores must not keep the last test's application
		forget(AccountStore.class, "instance");
		// Both SharedPrefs caches are dropped as well as AccountStore's instance, so nothing a
		// previous test's application left in them is reused.
		forget(SharedPrefs.class, "defaultPrefs");
		forget(SharedPrefs.class, "pluginPrefs");
	}

	/**
	 * Nulls a static field by reflection, private or not; a renamed field makes getDeclaredField
	 * throw and fails setUp, and a non-static field would fail on the null receiver.
	 */
	private static void forget(Class<?> type, String field) throws Exception {
		java.lang.reflect.Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void loginNameWithAPlusLogsIn() throws Exception {
		// The login name holds a plus sign; logIn passes only if the answer for that name has
		// errno 0.
		QihooAccountRoutes.addAccount("mia+2@mail.example", "plus-name2", null, "Plus");
		logIn("mia+2@mail.example", "plus-name2");
	}

	@Test
	public void loginAsksForTheCaptchaAfterWrongPasswordsAndLogsInWithIt() throws Exception {
		QihooAccountRoutes.addAccount("capt_user", "right-pass1", null, "Cap");
		Activity screen = open(1);
		otherAccount(screen);
		type(screen, "手机号/邮箱/用户名", "capt_user");
		// Three wrong passwords, each waiting for the error tip; the name is typed again each
		// round so the tip is cleared and the next waitFor sees a fresh one rather than the old
		// one.
		for (int i = 0; i < 3; i++) {
			type(screen, "请输入密码", "wrong-pass" + i);
			click(screen, "登录");
			waitFor(() -> hasText(screen, "帐号或密码错误"));
			type(screen, "手机号/邮箱/用户名", "capt_user"); // typing clears the tip
		}
		type(screen, "请输入密码", "right-pass1");
		click(screen, "登录");
		// After the failures the right password alone does not log in: the wait needs both a
		// captcha issued by the routes and the captcha field on screen.
		waitFor(() -> QihooAccountRoutes.lastCaptcha() != null && findText(screen.getWindow().getDecorView(), "请输入验证码", true) != null);
		// No answer yet proves the correct password was held back by the captcha step.
		assertTrue(answers.isEmpty());

		// captchaCode gives the code of the captcha the routes issued last, typed as a user would
		// read it.
		type(screen, "请输入验证码", QihooAccountRoutes.captchaCode(QihooAccountRoutes.lastCaptcha()));
		click(screen, "登录");
		waitFor(() -> !answers.isEmpty());
		// The first answer must carry errno 0, a non-empty data.code and the account's username,
		// and the screen closes after answering.
		JSONObject result = new JSONObject(answers.get(0));
		assertEquals(0, result.getInt("errno"));
		assertFalse(result.getJSONObject("data").getString("code").isEmpty());
		assertEquals("capt_user", result.getJSONObject("user").getString("username"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void loginOffersTheAccountCenterAndStartsItsInstaller() throws Exception {
		// A fresh login screen first shows the install prompt; confirming starts an intent whose
		// type, content scheme and read grant match what ApkProvider serves.
		Activity screen = open(1);
		assertTrue(hasText(screen, "安装帐号管理器后，可以在多个游戏间共享帐号，是否现在安装？"));
		click(screen, "确定");
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading one byte through the resolver proves a file exists behind the content address
		// the intent carries.
		try (InputStream apk = screen.getContentResolver().openInputStream(install.getData())) {
			assertTrue(apk.read() >= 0);
		}
		assertFalse(hasText(screen, "安装帐号管理器后，可以在多个游戏间共享帐号，是否现在安装？"));

		// "do not ask again" holds for the next login screen
		Activity next = open(1);
		click(next, "不再提示");
		click(next, "取消");
		// A third login screen shows no prompt, so the choice made on the second one outlived that
		// screen.
		assertFalse(hasText(open(1), "安装帐号管理器后，可以在多个游戏间共享帐号，是否现在安装？"));
	}

	@Test
	public void findPasswordSendsACodeToTheBoundPhone() throws Exception {
		QihooAccountRoutes.addAccount("lost_user", "forgot-it9", "13800000007", "Lost");
		// Function 7: an unknown name shows the error tip and keeps the screen open; a known name
		// closes it and the routes hold an SMS code for the bound phone.
		Activity screen = open(7);
		type(screen, "手机号/邮箱/用户名", "nobody_here");
		click(screen, "确定");
		waitFor(() -> hasText(screen, "帐号不存在"));
		assertFalse(screen.isFinishing());

		type(screen, "手机号/邮箱/用户名", "lost_user");
		click(screen, "确定");
		waitFor(() -> screen.isFinishing());
		assertNotNull(QihooAccountRoutes.smsCode("13800000007"));
	}

	@Test
	public void bindPhoneAfterLoginBindsTheNumberWithTheSmsCode() throws Exception {
		// The account record is kept so its phone field can be checked after the bind succeeds.
		QihooAccountRoutes.Account account = QihooAccountRoutes.addAccount("free_user", "no-phone-3", null, "Free");
		logIn("free_user", "no-phone-3");

		Activity screen = open(38);
		// Function 38 builds its form only after a check, hence the wait for the phone field
		// before typing.
		waitFor(() -> findText(screen.getWindow().getDecorView(), "请输入手机号", true) != null);
		type(screen, "请输入手机号", "13800000038");
		click(screen, "获取验证码");
		waitFor(() -> findText(screen.getWindow().getDecorView(), "请输入验证码", true) != null);
		type(screen, "请输入验证码", QihooAccountRoutes.smsCode("13800000038"));
		click(screen, "确定");
		waitFor(() -> !answers.isEmpty());
		JSONObject result = new JSONObject(answers.get(0));
		// The errno is compared as a string here, unlike the getInt checks of the other screens.
		assertEquals("0", result.getString("errno"));
		assertEquals("success", result.getString("reason"));
		assertEquals("13800000038", account.phone);
	}

	@Test
	public void bindPhoneWithoutNetworkAnswersTheError() throws Exception {
		QihooAccountRoutes.addAccount("off_user", "offline-4", null, "Off");
		logIn("off_user", "offline-4");
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen answers at once: the assert reads answers right after
		// open(), whose looper run must already have delivered errno 400.
		shadowOf(cm).setActiveNetworkInfo(null);

		open(38);
		assertEquals(400, new JSONObject(answers.get(0)).getInt("errno"));
	}

	@Test
	public void registerRefusesAWeakPasswordAndRegistersAGoodOne() throws Exception {
		// Function 11: the weak-password tip is checked with no wait, so the refusal happens on
		// the device before any request; the good password is proven by the account appearing in
		// the routes.
		Activity screen = open(11);
		type(screen, "手机号/邮箱/用户名", "new_player");
		type(screen, "请输入6-20位密码", "123456");
		click(screen, "快速注册");
		assertTrue(hasText(screen, "密码过于简单，请重新设置"));

		type(screen, "请输入6-20位密码", "sunny-day7");
		click(screen, "快速注册");
		waitFor(() -> QihooAccountRoutes.account("new_player") != null);
	}

	@Test
	public void profileUploadsThePickedHeadShotAndAnswersItOnBack() throws Exception {
		QihooAccountRoutes.Account account = QihooAccountRoutes.addAccount("face_user", "smile-now5", "13800000039", "Face");
		logIn("face_user", "smile-now5");

		Activity screen = open(39);
		click(screen, "更换头像");
		// The profile screen asks for a picture through ACTION_PICK; the test answers with an 8 by
		// 8 PNG written to the cache dir, passed as a file Uri.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(screen.getCacheDir(), "face.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Waits until the server record's head flag is set and the loading text is gone, so the
		// upload finished before back is pressed.
		waitFor(() -> account.headFlag && !hasText(screen, "正在加载..."));

		// Only pressing back makes the profile screen answer, with errno 0.
		screen.onBackPressed();
		waitFor(() -> !answers.isEmpty());
		assertEquals(0, new JSONObject(answers.get(0)).getInt("errno"));
	}

	@Test
	public void realNameRegisterChecksTheIdNumberOnTheServer() throws Exception {
		QihooAccountRoutes.addAccount("real_user", "true-name6", "13800000012", "Real");
		logIn("real_user", "true-name6");

		// Function 12: the first ID number is refused with a tip while the screen stays open; the
		// second is accepted and the screen closes.
		Activity screen = open(12);
		type(screen, "请输入真实姓名", "张三");
		type(screen, "请输入15或18位身份证号", "12345678901234567A");
		click(screen, "确定");
		waitFor(() -> hasText(screen, "身份证号码无效"));
		assertFalse(screen.isFinishing());

		type(screen, "请输入15或18位身份证号", "11010519491231002X");
		click(screen, "确定");
		waitFor(() -> screen.isFinishing());
	}

	@Test
	public void oneKeyRegistersThePhoneBySmsAndLogsIn() throws Exception {
		Activity screen = open(1);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The last sent SMS is cleared so the wait below can only see the message this screen
		// sends.
		sms.clearLastSentTextMessageParams();
		click(screen, "一键登录");
		waitFor(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals("10690133601", sms.getLastSentTextMessageParams().getDestinationAddress());
		// the SMS reaches the 360 register service from this phone's number
		QihooAccountRoutes.receiveRegisterSms("13800000099", sms.getLastSentTextMessageParams().getText());
		// First the screen must be logging in with no answer yet, then the answer arrives with
		// errno 0 and that number as username.
		waitFor(() -> answers.isEmpty() && hasText(screen, "正在登录..."));
		waitFor(() -> !answers.isEmpty());
		JSONObject result = new JSONObject(answers.get(0));
		assertEquals(0, result.getInt("errno"));
		assertEquals("13800000099", result.getJSONObject("user").getString("username"));
	}

	@Test
	public void oneKeyOnARegisteredPhoneSetsANewPasswordThenLogsIn() throws Exception {
		QihooAccountRoutes.Account account = QihooAccountRoutes.addAccount("13800000066", "old-pass-8", "13800000066", "Old");
		Activity screen = open(1);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
		click(screen, "一键登录");
		waitFor(() -> sms.getLastSentTextMessageParams() != null);
		QihooAccountRoutes.receiveRegisterSms("13800000066", sms.getLastSentTextMessageParams().getText());
		// For a number that already has an account, the screen asks for a new password instead of
		// logging in.
		waitFor(() -> hasText(screen, "该手机号已注册，请设置新密码后登录"));
		waitFor(() -> findText(screen.getWindow().getDecorView(), "请输入6-20位密码", true) != null);

		type(screen, "请输入6-20位密码", "111111");
		click(screen, "开始游戏");
		// The weak password is refused on the device with no wait; the accepted one must end as
		// the account's stored MD5.
		assertTrue(hasText(screen, "密码过于简单，请重新设置"));
		type(screen, "请输入6-20位密码", "fresh-pass-9");
		click(screen, "开始游戏");
		waitFor(() -> !answers.isEmpty());
		assertEquals(0, new JSONObject(answers.get(0)).getInt("errno"));
		assertEquals(Md5Util.md5("fresh-pass-9"), account.passwordMd5);
	}

	// ---------------------------------------------------------------- helpers


	/** Logs in on the login screen (function 1) as a user does; its answer is taken off answers. */
	private void logIn(String name, String password) throws Exception {
		// Runs the same steps as a user and asserts errno 0 on the answer it removes, leaving
		// answers empty for the caller.
		Activity screen = open(1);
		otherAccount(screen);
		type(screen, "手机号/邮箱/用户名", name);
		type(screen, "请输入密码", password);
		click(screen, "登录");
		waitFor(() -> !answers.isEmpty());
		assertEquals(0, new JSONObject(answers.remove(0)).getInt("errno"));
	}

	/** On the one-key panel (a phone with a SIM and no saved 360 account): "other account". */
	private static void otherAccount(Activity screen) {
		// Clicks the link only when it is shown, so the helper works whether or not the one-key
		// panel appears.
		if (hasText(screen, "使用其他帐号登录")) {
			click(screen, "使用其他帐号登录");
		}
	}

	/** Opens the screen of the function code through the host as the game's QihooPackage does. */
	private Activity open(int code) {
		Intent intent = new Intent(game, ContainerActivity.class).putExtra("function_code", code)
				.putExtra("insdk_version", Matrix.getVersion(game)).putExtra("app_key", Matrix.getAppKey(game))
				.putExtra("client_id", Matrix.getAppKey(game)).putExtra("login_from", "mpc_yxhezi_and_ld_birzzlecrazy");
		// Robolectric records but does not launch started activities, so the ContainerActivity is
		// built from the intent the host started, with the same extras.
		Matrix.invokeActivity(game, intent, answers::add);
		Intent started = shadowOf(game).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
		// Runs the work posted during creation, so dialogs such as the install prompt exist before
		// the caller looks.
		idle();
		return screen;
	}

	private static void idle() {
		// Runs only tasks queued on the main looper; work on other threads is awaited with
		// waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}





}
