/*
 * Hosts the web game center and answers the page's actions natively. onCreate builds a title bar,
 * a bottom tab bar and a frame between them holding the main WebView and a loading spinner;
 * surface, popup and touch-blocking overlay views are stacked into that frame later. onAction
 * dispatches by action name to HTTP calls, login flows, dialogs and payment, and results go back
 * to the page through JavaScript or the callback objects passed to each call. The two broadcast
 * receivers registered in onCreate are unregistered in onDestroy, where the extra WebViews are
 * destroyed too.
 */
package com.talvetro.gamecenter.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.gamecenter.bean.PaymentLibraryUpdate;
import com.talvetro.gamecenter.bean.QuickRegisterResult;
import com.talvetro.gamecenter.social.ApiRequest;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.internal.ResponseParser;
import com.talvetro.lib.internal.TaskScheduler;
import com.talvetro.lib.account.AccountRegister;
import com.talvetro.lib.request.RequestTask;
import com.talvetro.lib.json.JsonParser;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.util.PermissionUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web game center (dashboard, leaderboards, account, orders ...): pages from the web assets
 * (WebCacheManager.getAssetUrl) in a WebView under a title bar (back, return to game) and a tab
 * row. DGCInternal starts it with the extras "page" and "argument".
 *
 * The page calls NativeObject.action("name?{json}"); the actions this screen answers:
 * <ul>
 * <li>login / reLogin / createAccount {username, password}: log in with an account (a new one for
 * createAccount) and take its token; the result reaches the page through
 * DGCInternal.notifyLoginResult and AccountReLoginReceiver.</li>
 * <li>getAccount: logs in in the background and sends the account (accountScript).</li>
 * <li>request {callId, method, path, params}: a game-center API call, answered with callbackScript.</li>
 * <li>send {method, path, params}: an API call answered with JsResponse.</li>
 * <li>post {type, path, params}: an API call whose reply may redirect a surface page or carry a
 * success flag.</li>
 * <li>cachePictures {count, items[{url, expiration}], viewName}: pictures cached locally
 * (viewImageReady).</li>
 * <li>select {msgID, items[{text, value}]}: a choice dialog (selectCallback).</li>
 * <li>pay {method, type, quantity, amount, order, signed, extras{...}}: an order (when "order" is
 * true) and the payment screen DGCPaymentActivity; a player who is not logged in is logged in
 * first.</li>
 * <li>retrieveAddress {refresh, message}: asks, then opens the payment library's address.</li>
 * <li>setTabs {tabs[{id, icon, selectedIcon}], selected}, selectTab {id}, setBadge {id, count}.</li>
 * <li>popup {url}, closePopup, surface {url}, overlay {show}, back, returnGame, close, download {url}.</li>
 * </ul>
 */
public class DGCWebNav extends WebNav {
	static final String TAG = "WebNav";

	/** Request code of the payment screen. */
	static final int REQUEST_PAYMENT = 1001;

	/**
	 * View ids that let the frame be placed below the title bar and above the tab bar through
	 * RelativeLayout rules.
	 */
	private static final int TITLE_BAR_ID = 0x2301;
	private static final int TAB_BAR_ID = 0x2302;

	/**
	 * Shared SDK instance set in onCreate; it supplies drawables, strings, login state, toasts and
	 * the executor used by cachePictures.
	 */
	DGCInternal mInternal;

	/**
	 * Frame between the two bars. Child order decides stacking: later children are drawn on top of
	 * earlier ones.
	 */
	ViewGroup container;

	/**
	 * Touch blocker added by the overlay action; null while it is not shown.
	 */
	View overlayView;

	/**
	 * Null until the first popup action; that WebView is reused for later popups until closePopup
	 * clears it.
	 */
	WebView popupWebView;

	/** The surface page shown above the main page (removed when a tab changes). */
	WebView webView;

	/**
	 * Spinner added after the main WebView. Surface WebViews are inserted at its index, so it
	 * stays drawn above them.
	 */
	View loadingView;

	/** Set once the start page is loaded; AccountReLoginReceiver's wait thread polls it. */
	volatile boolean ready;

	TabBar tabBar;

	private SdcardStateReceiver sdcardStateReceiver;

	private AccountReLoginReceiver accountReLoginReceiver;

	private NavWebViewClient webViewClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mInternal = DGCInternal.getInstance(this);
		WebCacheManager.getInstance(getApplicationContext());
		super.onCreate(savedInstanceState);
		// Used to turn dp into px, e.g. the 10 dp back-button margin becomes 20 px at density 2.0.
		float density = getResources().getDisplayMetrics().density;

		RelativeLayout root = new RelativeLayout(this);
		root.setBackgroundColor(0xffffffff);

		RelativeLayout titleBar = new RelativeLayout(this);
		titleBar.setId(TITLE_BAR_ID);
		titleBar.setBackgroundDrawable(mInternal.getDrawable("dgc_bg_top_bar.9.png"));
		TabTextView backButton = new TabTextView(this);
		backButton.setTextColor(0xffffffff);
		backButton.setText(mInternal.getString("BACK"));
		backButton.setDrawables(mInternal.getDrawable("dgc_btn_mainback01.png"),
				mInternal.getDrawable("dgc_btn_mainback02.png"));
		backButton.setGravity(Gravity.CENTER);
		// The on-screen back button and the hardware Back key (onKeyDown) both go through a new
		// BackButtonListener.
		backButton.setOnClickListener(new BackButtonListener(this));
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backParams.leftMargin = (int) (10 * density);
		titleBar.addView(backButton, backParams);
		Button returnButton = new Button(this);
		returnButton.setBackgroundDrawable(mInternal.getDrawable("dgc_btn_close.png"));
		returnButton.setOnClickListener(new ReturnGameClickListener(this));
		RelativeLayout.LayoutParams returnParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		returnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		returnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		returnParams.rightMargin = (int) (3 * density);
		titleBar.addView(returnButton, returnParams);
		root.addView(titleBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		tabBar = new TabBar(this);
		tabBar.setId(TAB_BAR_ID);
		tabBar.setOnTabChangeListener(new WebNavigateCallback(this));
		RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tabParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		root.addView(tabBar, tabParams);

		FrameLayout frame = new FrameLayout(this);
		container = frame;
		webViewClient = new NavWebViewClient(this);
		// One NavWebViewClient serves the main, surface and popup WebViews, so page events from
		// all of them arrive at the same client.
		mWebView.setWebViewClient(webViewClient);
		frame.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		ProgressBar loading = new ProgressBar(this);
		// Hidden until startPage or the surface action shows it.
		loading.setVisibility(View.GONE);
		loadingView = loading;
		frame.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// BELOW and ABOVE together stretch the frame over exactly the space left between the title
		// bar and the tab bar.
		frameParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		frameParams.addRule(RelativeLayout.ABOVE, TAB_BAR_ID);
		root.addView(frame, frameParams);
		setContentView(root);

		sdcardStateReceiver = new SdcardStateReceiver(this);
		IntentFilter sdcardFilter = new IntentFilter();
		sdcardFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		sdcardFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media mount and unmount broadcasts carry file: data URIs, so without this data scheme
		// the filter would match neither action.
		sdcardFilter.addDataScheme("file");
		registerReceiver(sdcardStateReceiver, sdcardFilter);
		accountReLoginReceiver = new AccountReLoginReceiver(this);
		registerReceiver(accountReLoginReceiver, new IntentFilter(DGCInternal.ACTION_ACCOUNT_RELOGIN));
	}

	@Override
	String getStartUrl() {
		// Appends the page and its optional argument as a query, URL-encoded: page "rank" with
		// argument "a b" gives start?page=rank&argument=a+b. An argument without a page is
		// dropped.
		StringBuilder url = new StringBuilder(super.getStartUrl());
		String page = getIntent().getStringExtra(DGCInternal.EXTRA_PAGE);
		String argument = getIntent().getStringExtra(DGCInternal.EXTRA_PAGE_ARGUMENT);
		if (page != null) {
			url.append("?page=").append(URLEncoder.encode(page));
			if (argument != null) {
				url.append("&argument=").append(URLEncoder.encode(argument));
			}
		}
		return url.toString();
	}

	@Override
	void startPage() {
		// The spinner is shown only when there is a main WebView to load; ready is set in both
		// cases, so a thread waiting on it is released either way.
		if (mWebView != null) {
			loadingView.setVisibility(View.VISIBLE);
			super.startPage();
		}
		ready = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handled like the back button; returning true keeps the default
		// handling from finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new BackButtonListener(this).onClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the surface WebView above the main page (a page that replaces the current view
	 * until a tab changes).
	 */
	void createSurfaceWebView() {
		// Only one surface exists at a time: the previous one is taken out of the frame before a
		// new one is built.
		if (webView != null) {
			container.removeView(webView);
		}
		WebView surface = createWebView();
		surface.setWebViewClient(webViewClient);
		webView = surface;
		// Inserted at the spinner's index, above the main WebView but beneath the spinner, so the
		// spinner stays visible while the surface loads.
		container.addView(surface, container.indexOfChild(loadingView),
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Opens url in a popup WebView above everything (QQ sign-in, Tenpay).
	 */
	void openPopup(String url) {
		// Built lazily once. It is added at the end of the frame, so it covers the main page, the
		// spinner, and any surface created later, since surfaces are inserted lower.
		if (popupWebView == null) {
			WebView popup = createWebView();
			popup.setWebViewClient(webViewClient);
			popupWebView = popup;
			container.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
		}
		popupWebView.requestFocus();
		popupWebView.loadUrl(url);
	}

	/**
	 * Asks the server for the payment library's address; cb gets a PaymentLibraryUpdate.
	 */
	void updatePaymentLibrary(boolean refresh, final ResponseCallback cb) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The refresh flag is sent as "1" or "0".
		params.put("refresh", refresh ? "1" : "0");
		HttpClient2.request("GET", "payment/library", params, 4353, -1, new ResponseCallback() {
			public void onSuccess(Object result) {
				Object update;
				try {
					update = new JsonParser(PaymentLibraryUpdate.class, (String) result).parse();
				} catch (Exception e) {
					LibLog.error(TAG, "payment library reply: " + result, e);
					// A parse failure reaches cb as PARSE_ERROR with the exception's message, or
					// the text "null" when the exception has none.
					cb.onFail(BaseInfo.create(ResponseParser.PARSE_ERROR, String.valueOf(e.getMessage())));
					return;
				}
				// Called outside the try, so an exception thrown inside cb.onSuccess is not turned
				// into a parse error, and cb never hears both onSuccess and onFail.
				cb.onSuccess(update);
			}

			public void onFail(BaseInfo error) {
				cb.onFail(error);
			}
		});
	}

	/**
	 * Starts the payment screen once the app's signature can be read; it is sent with the order.
	 */
	void startActivityForResultAndCheckSignature(Intent intent, int requestCode) {
		String signature = PermissionUtil.getApkSignature(this);
		// A null or empty signature stops here with a failure toast; no activity starts, so
		// onActivityResult never sees this request.
		if (TextUtils.isEmpty(signature)) {
			LibLog.error(TAG, "apk signature unreadable, payment not started");
			mInternal.makeToast(mInternal.getString("PURCHASE_PRODUCT_FAIL"));
			return;
		}
		intent.putExtra("signature", signature);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the payment screen's result is forwarded to the page; other request codes end here.
		if (requestCode != REQUEST_PAYMENT) {
			return;
		}
		final HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("resultCode", resultCode);
		// Without data the page gets resultCode alone; with data, a missing extra becomes null
		// (orderId), -1 (method) or 0 (price).
		if (data != null) {
			result.put("orderId", data.getStringExtra("order.id"));
			result.put("method", data.getIntExtra("method", -1));
			result.put("price", data.getFloatExtra("price", 0f));
		}
		// For example, RESULT_OK (-1) with no data runs
		// DGC.Application.paymentResult({"resultCode":-1}) in the page.
		executeJavascript(String.format("DGC.Application.paymentResult(%s)",
				new JSONObject(result).toString()));
	}

	/**
	 * Matches exact, case-sensitive names and passes unknown ones to WebNav.onAction. args is read
	 * with opt methods, so a missing key gives a default ("" for strings, 0 for ints, false for
	 * booleans) instead of an exception.
	 */
	@Override
	void onAction(String action, JSONObject args) {
		if ("login".equals(action)) {
			// login and reLogin send the same request and differ only in the listener that handles
			// its outcome.
			loginWithName(args.optString("username"), args.optString("password"), new LoginListener(this));
		} else if ("reLogin".equals(action)) {
			loginWithName(args.optString("username"), args.optString("password"), new ReLoginListener(this));
		} else if ("createAccount".equals(action)) {
			createAccount(args.optString("username"), args.optString("password"));
		} else if ("getAccount".equals(action)) {
			mInternal.login(new LoginSuccessCallback(this), false, true);
		} else if ("request".equals(action)) {
			// Defaults to GET. callId is handed to JsResultCallback so the answer can be matched
			// to its call; a missing callId becomes 0.
			HttpClient2.request(args.optString("method", "GET"), args.optString("path"),
					toMap(args.optJSONObject("params")), 4353, -1,
					new JsResultCallback(this, args.optInt("callId")));
		} else if ("send".equals(action)) {
			// Same as request but defaults to POST and has no call id.
			HttpClient2.request(args.optString("method", "POST"), args.optString("path"),
					toMap(args.optJSONObject("params")), 4353, -1, new WebNavJsCallback(this, this));
		} else if ("post".equals(action)) {
			// Always POST; the page's type goes to WebNavResponseCallback, which decides what is
			// done with the reply.
			HttpClient2.request("POST", args.optString("path"), toMap(args.optJSONObject("params")),
					4353, -1, new WebNavResponseCallback(this, args.optInt("type")));
		} else if ("cachePictures".equals(action)) {
			JSONArray items = args.optJSONArray("items");
			// Without an items array nothing happens. count defaults to the array's length.
			if (items != null) {
				mInternal.execute(new CachePicturesTask(this, args.optInt("count", items.length()),
						items, args.optString("viewName")));
			}
		} else if ("select".equals(action)) {
			showSelectDialog(args.optInt("msgID"), args.optJSONArray("items"));
		} else if ("pay".equals(action)) {
			startPayment(args);
		} else if ("retrieveAddress".equals(action)) {
			// refresh is read now and captured by the confirm listener; the cancel button has no
			// listener, so it only closes the dialog.
			boolean refresh = args.optBoolean("refresh");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(args.optString("message"));
			builder.setPositiveButton(mInternal.getString("chat_btn_sure"),
					new RetrieveAddressClickListener(this, refresh));
			builder.setNegativeButton(mInternal.getString("chat_cancel"), null);
			builder.show();
		} else if ("setTabs".equals(action)) {
			// The fallback is null rather than "", so a missing selected key leads to no tab
			// switch.
			setTabs(args.optJSONArray("tabs"), args.optString("selected", null));
		} else if ("selectTab".equals(action)) {
			tabBar.switchToTab(args.optString("id"));
		} else if ("setBadge".equals(action)) {
			View tab = tabBar.findTabView(args.optString("id"));
			// Applied only when the tab's view is a BadgeView; any other view, or an unknown id,
			// is ignored.
			if (tab instanceof BadgeView) {
				((BadgeView) tab).setCount(args.optInt("count"));
			}
		} else if ("popup".equals(action)) {
			openPopup(args.optString("url"));
		} else if ("closePopup".equals(action)) {
			if (popupWebView != null) {
				container.removeView(popupWebView);
				// Clearing the field makes the next popup action build a new WebView.
				popupWebView = null;
			}
		} else if ("surface".equals(action)) {
			// Replaces any earlier surface, then shows the spinner while the new URL loads.
			createSurfaceWebView();
			webView.requestFocus();
			loadingView.setVisibility(View.VISIBLE);
			webView.loadUrl(args.optString("url"));
		} else if ("overlay".equals(action)) {
			showOverlay(args.optBoolean("show"));
		} else if ("back".equals(action)) {
			// back and returnGame reuse the title-bar listeners with a null view.
			new BackButtonListener(this).onClick(null);
		} else if ("returnGame".equals(action)) {
			new ReturnGameClickListener(this).onClick(null);
		} else {
			super.onAction(action, args);
		}
	}

	/**
	 * Logs in with a name and password (account/login); with the account's token the listener
	 * then logs in (LoginListener, ReLoginListener).
	 */
	private void loginWithName(final String username, final String password,
			final AccountRegister.RegisterCallback listener) {
		RequestTask request = TaskScheduler.obtain(0);
		// The credentials go out as login_name and login_password. On success the token pair is
		// stored before the listener runs, so the login the listener starts already sees the new
		// token.
		request.addParam("login_name", username);
		request.addParam("login_password", password);
		request.setListener(new RequestTask.Callback() {
			public void onTokenRefreshed(String tokenKey, String tokenSecret) {
				useToken(tokenKey, tokenSecret);
				listener.onRegistered(username, password);
			}

			public void onRefreshError(BaseInfo error) {
				listener.onRegisterFailed(error);
			}
		});
		request.start();
	}

	private void useToken(String tokenKey, String tokenSecret) {
		mInternal.setAccessToken(tokenKey);
		mInternal.setRefreshToken(tokenSecret);
		mInternal.setAccessToken(tokenKey, tokenSecret);
	}

	/**
	 * Registers a new account; once registered it is logged in with its token
	 * (CreateAccountListener).
	 */
	private void createAccount(final String username, final String password) {
		final CreateAccountListener listener = new CreateAccountListener(this);
		ApiRequest.sendPostRequest(username, password, "", new ResponseCallback() {
			public void onSuccess(Object result) {
				// The reply is cast to QuickRegisterResult. Its token pair is stored before
				// CreateAccountListener hears of success, in the same order as loginWithName.
				QuickRegisterResult registered = (QuickRegisterResult) result;
				useToken(registered.token, registered.tokenSecret);
				listener.onRegistered(username, password);
			}

			public void onFail(BaseInfo error) {
				listener.onRegisterFailed(error);
			}
		});
	}

	private void showSelectDialog(int msgId, JSONArray items) {
		// With no items no dialog opens, so the callback never fires; it also stays silent if the
		// dialog is dismissed without a choice.
		if (items == null) {
			return;
		}
		final int count = items.length();
		final String[] texts = new String[count];
		final String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			JSONObject item = items.optJSONObject(i);
			// An entry that is not an object shows as an empty row with an empty value. texts and
			// values stay index-aligned, so which picks the matching pair.
			texts[i] = item != null ? item.optString("text") : "";
			values[i] = item != null ? item.optString("value") : "";
		}
		final SelectItemCallback callback = new SelectItemCallback(this, msgId);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(texts, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callback.onItemSelected(texts[which], values[which]);
			}
		});
		builder.show();
	}

	private void setTabs(JSONArray tabs, String selected) {
		// A null array keeps the current tabs; any array, even an empty one, replaces all of them.
		if (tabs == null) {
			return;
		}
		tabBar.removeAllViews();
		for (int i = 0; i < tabs.length(); i++) {
			JSONObject tab = tabs.optJSONObject(i);
			if (tab == null) {
				// Skipped entries still use up their index, so the index passed to addTab is the
				// array position: with entry 1 skipped, the tabs get 0 and 2.
				continue;
			}
			tabBar.addTab(tab.optString("id"), mInternal.getDrawable(tab.optString("icon")),
					mInternal.getDrawable(tab.optString("selectedIcon")), i, true, false);
		}
		// A missing or empty selection leaves the tab bar as addTab left it.
		if (!TextUtils.isEmpty(selected)) {
			tabBar.switchToTab(selected);
		}
	}

	private void showOverlay(boolean show) {
		// Idempotent: showing twice adds one blocker, and hiding when none is shown does nothing.
		if (show) {
			if (overlayView == null) {
				overlayView = new TouchBlockerView(this);
				container.addView(overlayView, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			}
		} else if (overlayView != null) {
			container.removeView(overlayView);
			overlayView = null;
		}
	}

	/**
	 * The payment screen for the page's product: with "order" an order is created first
	 * (after a login when needed), else the screen starts at once (after a login when needed).
	 */
	private void startPayment(JSONObject args) {
		int method = args.optInt("method");
		int type = args.optInt("type");
		float quantity = (float) args.optDouble("quantity", 1);
		float price = (float) args.optDouble("price", 0);
		// quantity defaults to 1 and price to 0, and amount defaults to price × quantity: price 6
		// and quantity 2 with no amount give 12. With neither amount nor price, amount is 0.
		float amount = (float) args.optDouble("amount", price * quantity);
		boolean signed = args.optBoolean("signed");
		JSONObject extras = args.optJSONObject("extras");

		Intent intent = new Intent(this, DGCPaymentActivity.class);
		intent.putExtra("method", method);
		intent.putExtra("type", type);
		intent.putExtra("product_type", args.optInt("productType", 1));
		intent.putExtra("quantity", quantity);
		intent.putExtra("price", price);
		intent.putExtra("wapMoney", amount);
		intent.putExtra("name", args.optString("name"));
		intent.putExtra("desc", args.optString("desc"));
		intent.putExtra("params", args.optString("params"));
		intent.putExtra("product.identifier", args.optString("identifier"));
		intent.putExtra("product_id", args.optString("productId"));
		// extras travel twice: as JSON text in the intent, and flattened into params for
		// createOrder.
		if (extras != null) {
			intent.putExtra("extras", extras.toString());
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (extras != null) {
			Iterator<?> keys = extras.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				// Values are kept as JSON values through opt, not turned into strings as toMap
				// does, so numbers stay numbers.
				params.put(key, extras.opt(key));
			}
		}

		// Built up front but shown only when a login or an order has to be waited for.
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(mInternal.getString("MSG_WAIT_FOR_RESPONSE"));
		progressDialog.setCancelable(true);
		// Four paths: no order and logged in starts the screen at once. No order and logged out
		// logs in first, with LoginHandler holding the intent. An order while logged in creates
		// it, with a signed or plain callback by "signed". An order while logged out makes
		// WebNavHolder keep every order value until the login ends.
		if (!args.optBoolean("order")) {
			if (mInternal.isLoggedIn()) {
				startActivityForResult(intent, REQUEST_PAYMENT);
			} else {
				progressDialog.setOnCancelListener(new WebNavCancelListener(this));
				progressDialog.show();
				// The callback is set before login() so it is in place whenever the login
				// completes.
				mInternal.setLoginCallback(new LoginHandler(this, intent, progressDialog));
				mInternal.login();
			}
		} else if (mInternal.isLoggedIn()) {
			progressDialog.show();
			PaymentItem.OrderCallback callback = signed
					? new SignedOrderCallback(this, progressDialog, intent)
					: new WebNavOrderCallback(this, progressDialog, intent);
			PaymentItem.createOrder(method, type, quantity, amount, params, callback);
		} else {
			progressDialog.setOnCancelListener(new WebNavCancelListener2(this));
			progressDialog.show();
			mInternal.setLoginCallback(new WebNavHolder(this, method, type, quantity, price, amount,
					params, progressDialog, intent));
			mInternal.login();
		}
	}

	private static HashMap<String, String> toMap(JSONObject object) {
		// Every value is flattened with optString: {"n":5} becomes n="5", and a nested object
		// becomes its JSON text. A null object gives an empty map.
		HashMap<String, String> map = new HashMap<String, String>();
		if (object != null) {
			Iterator<?> keys = object.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				map.put(key, object.optString(key));
			}
		}
		return map;
	}

	@Override
	protected void onDestroy() {
		// Each unregister has its own try, so a failure of the first cannot skip the second;
		// failures are ignored.
		try {
			unregisterReceiver(sdcardStateReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(accountReLoginReceiver);
		} catch (Exception e) {
		}
		// The surface and popup WebViews are destroyed and cleared before super.onDestroy runs.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		if (popupWebView != null) {
			popupWebView.destroy();
			popupWebView = null;
		}
		super.onDestroy();
	}
}
