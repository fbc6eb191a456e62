/*
 * Stand-in for the 360 account servers (not available here): the login server
 * (login.gamesdk.example/intf.php: UserIntf.login, CommonAccount.mobileLoginByToken, sendSmsCode,
 * findAccountPwd, mobileResetPassByToken, getUserInfo, UserIntf.register), the captcha server
 * (auth.api.example/intf.php UserIntf.getCaptcha), the OAuth server
 * (openapi.gamesdk.example/oauth2/authorize.json), the user API (openapi.360.cn/user/me.json), the
 * one-key register check (openapi.example/internal/check_is_mobile_register_succ.json), the account
 * web page (account.example) and the game server's exchange of a 360 auth code (bind360Game).
 * Accounts, captchas, SMS codes, Q/T cookies, auth codes and tokens are kept in memory and checked
 * from the requests; the requests' signatures are checked as the code makes them (its secrets are
 * placeholders). Served by GameServer as a proxy; the HTTPS hosts reach it through tunnelHttps(),
 * which answers CONNECT with TLS under a certificate made for those hosts and trusted through the
 * JVM's trust-store setting.
 */
package standin;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class QihooAccountRoutes {

	/** The signing secrets as the code has them (placeholders). */
	private static final String LOGIN_SECRET = "SIGN_SECRET_PLACEHOLDER";
	private static final String CAPTCHA_SECRET = "SIGN_KEY_PLACEHOLDER";
	/** Wrong passwords in a row after which an account needs a captcha. */
	private static final int FAILS_BEFORE_CAPTCHA = 3;

	/** One 360 account. */
	public static final class Account {
		public final String qid;
		public String name;
		/** md5 hex of the password, as the client sends it. */
		public String passwordMd5;
		public String phone;
		public String nick;
		public boolean headFlag;
		int fails;
		boolean needsCaptcha;

		Account(String qid) {
			this.qid = qid;
		}
	}

	private static final Map<String, Account> accounts = new HashMap<String, Account>();
	/** sc token -> code shown in the captcha image. */
	private static final Map<String, String> captchas = new HashMap<String, String>();
	/** phone -> last SMS code sent to it. */
	private static final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Q cookie value -> qid. */
	private static final Map<String, String> sessions = new HashMap<String, String>();
	/** auth code -> qid. */
	private static final Map<String, String> authCodes = new HashMap<String, String>();
	/** access token -> qid. */
	private static final Map<String, String> tokens = new HashMap<String, String>();
	/** phone -> login token of a phone that registered by SMS (one-key). */
	private static final Map<String, String> phoneTokens = new HashMap<String, String>();
	/** one-key rand codes whose SMS arrived -> phone. */
	private static final Map<String, String> registeredRandCodes = new HashMap<String, String>();
	/** Phones whose account the one-key SMS made (the others had one before). */
	private static final List<String> newPhoneAccounts = new ArrayList<String>();
	/** Game players bound to a 360 account (bind360Game). */
	private static final List<String> playerIds = new ArrayList<String>();
	private static final Random random = new Random();
	private static int nextQid = 100000001;
	private static int frontPort;
	/** "host:port" of every HTTPS connection the front took (CONNECT), in order. */
	private static final List<String> tunnels = java.util.Collections.synchronizedList(new ArrayList<String>());

	private QihooAccountRoutes() {
	}

	public static List<String> tunnels() {
		return new ArrayList<String>(tunnels);
	}

	static void register() {
		GameServer.route("GET", "login.gamesdk.example/intf.php", QihooAccountRoutes::loginServer);
		GameServer.route("POST", "login.gamesdk.example/intf.php", QihooAccountRoutes::loginServer);
		GameServer.route("GET", "auth.api.example/intf.php", QihooAccountRoutes::captcha);
		GameServer.route("GET", "openapi.gamesdk.example/oauth2/authorize.json", QihooAccountRoutes::authorize);
		GameServer.route("GET", "openapi.360.cn/user/me.json", QihooAccountRoutes::userMe);
		GameServer.route("GET", "openapi.example/internal/check_is_mobile_register_succ.json", QihooAccountRoutes::checkRegistered);
		GameServer.route("GET", "account.example/", request -> new GameServer.Raw("<html><body>360 account</body></html>"));
		GameServer.route("GET", "bind360Game", QihooAccountRoutes::bind360Game);
	}

	// ------------------------------------------------------------------ state a test or a person sets

	/** Adds an account (a person who registered before). */
	public static synchronized Account addAccount(String name, String password, String phone, String nick) {
		Account account = new Account(String.valueOf(nextQid++));
		account.name = name;
		account.passwordMd5 = md5(password);
		account.phone = phone;
		account.nick = nick;
		accounts.put(account.qid, account);
		return account;
	}

	public static synchronized Account account(String nameOrPhone) {
		for (Account account : accounts.values()) {
			if (nameOrPhone.equals(account.name) || nameOrPhone.equals(account.phone)) {
				return account;
			}
		}
		return null;
	}

	/** The code the captcha image of this sc token shows (what the user reads off the screen). */
	public static synchronized String captchaCode(String sc) {
		return captchas.get(sc);
	}

	/** The last captcha handed out: its sc token. */
	public static synchronized String lastCaptcha() {
		String last = null;
		for (String sc : captchas.keySet()) {
			if (last == null || Long.parseLong(sc.substring(2)) > Long.parseLong(last.substring(2))) {
				last = sc;
			}
		}
		return last;
	}

	/** The last SMS code sent to this phone (what the user reads off the phone). */
	public static synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/**
	 * The one-key register SMS ("md5(pwd)##randCode##appKey") arriving from phone: makes the account
	 * (name = phone) unless the phone has one already, and marks the rand code answered.
	 */
	public static synchronized void receiveRegisterSms(String phone, String text) {
		String[] parts = text.split("##");
		if (parts.length < 3 || parts[2].isEmpty()) {
			return;
		}
		if (account(phone) == null) {
			Account account = new Account(String.valueOf(nextQid++));
			account.name = phone;
			account.phone = phone;
			account.passwordMd5 = parts[0].toLowerCase();
			accounts.put(account.qid, account);
			newPhoneAccounts.add(phone);
		}
		registeredRandCodes.put(parts[1], phone);
	}

	// ------------------------------------------------------------------ login.gamesdk.example/intf.php

	private static synchronized Object loginServer(GameServer.Request request) throws JSONException {
		if (!signed(request, LOGIN_SECRET)) {
			return answer(5099, "sig error");
		}
		String method = String.valueOf(request.param("method"));
		switch (method) {
		case "UserIntf.login":
			return login(request);
		case "CommonAccount.mobileLoginByToken":
			return loginByToken(request);
		case "CommonAccount.sendSmsCode":
			return sendSmsCode(request);
		case "CommonAccount.findAccountPwd":
			return findPassword(request);
		case "CommonAccount.mobileResetPassByToken":
			return resetPassword(request);
		case "CommonAccount.getUserInfo":
			return userInfo(request);
		case "UserIntf.register":
			return registerAccount(request);
		case "CommonAccount.bindMobile":
			return bindMobile(request);
		case "CommonAccount.uploadHeadPic":
			return uploadHeadPic(request);
		case "CommonAccount.setRealName":
			return setRealName(request);
		default:
			return answer(5099, "unknown method " + method);
		}
	}

	private static Object login(GameServer.Request request) throws JSONException {
		String name = request.param("username");
		String password = request.param("password");
		if (name == null || name.isEmpty()) {
			return answer(5006, "user name empty");
		}
		Account account = account(name);
		if (account == null) {
			return answer(5008, "no such account");
		}
		if (account.needsCaptcha) {
			String sc = request.param("sc");
			String uc = request.param("uc");
			if (sc == null || uc == null) {
				return answer(5010, "captcha needed");
			}
			String code = captchas.remove(sc);
			if (code == null || !code.equalsIgnoreCase(uc)) {
				return answer(5011, "captcha wrong");
			}
		}
		if (!account.passwordMd5.equalsIgnoreCase(String.valueOf(password))) {
			account.fails++;
			if (account.fails >= FAILS_BEFORE_CAPTCHA) {
				account.needsCaptcha = true;
			}
			return answer(5009, "wrong password");
		}
		account.fails = 0;
		account.needsCaptcha = false;
		return loggedIn(account);
	}

	private static Object loginByToken(GameServer.Request request) throws JSONException {
		String phone = request.param("account");
		String token = request.param("token");
		if (token == null || !token.equals(phoneTokens.get(phone))) {
			return answer(105001, "token invalid");
		}
		Account account = account(phone);
		return account == null ? answer(222, "account invalid") : loggedIn(account);
	}

	/** Success with the user and the Q/T cookie of a new session. */
	private static Object loggedIn(Account account) throws JSONException {
		String q = "q" + Long.toHexString(random.nextLong());
		sessions.put(q, account.qid);
		QihooSocialRoutes.addSession(q, account.qid);
		JSONObject body = new JSONObject();
		body.put("errno", 0);
		body.put("errmsg", "");
		body.put("user", user(account));
		return new GameServer.Raw(body.toString())
				.header("Set-Cookie", "Q=" + q + "; path=/; domain=.gamesdk.example")
				.header("Set-Cookie", "T=t" + Long.toHexString(random.nextLong()) + "; path=/; domain=.gamesdk.example");
	}

	private static JSONObject user(Account account) throws JSONException {
		JSONObject user = new JSONObject();
		user.put("qid", account.qid);
		user.put("username", account.name);
		user.put("nickname", account.nick == null ? "" : account.nick);
		user.put("loginemail", "");
		JSONObject secmobile = new JSONObject();
		secmobile.put("number", account.phone == null ? "" : account.phone);
		user.put("secmobile", secmobile);
		user.put("head_flag", account.headFlag ? 1 : 0);
		return user;
	}

	private static Object sendSmsCode(GameServer.Request request) throws JSONException {
		String phone = request.param("account");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return answer(1034, "phone number invalid");
		}
		if ("3".equals(request.param("condition"))) { // a code to bind the phone to the logged-in user
			Account user = sessionAccount(request);
			if (user == null) {
				return answer(4010201, "not logged in");
			}
			Account owner = account(phone);
			if (owner != null && owner != user) {
				return answer(1037, "phone bound to another account");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, code);
			return answer(0, "");
		}
		boolean register = "1".equals(request.param("condition"));
		if (register && account(phone) != null) {
			return answer(1037, "phone already registered");
		}
		if (!register && account(phone) == null) {
			return answer(1036, "phone not registered");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return answer(0, "");
	}

	private static Object findPassword(GameServer.Request request) throws JSONException {
		String phone = request.param("account");
		String code = request.param("smscode");
		String newPassword = request.param("newpwd");
		Account account = phone == null ? null : account(phone);
		if (account == null) {
			return answer(1036, "phone not registered");
		}
		if (code == null || !code.equals(smsCodes.get(phone))) {
			return answer(1351, "sms code wrong");
		}
		if (newPassword == null || newPassword.isEmpty()) {
			return answer(1040, "password empty");
		}
		smsCodes.remove(phone);
		account.passwordMd5 = newPassword.length() == 32 ? newPassword.toLowerCase() : md5(newPassword);
		account.fails = 0;
		account.needsCaptcha = false;
		return answer(0, "");
	}

	private static Object resetPassword(GameServer.Request request) throws JSONException {
		String phone = request.param("account");
		String token = request.param("token");
		String password = request.param("password");
		Account account = phone == null ? null : account(phone);
		if (account == null || token == null || !token.equals(phoneTokens.get(phone))) {
			return answer(105001, "token invalid");
		}
		account.passwordMd5 = password.length() == 32 ? password.toLowerCase() : md5(password);
		return answer(0, "");
	}

	/** The user of the request's Q cookie (type "q"), else the named account (find password). */
	private static Object userInfo(GameServer.Request request) throws JSONException {
		Account account = sessionAccount(request);
		if (account == null && request.param("account") != null) {
			account = account(request.param("account"));
			if (account == null) {
				return answer(1036, "no such account");
			}
		}
		if (account == null) {
			return answer(4010201, "not logged in");
		}
		JSONObject body = new JSONObject();
		body.put("errno", 0);
		body.put("errmsg", "");
		body.put("data", user(account));
		return new GameServer.Raw(body.toString());
	}

	private static Object registerAccount(GameServer.Request request) throws JSONException {
		String name = request.param("username");
		String password = request.param("password");
		if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
			return answer(5006, "user name empty");
		}
		if (account(name) != null) {
			return answer(1037, "account exists");
		}
		Account account = new Account(String.valueOf(nextQid++));
		account.name = name;
		account.passwordMd5 = password.toLowerCase();
		accounts.put(account.qid, account);
		JSONObject body = new JSONObject();
		body.put("errno", 0);
		body.put("errmsg", "");
		body.put("data", user(account));
		return new GameServer.Raw(body.toString());
	}

	private static Object bindMobile(GameServer.Request request) throws JSONException {
		Account user = sessionAccount(request);
		if (user == null) {
			return answer(4010201, "not logged in");
		}
		String phone = request.param("account");
		String code = request.param("smscode");
		if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
			return answer(1351, "sms code wrong");
		}
		smsCodes.remove(phone);
		user.phone = phone;
		return answer(0, "");
	}

	private static Object uploadHeadPic(GameServer.Request request) throws JSONException {
		Account user = sessionAccount(request);
		if (user == null) {
			return answer(4010201, "not logged in");
		}
		if (request.body == null || request.body.isEmpty()) {
			return answer(1050, "no picture");
		}
		user.headFlag = true;
		JSONObject body = new JSONObject();
		body.put("errno", 0);
		body.put("errmsg", "");
		body.put("data", new JSONObject().put("head_pic", "http://avatar.example/" + user.qid + ".png"));
		return new GameServer.Raw(body.toString());
	}

	private static Object setRealName(GameServer.Request request) throws JSONException {
		Account user = sessionAccount(request);
		if (user == null) {
			return answer(4010201, "not logged in");
		}
		String name = request.param("realname");
		String id = request.param("idcard");
		if (name == null || name.trim().isEmpty() || id == null || !id.matches("\\d{15}|\\d{17}[\\dXx]")) {
			return answer(1060, "身份证号码无效");
		}
		return answer(0, "");
	}

	// ------------------------------------------------------------------ captcha

	private static synchronized Object captcha(GameServer.Request request) throws IOException, JSONException {
		if (!"UserIntf.getCaptcha".equals(request.param("method"))) {
			return answer(5099, "unknown method");
		}
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> param : request.params.entrySet()) {
			if (!param.getKey().equals("sig")) {
				pairs.add(param.getKey() + "=" + param.getValue());
			}
		}
		Collections.sort(pairs);
		if (!md5(String.join("", pairs) + CAPTCHA_SECRET).equalsIgnoreCase(String.valueOf(request.param("sig")))) {
			return status(403, new GameServer.Raw("sig error"));
		}
		String sc = "sc" + System.nanoTime();
		String code = String.format("%04d", random.nextInt(10000));
		captchas.put(sc, code);
		GameServer.Raw raw = new GameServer.Raw("").header("sc", sc);
		raw.bytes = png(code);
		return raw;
	}

	/** The captcha image (also AccountRoutes' game icon): the text in black on light grey. */
	static byte[] png(String text) throws IOException {
		BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xDDDDDD));
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
		g.drawString(text, 12, 22);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ------------------------------------------------------------------ OAuth and user API

	/**
	 * The authorisation of the app for the user of the Q cookie: 302 to redirect_uri with the code
	 * (oauth2_login_type 2) or the access token (3); 401 without a session.
	 */
	private static synchronized Object authorize(GameServer.Request request) throws JSONException {
		Account account = sessionAccount(request);
		String clientId = request.param("client_id");
		if (account == null) {
			return status(401, new GameServer.Raw("{\"error_code\":\"4010201\",\"error\":\"login needed\"}"));
		}
		if (clientId == null || clientId.isEmpty() || "null".equals(clientId)) {
			return status(401, new GameServer.Raw("{\"error_code\":\"4010101\",\"error\":\"client_id needed\"}"));
		}
		String state = String.valueOf(request.param("state"));
		String location;
		if ("3".equals(request.param("oauth2_login_type"))) {
			String token = newToken(account);
			location = request.param("redirect_uri") + "#access_token=" + token + "&state=" + state;
		} else {
			String code = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			authCodes.put(code, account.qid);
			location = request.param("redirect_uri") + "?code=" + code + "&state=" + state;
		}
		return status(302, new GameServer.Raw("")).header("Location", location);
	}

	private static String newToken(Account account) {
		String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		tokens.put(token, account.qid);
		// the same 360 user and token on the relation, rank and social servers
		QihooSocialRoutes.addUser(account.qid, account.nick != null ? account.nick : account.name, account.phone);
		QihooSocialRoutes.addToken(token, account.qid);
		return token;
	}

	private static synchronized Object userMe(GameServer.Request request) throws JSONException {
		String qid = tokens.get(request.param("access_token"));
		Account account = qid == null ? null : accounts.get(qid);
		if (account == null) {
			return status(401, new GameServer.Raw("{\"error_code\":\"4010202\",\"error\":\"invalid access token\"}"));
		}
		JSONObject me = new JSONObject();
		me.put("id", account.qid);
		me.put("name", account.name);
		me.put("avatar", "http://avatar.example/" + account.qid + ".png");
		me.put("sex", "未知");
		me.put("area", "");
		me.put("nick", account.nick == null ? "" : account.nick);
		return new GameServer.Raw(me.toString());
	}

	/**
	 * The one-key register poll: regist_errno 9999 until the SMS with this rand code arrived, then 0
	 * (a new account) or 1037 (the phone had an account: a token to set its password with).
	 */
	private static synchronized Object checkRegistered(GameServer.Request request) throws JSONException {
		String phone = registeredRandCodes.get(request.param("rand_code"));
		JSONObject ret = new JSONObject();
		if (phone == null) {
			ret.put("regist_errno", 9999);
		} else {
			Account account = account(phone);
			ret.put("mobile_phone_number", phone);
			ret.put("qid", account.qid);
			if (newPhoneAccounts.contains(phone)) {
				ret.put("regist_errno", 0);
			} else {
				String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
				phoneTokens.put(phone, token);
				ret.put("regist_errno", 1037);
				ret.put("tmptoken", token);
			}
		}
		return new GameServer.Raw(new JSONObject().put("content", new JSONObject().put("ret", ret)).toString());
	}

	/**
	 * The game server's exchange of a 360 auth code (bind360Game): the code must be one this
	 * server gave out, and is used once.
	 */
	private static synchronized Object bind360Game(GameServer.Request request) throws JSONException {
		String code = request.param("code");
		String qid = code == null ? null : authCodes.remove(code);
		if (qid == null) {
			return new GameServer.Error(400, 4010, "invalid 360 auth code");
		}
		Account account = accounts.get(qid);
		JSONObject qihooToken = new JSONObject();
		qihooToken.put("access_token", newToken(account));
		qihooToken.put("expires_in", "36000");
		qihooToken.put("scope", "basic");
		qihooToken.put("refresh_token", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
		// the game player of this 360 account: the one bound before, else the caller's own player
		// (bound now), else a new one
		AccountRoutes.Player player = null;
		for (String id : playerIds) {
			AccountRoutes.Player known = AccountRoutes.playerById(id);
			if (known != null && qid.equals(known.sns.get(2))) {
				player = known;
			}
		}
		if (player == null) {
			player = AccountRoutes.player(request);
			if (player == null || player.sns.containsKey(2)) {
				player = AccountRoutes.newPlayer(account.nick);
			}
			player.sns.put(2, qid);
			playerIds.add(player.id);
		}
		String[] pair = AccountRoutes.issueToken(player.id);
		JSONObject result = new JSONObject();
		result.put("token_key", pair[0]);
		result.put("token_secret", pair[1]);
		result.put("360_token", qihooToken);
		return result;
	}

	// ------------------------------------------------------------------ helpers

	private static Account sessionAccount(GameServer.Request request) {
		String cookie = request.headers.get("cookie");
		if (cookie == null) {
			return null;
		}
		for (String part : cookie.split(";")) {
			part = part.trim();
			if (part.startsWith("Q=")) {
				String qid = sessions.get(part.substring(2));
				return qid == null ? null : accounts.get(qid);
			}
		}
		return null;
	}

	/** sig = md5 of the sorted key=value pairs (all but sig) followed by the secret. */
	private static boolean signed(GameServer.Request request, String secret) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : new TreeMap<String, String>(request.params).entrySet()) {
			if (!param.getKey().equals("sig")) {
				text.append(param.getKey()).append('=').append(param.getValue());
			}
		}
		return md5(text + secret).equalsIgnoreCase(String.valueOf(request.param("sig")));
	}

	private static GameServer.Raw status(int status, GameServer.Raw raw) throws JSONException {
		raw.status = status;
		return raw;
	}

	private static GameServer.Raw answer(int errno, String errmsg) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("errno", errno);
		body.put("errmsg", errmsg);
		return new GameServer.Raw(body.toString());
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ HTTPS through the proxy

	/**
	 * Starts a front on a free port that tunnels CONNECT requests (HTTPS) into TLS under a
	 * certificate for the named hosts and passes everything else through to the server at
	 * serverPort; makes it the JVM's HTTP and HTTPS proxy and its certificate the trusted one.
	 */
	static synchronized void tunnelHttps(final int serverPort) throws IOException {
		if (frontPort == 0) {
			final SSLContext tls;
			try {
				tls = certificate();
			} catch (Exception e) {
				throw new IOException("no certificate for the stand-in hosts", e);
			}
			final ServerSocket front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			frontPort = front.getLocalPort();
			Thread acceptor = new Thread(() -> {
				while (true) {
					try {
						Socket client = front.accept();
						Thread worker = new Thread(() -> serveFront(client, serverPort, tls), "https-front");
						worker.setDaemon(true);
						worker.start();
					} catch (IOException e) {
						return;
					}
				}
			}, "https-front-accept");
			acceptor.setDaemon(true);
			acceptor.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(frontPort));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(frontPort));
	}

	private static void serveFront(Socket client, int serverPort, SSLContext tls) {
		try {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int last4 = 0;
			for (int b; (b = in.read()) >= 0; ) {
				head.write(b);
				last4 = (last4 << 8) | b;
				if (last4 == 0x0d0a0d0a) {
					break;
				}
			}
			String text = head.toString("ISO-8859-1");
			Socket inner = client;
			byte[] pending = head.toByteArray();
			if (text.startsWith("CONNECT ")) {
				String target = text.substring(8, text.indexOf(' ', 8));
				tunnels.add(target);
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
				client.getOutputStream().flush();
				SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(client,
						target.replaceFirst(":.*$", ""), 443, true);
				ssl.setUseClientMode(false);
				ssl.startHandshake();
				inner = ssl;
				pending = new byte[0];
			}
			Socket server = new Socket();
			server.connect(new InetSocketAddress("127.0.0.1", serverPort));
			server.getOutputStream().write(pending);
			final Socket from = inner;
			Thread back = new Thread(() -> pump(server, from), "https-front-back");
			back.setDaemon(true);
			back.start();
			pump(from, server);
		} catch (IOException e) {
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static void pump(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// the other side closed
		} finally {
			try {
				from.close();
				to.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** A key and certificate for the HTTPS hosts (made with the JDK's keytool), trusted by the JVM. */
	private static SSLContext certificate() throws Exception {
		File store = File.createTempFile("qihoo-standin", ".p12");
		store.delete();
		store.deleteOnExit();
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
				"-keysize", "2048", "-validity", "3650", "-dname", "CN=360 stand-in", "-ext",
				"SAN=dns:login.gamesdk.example,dns:openapi.gamesdk.example,dns:openapi.360.cn,dns:account.example,dns:openapi.example,dns:api.weibo.com,dns:game.weibo.com",
				"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
				.redirectErrorStream(true).start();
		process.getInputStream().readAllBytes();
		if (process.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			keys.load(in, "standin".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "standin".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		SSLContext.setDefault(context);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		return context;
	}
}
