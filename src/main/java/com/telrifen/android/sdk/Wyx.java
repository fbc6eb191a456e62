package com.telrifen.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sina.youxi.util.PhoneUtils;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;
import com.telrifen.android.cp.ui.VersionCheckDialog;
import com.telrifen.android.http.HttpClient;
import com.telrifen.android.http.HttpException;
import com.telrifen.android.http.Response;
import com.telrifen.android.sdk.util.Downloader;
import com.telrifen.android.sdk.util.EncryptUtil;
import com.telrifen.android.sdk.util.JSONUtils;
import com.telrifen.android.sdk.util.MetadataUtils;
import com.telrifen.android.sdk.util.StringUtils;
import com.telrifen.android.sdk.util.WyxSha1Util;
import com.telrifen.android.sdk.util.WyxUtil;
import com.telrifen.android.statistics.StatClickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All per-app and per-user state lives on the single instance, but the SSO handler, the Weibo
 * object, the executor and the two option bundles are static, so every caller shares them.
 */
public class Wyx {
	
	/**
	 * Log tag used only by `init` when the app key or secret is missing.
	 */
	private static final String TAG = "微游戏SDK";
	
	/**
	 * JSON keys for the error code and error text that most workers read from a response; an
	 * absent or empty error code is treated as success.
	 */
	protected static final String ERRORCODE_WORD = "error_code";
	protected static final String ERRORMSG_WORD = "error";
	
	
	/**
	 * 直接从浏览器访问
	 */
	public static final String USE_WEB_BROWSER = "use_web_browser";
	/**
	 * 从自定义的webview访问
	 */
	public static final String USE_WEB_VIEW = "use_web_view";
	/**
	 * 支付页面的回调地址
	 */
	public static final String RU = "wyxandroidsdk://callback";
	
	
	/** * 此变量用来保存init方法传入的appkey */
	private String appKey = null;
	/** * 此变量用来保存init方法传入的appscrect */
	private String appScrect = null;
	/** * 此变量用来保存init方法传入的appContext */
	private Context appContext = null;
	
	/**
	 * Game session key, filled from the "sessionKey" preference; most API methods send it as
	 * "session_key", and the order methods send it as "sessionkey".
	 */
	private String sessionKey = null;
	/** * 微游戏自己的access_token */
	private String accessToken = null;
	/**
	 * User id, filled from the "uid" preference; at login it is cut from the end of the session
	 * key string.
	 */
	private String userId = null;

	/**
	 * Created in `setupConsumerConfig`, so `authorize` and `authorizeCallBack` rely on a
	 * successful `init` having run first.
	 */
	private static SsoHandler mSsoHandler;
	/**
	 * 版本控制对话框
	 */
	VersionCheckDialog dialog;
	/**
	 * The lazily created singleton returned by `getInstance`; `executeFunction`'s synchronous path
	 * always invokes workers on this object.
	 */
	private static Wyx wyx = null;
	/**
	 * Weibo client built from the app key in `setupConsumerConfig` and handed to the SSO handler.
	 */
	private static Weibo mWeibo = null;

	// 线程池，最多20个线程同时处理各种请求
	private static Executor executor;
	
	/**
	 * Private, so the only instance comes from `getInstance`.
	 */
	private Wyx()
	{}

	/**
	 * Double-checked creation: the lock is taken only while the instance is still null, and the
	 * shared pool is created inside the same lock on that first call.
	 */
	public static Wyx getInstance() {
		if (wyx == null) {
			synchronized (Wyx.class) {
				if (wyx == null) {
					wyx = new Wyx();
				}
				// The pool is only created here, so `getInstance` must run before any API method
				// submits work; `executeFunction` casts it to `ExecutorService`, which
				// `newFixedThreadPool` returns.
				if (executor == null) {
					executor = Executors.newFixedThreadPool(20);
				}

			}
		}
		return wyx;
	}

	/**
	 * Lets callers tell whether a failure means the session must be renewed. Only an
	 * `HttpException` whose status code is 38 or 39 counts. For example, a worker error built as
	 * `HttpException(msg, 39)` gives true, while code -1, any other code, or any other exception
	 * type gives false.
	 */
	public static boolean isSessionOverdue(Exception ex) {
		boolean isOverdue = false;
		if (ex instanceof HttpException) {
			HttpException e = (HttpException) ex;
			if (e.getStatusCode() != -1) {
				if (e.getStatusCode() == 38
						|| e.getStatusCode() == 39)
					isOverdue = true;
			}
		}
		return isOverdue;
	}

	/**
	 * 构建Wyx需要必要参数
	 * 
	 * @param activity
	 * @param appkey
	 * @param appsecret
	 */
	public void init(Activity activity, String appkey, String appsecret) {

		// Both values must be non-empty; otherwise the method only logs and returns, leaving the
		// key, secret, context and SSO handler unset.
		if (TextUtils.isEmpty(appkey)) {
			Log.e(TAG, "无法读取您的APPKEY");
		} else {
			if (TextUtils.isEmpty(appsecret)) {
				Log.e(TAG, "无法读取您的APPSECRET");
			} else {
				setupConsumerConfig(activity, appkey, appsecret);
				// Registration with the statistics agent happens only after the configuration has
				// been stored.
				StatClickAgent.onRegister(activity);
			}
		}
	}

	/**
	 * 构建Wyx
	 * 
	 * @param context
	 * @param appKey
	 * @param appScrect
	 */
	private void setupConsumerConfig(Activity context, String appKey,
			String appScrect) {
		// A null activity leaves every field as it was, with no log or exception.
		if (context != null) {
			this.appContext = context;
			this.appKey = appKey;
			this.appScrect = appScrect;
			// Reloads the last saved login so that `isLogin` can be true after a restart without a
			// new authorization.
			SharedPreferences sharedata = context.getSharedPreferences(
					"userInfo", Context.MODE_PRIVATE);
			this.sessionKey = sharedata.getString("sessionKey", null);
			this.userId = sharedata.getString("uid", null);
			this.accessToken = sharedata.getString("access_token", null);
			// The Weibo object and the SSO handler are rebuilt on every `init`, and the handler is
			// bound to the activity passed in.
			mWeibo = Weibo.getInstance(this.appKey,
					"http://game.weibo.com/m");
			mSsoHandler = new SsoHandler(context, mWeibo);
		}

	}

	/**
	 * Builds the form for the token check: the Weibo access token, the app key as "source", the
	 * secret and the uid. It dispatches the form to `exchangeSessionKey_post` through the same
	 * reflective path that the API methods use.
	 */
	private void exchangeSessionKey(Context context, String uid,
			String access_token, WeiboAuthListener weiboDialogListener,
			boolean... args) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("accessToken", access_token));
		params.add(new BasicNameValuePair("source", getInstance().getAppKey()));
		params.add(new BasicNameValuePair("secret", getInstance()
				.getAppSecrect()));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("response_type", "android"));
		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		// The worker name must match a declared method taking one `ArrayList`; a name that does
		// not match is swallowed by `executeFunction`, and the listener is then never called.
		getInstance().executeFunction(Wyx.class, wyx,
				"exchangeSessionKey_post", paramsArr, args);

	}

	/**
	 * Items are read by position: 0 is the parameter list, 1 is the listener, and 2 is the
	 * `HttpClient` appended by `executeFunction`. On success the whole JSON text goes to
	 * `onComplete(String)`, which the login code parses; on error the listener gets an
	 * `HttpException` whose message is "code:text".
	 */
	private void exchangeSessionKey_post(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		try {
			Response response = httpClient.post(
					"https://game.weibo.com/oauth/auth/checkaccesstoken", params);
			JSONObject jsonObject = response.asJSONObject();
			String errorCode = jsonObject.optString(ERRORCODE_WORD);
			if (TextUtils.isEmpty(errorCode)) {
				weiboDialogListener.onComplete(jsonObject.toString());
			} else {
				String errorMsg = jsonObject.optString(ERRORMSG_WORD);
				weiboDialogListener.onError(new HttpException(errorCode + ":"
						+ errorMsg));
			}

		} catch (HttpException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} finally {
			// Runs on success and failure alike, so each request's client is shut down after one
			// use; a client is never reused across calls.
			httpClient.getThreadSafeClientConnManager().shutdown();
		}
	}

	/**
	 * 登录
	 * @param activity 上下文
	 * @param listener 登录回调监听
	 */
	public  void login(Activity activity, WeiboAuthListener listener) {
		// Clearing first means `login` always goes through a fresh authorization, even when a
		// saved session exists.
		clearLocalLoginInfo();
		authorize(activity, listener);
	}
	
	
	/**
	 * 已授权時无需重新授权直接登录
	 * @param activity 上下文
	 * @param listener 回调监听
	 */
	public void loginWithoutAuthorize(Activity activity, final WeiboAuthListener listener)
	{
		// If the session key, uid and token are all present, it answers at once on the calling
		// thread with the cached values, under the same Bundle keys a fresh login uses. Otherwise
		// it falls back to the full authorization.
		if (!isLogin())
			authorize(activity, listener);
		else{
			Bundle bundle = new Bundle();
			bundle.putString("sessionKey", sessionKey);
			bundle.putString("uid", userId);
			bundle.putString("access_token", accessToken);
			listener.onComplete(bundle);
		}
	}
	
	/**
	 * 认证
	 * @param activity 上下文
	 * @param listener 登录回调监听
	 */
	@Deprecated
	public  void authorize(final Activity activity,
			final WeiboAuthListener listener) {

		//授权回调实现
		//登录成功后即已经拿到微博授权的accessToken；再拿accessToken与微游戏交换sessionkey
		
		mSsoHandler.authorize(new WeiboAuthListener() {
			// The outer listener passes errors and cancel straight to the caller; only a
			// successful `onComplete(Bundle)` goes on to the session exchange.
			@Override
			public void onWeiboException(WeiboException e) {
				listener.onWeiboException(e);
			}

			@Override
			public void onError(Exception e) {
				listener.onError(e);
			}

			@Override
			public void onError(WeiboDialogError e) {
				listener.onError(e);
			}

			// Ignored, so an SSO result that arrives as a string never reaches the caller.
			@Override
			public void onComplete(String response) {
			}

			@Override
			public void onComplete(Bundle values) {
				// The Weibo token is stored in the field before the exchange, so the field keeps
				// it even if the exchange later fails.
				accessToken = values.getString("access_token");
				exchangeSessionKey(appContext, values.getString("uid"),
						accessToken, new WeiboAuthListener() {

							// `exchangeSessionKey_post` only calls `onError(Exception)` and
							// `onComplete(String)`, so those are the only callbacks here that do
							// any work.
							@Override
							public void onWeiboException(WeiboException e) {
							}

							@Override
							public void onError(Exception e) {
								listener.onError(e);
							}

							@Override
							public void onError(WeiboDialogError e) {
							}

							@Override
							public void onComplete(String response) {
								// 返回结果 json
								try {
									// The "access_token" in this response is the game session key,
									// not the Weibo token held in the `accessToken` field.
									JSONObject json = new JSONObject(response);
									String access_token = json
											.optString("access_token");
									if (TextUtils.isEmpty(access_token)) {
										listener.onError(new Exception(
												"sessionKey取得失败"));
									} else {
										// The uid is the text after the last underscore. For
										// example, "abc_12345" gives "12345"; with no underscore,
										// `lastIndexOf` returns -1, the start becomes 0, and the
										// whole string is used.
										String uid = access_token.substring(
												access_token.lastIndexOf("_") + 1,
												access_token.length());
										Bundle bundle = new Bundle();
										// Uses the same three Bundle keys as
										// `loginWithoutAuthorize`, so callers can treat both paths
										// alike.
										bundle.putString("sessionKey",
												access_token);
										bundle.putString("uid", uid);
										bundle.putString("access_token",
												accessToken);

										// Written under the same keys that `setupConsumerConfig`
										// and the getters read back.
										SharedPreferences sharedata = appContext
												.getSharedPreferences(
														"userInfo",
														Context.MODE_PRIVATE);
										Editor editor = sharedata.edit();
										editor.putString("sessionKey",
												access_token);
										editor.putString("uid", uid);
										editor.putString("access_token",
												accessToken);
										// `commit` writes synchronously, so the getters below
										// already see the new values.
										editor.commit();
										// The session key and uid fields are not assigned in this
										// callback; these getters find them empty and reload them
										// from the preferences just committed. That reload is what
										// makes `isLogin` true in memory.
										Wyx.getInstance().getUserId();
										Wyx.getInstance().getSessionKey();
										Wyx.getInstance().getAccessToken();
										// The caller is told only after the login has been saved,
										// and the success statistic is recorded afterwards.
										listener.onComplete(bundle);
										StatClickAgent.onLoginSuccess(appContext);
									}
								} catch (JSONException e) {
									listener.onError(e);
								}
							}

							@Override
							public void onComplete(Bundle values) {
							}

							@Override
							public void onCancel() {
							}
						});
			}
			@Override
			public void onCancel() {
				listener.onCancel();
			}
		});
	}

	/**
	 * Written by the background thread in `checkVersion`; until a check completes it stays false.
	 */
	boolean updateFlag = false;
	String updateType = null;

	/**
	 * Reports the result of the most recent version check, or false if none has finished.
	 */
	public boolean isUpdateFlag() {
		return updateFlag;
	}

	/**
	 * 
	 * 检查版本更新
	 * 
	 * @param verUpdateListener
	 * 
	 */
	public void checkVersion(final Activity instance, final String appName,
			final VerUpdateListener verUpdateListener) {
		// The running app's own version code, name and package are sent so the server can compare
		// versions.
		final PackageInfo packageInfo = PhoneUtils.getPackageInfo(instance);
		String client_key = "";
		try {
			// The metadata value is expected to carry a "WYX_" prefix, which is stripped. For
			// example, "WYX_123" becomes "123". If an exception is thrown, the value assigned
			// before it is kept.
			client_key = MetadataUtils.getMetadata(instance,
					"WYX_APPKEY");
			client_key = client_key.substring("WYX_".length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Channel id, read and stripped the same way as the app key.
		String from = "";
		try {
			from = MetadataUtils.getMetadata(instance,
					"WYX_CHANNEL");
			from = from.substring("WYX_".length());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Query for the "appversioninfo" command; every value is sent as a string.
		final Bundle params = new Bundle();
		params.putString("cmd", "appversioninfo");
		params.putString("appkey", client_key);
		params.putString("channelid", from);
		params.putString("versionCode",
				String.valueOf(packageInfo.versionCode));
		params.putString("versionName", packageInfo.versionName);
		params.putString("packageName", packageInfo.packageName);

		// Created on the calling thread, so the dialog is built and shown on that thread's looper;
		// this is normally the UI thread, and the call must come from a thread that has a looper.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Reads the Bundle that the background thread posts only when an update exists.
				Bundle data = (Bundle) msg.obj;
				final String versionName = data.getString("versionName");
				final String downloadurl = data.getString("downloadurl");
				final String updateContent = data.getString("updateContent");
				final String updateType = data.getString("updateType");

				StringBuffer sb = new StringBuffer();
				sb.append(appName).append("存在新版本：V").append(versionName)
						.append("\n").append(updateContent);

				// Kept in a field so the cancel callback can dismiss it; a later check replaces
				// it.
				dialog = new VersionCheckDialog(instance, sb.toString(),
						updateType, new VersionCheckDialog.CallBack() {

							@Override
							public void onComplete(String input) {
								// The download needs external storage. If it is not mounted, the
								// user sees a toast, the method returns, and the dialog is left
								// open.
								String state = Environment
										.getExternalStorageState();

								if (!state.equals(Environment.MEDIA_MOUNTED)) {
									Toast.makeText(instance,
											"没有挂载SD卡，无法更新版本。",
											Toast.LENGTH_LONG).show();
									return;
								}

								// A single shared downloader is pointed at the URL and started.
								Downloader downloader = Downloader.getInstance();
								downloader.init(instance, downloadurl);
								downloader.start();
							}

							@Override
							public void onCancel() {
								dialog.dismiss();
							}
						});
				// Skips showing the dialog when the activity is already finishing.
				if (!instance.isFinishing()) {
					dialog.show();
				}
				
			}

		};

		// The network call runs on its own thread, so `newVerExists` and `noNewVerExists` are
		// called on that background thread, not on the UI thread.
		new Thread() {

			@Override
			public void run() {
				try {
					String resp = WyxUtil.openUrl(
							"http://i.game.weibo.cn/appsvc/appsvc.php", "GET", params);

					// A null or empty reply becomes ""; if parsing it throws, the catch below
					// reports no new version.
					if (TextUtils.isEmpty(resp)) {
						resp = "";
					}

					JSONObject jsonObj = JSONUtils.parse2JSONObject(resp);

					String versionName = JSONUtils.getString(jsonObj,
							"versionName");
					String downloadurl = JSONUtils.getString(jsonObj,
							"downloadurl");
					String updateContent = JSONUtils.getString(jsonObj,
							"updateContent");

					// Both fields are overwritten on every check, so they always describe the
					// latest answer.
					updateFlag = JSONUtils.getBoolean(jsonObj, "updateFlag");

					updateType = JSONUtils.getString(jsonObj, "updateType");

					if (updateFlag) {

						Message msg = new Message();
						Bundle data = new Bundle();
						data.putString("versionName", versionName);
						data.putString("downloadurl", downloadurl);
						data.putString("updateContent", updateContent);
						data.putString("updateType", updateType);
						msg.obj = data;

						// The listener hears about the update before the message that shows the
						// dialog is posted.
						verUpdateListener.newVerExists();

						handler.sendMessage(msg);
					} else {

						verUpdateListener.noNewVerExists();
					}

				} catch (Exception e) {
					e.printStackTrace();
					verUpdateListener.noNewVerExists();
				}
			}

		}.start();
	}

	/**
	 * 此方法用来判断Wyx控制的对象是否已经完成和新浪微博服务器的交互 不是说已经调用 authorize方法
	 */
	public boolean isLogin() {
		// All three values must be non-empty, so a half-saved login counts as logged out.
		return (!TextUtils.isEmpty(this.sessionKey) && !TextUtils
				.isEmpty(this.userId) && !TextUtils.isEmpty(this.accessToken));
	}

	/**
	 * 此方法用来放在onActivityResult里面被调用，回调新浪返回的信息
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// Must be called from the activity's `onActivityResult` so the SSO result reaches the
		// listener given to `authorize`.
		mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	/**
	 * 清除微游戏在本地保存的登录信息，登录时调用
	 */
	public void clearLocalLoginInfo() {
		// Without a context from `init`, nothing is cleared. Otherwise it clears the fields and
		// every key in the "userInfo" file, not only the three login keys.
		if (appContext != null) {
			sessionKey = null;
			userId = null;
			accessToken = null;
			SharedPreferences sharedata = appContext.getSharedPreferences(
					"userInfo", Context.MODE_PRIVATE);
			Editor editor = sharedata.edit();
			editor.clear();
			editor.commit();
		}
	}
	
	/**
	 * Common parameters as a map; both values are null before `init` and login.
	 */
	public HashMap<String, Object> request() {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("source", this.appKey);
		parameters.put("session_key", this.sessionKey);
		return parameters;
	}
	
	/**
	 * Adds the common parameters to the Bundle passed in and returns that same Bundle.
	 */
	public Bundle request(Bundle parameters) {
		parameters.putString("source", this.appKey);
		parameters.putString("session_key", this.sessionKey);
		return parameters;
	}
	
	/**
	 * 
	 * @param clss
	 * @param object
	 * @param funcNm
	 * @param paramsArr
	 * @param args ：最多只有一个参数（为最后一个参数），true为异步false为同步
	 */
	void executeFunction(Class clss, final Object object, final String funcNm,
			final ArrayList<Object> paramsArr,
			boolean[] args) {
			// At most one flag is allowed; passing more throws inside the try, and the outer catch
			// turns that into a silent return with no callback.
			try{
				if (args.length > 1)
				{
					throw new IllegalArgumentException("boolean 类型参数只能传递一个");
				}
				// `getDeclaredMethod` finds private workers; `setAccessible` lets them be invoked
				// through reflection.
				final Method method = clss.getDeclaredMethod(funcNm, ArrayList.class);
				method.setAccessible(true);
				// A new client is appended after the caller's items, so a worker always finds it
				// in the last slot. For example, `gainAchievement` adds three items, so its client
				// sits at index 3.
				HttpClient httpClient = new HttpClient();
				paramsArr.add(httpClient);
					// With no flag or with true, the worker runs on the pool; with false, it runs
					// on the caller's thread before this method returns.
					if (args.length == 0||args[0]) {
						
						Runnable task = new Runnable() {
							@Override
							public void run() {
								try {
									// The asynchronous path invokes on the given object, casting
									// it to `Weibo` when it is not a `Wyx`; the synchronous path
									// always invokes on the singleton.
									if (object instanceof Wyx) {
										method.invoke(((Wyx) object), paramsArr);
									} else {
										method.invoke(((Weibo) object), paramsArr);
									}
								} catch (IllegalArgumentException e) {
									// An exception thrown inside a worker arrives wrapped in
									// `InvocationTargetException` and is only printed, so the
									// listener hears nothing unless the worker itself called it.
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								}
								 
							}
						};

						((ExecutorService) executor).submit(task);
					} else {
						try {
							method.invoke(Wyx.wyx, paramsArr);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
			}catch(Exception e){
				// Lookup failures, the extra-flag check and any other exception end here with no
				// callback.
				return;
			}
			
	}

	
	/** 获取指定用户的个人信息
	 * Api地址：http://api.weibo.com/game/1/user/show.json
	 * 此接口需要登录
	 * 
	 * @param uid
	 * @param weiboDialogListener
	 */
	public void getUserInfo(
			String uid, WeiboAuthListener weiboDialogListener, boolean... args) {
		// Asks for one user's profile, identified by the uid plus the app key and session key.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("session_key", sessionKey));
		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "getUserInfo_get", paramsArr, args);
	}

	/**
	 * Items are read in the same order `getUserInfo` added them, and the client comes last.
	 */
	private void getUserInfo_get(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		try {
			Response response = httpClient.get("http://api.weibo.com/game/1/user/show.json", params);
			JSONObject jsonObject = response.asJSONObject();
			String errorCode = jsonObject.optString(ERRORCODE_WORD);
			if (TextUtils.isEmpty(errorCode)) {
				Bundle bundle = new Bundle();
				// Each `userinfoKeys` field is copied as a string; `optString` gives "" for a
				// missing key.
				for (int i = 0; i < userinfoKeys.length; i++) {
					bundle.putString(userinfoKeys[i],
							jsonObject.optString(userinfoKeys[i]));
				}

				weiboDialogListener.onComplete(bundle);
			} else {
				String errorMsg = jsonObject.optString(ERRORMSG_WORD);
				// The numeric error code becomes the exception's status code, which is what
				// `isSessionOverdue` checks.
				weiboDialogListener.onError(new HttpException(errorMsg, Integer
						.valueOf(errorCode).intValue()));
			}
		} catch (HttpException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}
	}

	
	/** 获取当前用户安装游戏的好友个人信息列表
	 * Api地址：http://api.weibo.com/game/1/user/app_friends.json
	 * 此接口需要登录
	 * 
	 * @param weiboDialogListener
	 */
	public void getAppFriendInfos(WeiboAuthListener weiboDialogListener,
			boolean... args) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("session_key", sessionKey));
		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "getAppFriendInfos_get",
				paramsArr, args);
	}

	/**
	 * Key of the Bundle array that `getAppFriendInfos` returns.
	 */
	static public String GETAPPFRIENDINFOS_INFOS_KEY = "users";

	private void getAppFriendInfos_get(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		try {
			JSONObject jsonObject = httpClient.get(
					"http://api.weibo.com/game/1/user/app_friends.json", params).asJSONObject();
			String errorCode = jsonObject.optString(ERRORCODE_WORD);
			if (TextUtils.isEmpty(errorCode)) {
				// The response is an object whose values are user objects; each value must be an
				// object, or `getJSONObject` throws and the listener gets the `JSONException`.
				Iterator<?> it = jsonObject.keys();
				ArrayList<Bundle> arrayList = new ArrayList<Bundle>();
				while (it.hasNext()) {
					String key = it.next().toString();
					JSONObject jsonObject2 = jsonObject.getJSONObject(key);
					Bundle bundle = new Bundle();
					for (int i = 0; i < userinfoKeys.length; i++) {
						bundle.putString(userinfoKeys[i],
								jsonObject2.optString(userinfoKeys[i]));
					}
					arrayList.add(bundle);
				}
				// `toArray` fills the pre-sized array, giving a `Bundle[]` that can be stored as a
				// parcelable array.
				Bundle[] list = new Bundle[arrayList.size()];
				list = (Bundle[]) arrayList.toArray(list);

				Bundle bundle = new Bundle();
				bundle.putParcelableArray(GETAPPFRIENDINFOS_INFOS_KEY, list);

				weiboDialogListener.onComplete(bundle);
			} else {
				String errorMsg = jsonObject.optString(ERRORMSG_WORD);
				weiboDialogListener.onError(new HttpException(errorMsg, Integer
						.valueOf(errorCode).intValue()));
			}
		} catch (HttpException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} catch (JSONException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}
	}

	
	/** 获取当前用户安装游戏的好友ID列表
	 * Api地址：http://api.weibo.com/game/1/user/app_friend_ids.json
	 * 此接口需要登录
	 * 
	 * @param weiboDialogListener
	 */
	public void getAppFriendIds(WeiboAuthListener weiboDialogListener,
			boolean... args) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("session_key", sessionKey));
		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "getAppFriendIds_get", paramsArr, args);
	}

	/**
	 * Key of the String array of friend ids returned by `getAppFriendIds`.
	 */
	static public String GETAPPFRIENDIDS_IDS_KEY = "ids";

	private void getAppFriendIds_get(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		// Declared outside the try so the JSON catch below can look at the raw body.
		String result = null;
		try {
			Response response = httpClient.get(
					"http://api.weibo.com/game/1/user/app_friend_ids.json", params);
			result = response.asString();
			// A successful body is a bare JSON array. An error body is an object, so this parse
			// throws and the catch parses it again as an object.
			JSONArray jsonArray = new JSONArray(result);
			Bundle bundle = new Bundle();
			String[] ids = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				ids[i] = jsonArray.get(i).toString();
			}

			bundle.putStringArray(GETAPPFRIENDIDS_IDS_KEY, ids);
			weiboDialogListener.onComplete(bundle);
		} catch (HttpException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} catch (JSONException e) {
			// For example, a body with "error_code" "10006" becomes an `HttpException` with status
			// 10006; an object without a code, or text that is not JSON, gives the generic
			// invalid-response error.
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = jsonObject.optString(ERRORCODE_WORD);
				String errorMsg = jsonObject.optString(ERRORMSG_WORD);
				if (TextUtils.isEmpty(errorCode)) {
					weiboDialogListener.onError(new HttpException("返回值非法"));
				} else {
					weiboDialogListener.onError(new HttpException(errorMsg,
							Integer.valueOf(errorCode).intValue()));
				}
			} catch (JSONException e1) {
				weiboDialogListener.onError(new HttpException("返回值非法"));
			}
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}

	}

	/**
	 * Keys of the friend-id result: the ids array and the total count as a string.
	 */
	public static String GETFRIENDIDS_IDS_KEY = "ids";
	public static String GETFRIENDIDS_TOTAL_NUMBER_KEY = "total_number";

	
	/** 获取当前登录用户的所有关注用户的用户ID部分列表
	 * Api地址：http://api.weibo.com/game/1/user/friend_ids.json
	 * 此接口需要登录
	 * 
	 * @param weiboDialogListener
	 */
	public void getFriendIds(int page, int count,
			WeiboAuthListener weiboDialogListener, boolean... args) {
		// Page and count are sent as given, with no range checks.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("count", String.valueOf(count)));
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("session_key", sessionKey));
		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "getFriendIds_get", paramsArr, args);
	}

	private void getFriendIds_get(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		try {
			Response response = httpClient.get(
					"http://api.weibo.com/game/1/user/friend_ids.json", params);
			JSONObject jsonObject = response.asJSONObject();
			String errorCode = jsonObject.optString(ERRORCODE_WORD);
			if (TextUtils.isEmpty(errorCode)) {
				Bundle bundle = new Bundle();
				// Ids from the "ids" array are turned into strings; "total_number" is copied as
				// text.
				JSONArray jsonArray = jsonObject.optJSONArray("ids");
				String[] ids = new String[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					ids[i] = jsonArray.get(i).toString();
				}

				bundle.putStringArray(GETFRIENDIDS_IDS_KEY, ids);
				bundle.putString(GETFRIENDIDS_TOTAL_NUMBER_KEY, jsonObject.optString(GETFRIENDIDS_TOTAL_NUMBER_KEY));
				
				weiboDialogListener.onComplete(bundle);
			} else {
				String errorMsg = jsonObject.optString(ERRORMSG_WORD);
				weiboDialogListener.onError(new HttpException(errorMsg, Integer
						.valueOf(errorCode).intValue()));
			}
		} catch (HttpException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}
	}

	
	/** 下订单
	 * Api地址：http://i.game.weibo.cn/pay.php
	 * 此接口需要登录
	 * @param amount 订单金额
	 * @param desc 订单描述
	 * @param weiboDialogListener 调起下订单接口
	 */
	public void placeOrder(long amount, String desc,
			WeiboAuthListener weiboDialogListener, boolean... args) {
		// Order parameters are signed: `encodeUrl3` combines the list with the secret, the result
		// is hashed with SHA-1, and the lower-case hex is added last. Anything added after that
		// step is not covered by the signature.
		String subString = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("method", "order"));
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
		params.add(new BasicNameValuePair("desc", desc));
		// `getUserId` may reload the uid from the preferences if the field is empty.
		params.add(new BasicNameValuePair("uid", getUserId()));
		params.add(new BasicNameValuePair("sessionkey", sessionKey));
		// Channel id from metadata, with the "WYX_" prefix stripped as in `checkVersion`.
		String from = "";
		try {
			from = MetadataUtils.getMetadata(appContext,
					"WYX_CHANNEL");
			from = from.substring("WYX_".length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add(new BasicNameValuePair("from", from));

		subString = WyxUtil.encodeUrl3(params, appScrect);
		subString = EncryptUtil.getSHA1(subString);
		params.add(new BasicNameValuePair("signature", subString.toLowerCase()));

		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);

		executeFunction(Wyx.class, wyx, "placeOrder_get", paramsArr, args);
	}

	/**
	 * This endpoint reports errors through a non-blank "code" with the text under "error_message",
	 * not through the `error_code` key the other workers use.
	 */
	private void placeOrder_get(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener payweiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient payhttpClient = (HttpClient) paramsArr.get(paramsIndex++);
		try {
			Response response = payhttpClient.get("http://i.game.weibo.cn/pay.php",
					params);
			JSONObject jsonObj = response.asJSONObject();
			String code = jsonObj.optString("code");
			if (!StringUtils.isBlank(code)) {
				payweiboDialogListener.onError(new HttpException(jsonObj.optString("error_message"),
						Integer.valueOf(code).intValue()));
				return;
			}

			// These parameters make the query string of the payment page.
			Bundle params1 = new Bundle();
			String order_id = JSONUtils.getString(jsonObj, "order_id");
			params1.putString("order_id", order_id);
			params1.putString("sessionkey", Wyx.getInstance().getSessionKey());

			// The payment page is given `RU` as its return address.
			params1.putString("ru", RU);
			// The page URL has the form base + "?method=page&" + encoded parameters.
			StringBuffer sb = new StringBuffer();
			sb.append("http://i.game.weibo.cn/pay.php")
					.append("?method=page").append("&")
					.append(WyxUtil.encodeUrl(params1));

			// The caller gets the order id and the full payment URL under `ORDER_ID_KEY` and
			// `PAY_URL_KEY`.
			Bundle bundle = new Bundle();
			bundle.putString(ORDER_ID_KEY, order_id);
			bundle.putString(PAY_URL_KEY, sb.toString());
			

			payweiboDialogListener.onComplete(bundle);
		} catch (HttpException e) {
			payweiboDialogListener.onError(e);
		} finally {
			payhttpClient.getThreadSafeClientConnManager().shutdown();
		}

	}

	/**
	 * 调用起 placeOrder的接口，会返回2个元素，一个是订单号，一个是支付页面的url
	 */
	static public String ORDER_ID_KEY = "order_id_key";
	/**
	 * Key of the payment page URL returned by `placeOrder`.
	 */
	static public String PAY_URL_KEY = "pay_url_key";

	/**查询订单
	 * Api地址：http://i.game.weibo.cn/pay.php
	 * 此接口需要登录
	 * @param order_id 订单号
	 * @param weiboDialogListener 调用查询订单接口
	 */
	public void queryOrder(
			String order_id, 
			WeiboAuthListener weiboDialogListener,
			boolean... args) {
		// Only the method, order id and session key are sent; no app key and no signature.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("method", "query"));
		params.add(new BasicNameValuePair("order_id", order_id));
		params.add(new BasicNameValuePair("sessionkey", sessionKey));
		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "queryOrder_get", paramsArr, args);
	}

	/**
	 * As with order creation, a non-empty "code" means failure; on success the five order fields
	 * are copied as strings.
	 */
	private void queryOrder_get(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient client = (HttpClient) paramsArr.get(paramsIndex++);
		try {

			Response response = client.get("http://i.game.weibo.cn/pay.php",
					params);
			JSONObject jsonObj = response.asJSONObject();

			String errorCode = jsonObj.optString("code");
			if (TextUtils.isEmpty(errorCode)) {
				Bundle bundle = new Bundle();
				bundle.putString("order_id", jsonObj.optString("order_id"));
				bundle.putString("amount", jsonObj.optString("amount"));
				bundle.putString("order_uid", jsonObj.optString("order_uid"));
				bundle.putString("order_status",
						jsonObj.optString("order_status"));
				bundle.putString("actual_amount",
						jsonObj.optString("actual_amount"));
				

				weiboDialogListener.onComplete(bundle);
			} else {
				String errorMsg = jsonObj.optString("error_message");
				weiboDialogListener.onError(new HttpException(errorMsg, Integer
						.valueOf(errorCode).intValue()));
			}

		} catch (HttpException e) {
			weiboDialogListener.onError(e);
		}

	}
	
	
	

	/**
	 * Keys of the friend-profile result: the Bundle array and the total count.
	 */
	public static String GETFRIENDINFOS_INFOS_KEY = "infos";
	public static String GETFRIENDINFOS_TOTAL_NUMBER_KEY = "total_number";
	
	/** 获取当前登录用户所关注用户的个人信息列表
	 * Api地址：http://api.weibo.com/game/1/user/friends.json
	 * 此接口需要登录
	 * @param weiboDialogListener
	 */
	public void getFriendInfos(int page, int count,
			WeiboAuthListener weiboDialogListener, boolean... args) {
		// "trim" is always sent as "0".
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("count", String.valueOf(count)));
		params.add(new BasicNameValuePair("trim", String.valueOf(0)));
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("session_key", sessionKey));
		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "getFriendInfos_get",
				paramsArr, args);
	}
	private void getFriendInfos_get(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		try {
			JSONObject jsonObject = httpClient.get(
					"http://api.weibo.com/game/1/user/friends.json", params).asJSONObject();
			String errorCode = jsonObject.optString(ERRORCODE_WORD);
			if (TextUtils.isEmpty(errorCode)) {

				// Each element of the "users" array must be an object; otherwise `getJSONObject`
				// throws and the listener gets the `JSONException`.
				JSONArray jsonArray = jsonObject.optJSONArray("users");
				Bundle[] list = new Bundle[jsonArray.length()];
				JSONObject jsonObject2=null;
				for (int j = 0; j < jsonArray.length(); j++) {
					jsonObject2 = jsonArray.getJSONObject(j);
					Bundle bundle = new Bundle();
					for (int i = 0; i < userinfoKeys.length; i++) {
						bundle.putString(userinfoKeys[i],
								jsonObject2.optString(userinfoKeys[i]));
					}
					list[j] = bundle;
				}
				Bundle bundle=new Bundle();
				bundle.putString(GETFRIENDINFOS_TOTAL_NUMBER_KEY, jsonObject.optString(GETFRIENDINFOS_TOTAL_NUMBER_KEY));
				bundle.putParcelableArray(GETFRIENDINFOS_INFOS_KEY, list);
				
				weiboDialogListener.onComplete(bundle);
			} else {
				String errorMsg = jsonObject.optString(ERRORMSG_WORD);
				weiboDialogListener.onError(new HttpException(errorMsg, Integer
						.valueOf(errorCode).intValue()));
			}
		} catch (HttpException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} catch (JSONException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}
	}

	
	/** 检测登录用户与另外一个用户是否为好友关系
	 * Api地址：http://api.weibo.com/game/1/user/are_friends.json
	 * 此接口需要登录
	 * @param uid1被检测用户ID
	 * @param uid2被检测用户ID
	 * @param weiboDialogListener
	 */
	public void isFriend(String uid1, String uid2,
			WeiboAuthListener weiboDialogListener, boolean... args) {
		// Checks whether two given users are friends, using the app key and session key.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("session_key", sessionKey));
		params.add(new BasicNameValuePair("uid1", uid1));
		params.add(new BasicNameValuePair("uid2", uid2));
		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "isFriend_get", paramsArr, args);
	}

	/**
	 * Keys of the friendship result: both uids as strings and a boolean flag.
	 */
	public static String ISFRIEND_UID1_KEY = "uid1";
	public static String ISFRIEND_UID2_KEY = "uid2";
	public static String ISFRIEND_ISFRIEND_KEY = "isfriend";

	private void isFriend_get(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		try {
			JSONObject jsonObject = httpClient.get(
					"http://api.weibo.com/game/1/user/are_friends.json", params).asJSONObject();
			String errorCode = jsonObject.optString(ERRORCODE_WORD);
			if (TextUtils.isEmpty(errorCode)) {
				Bundle bundle = new Bundle();
				bundle.putString(ISFRIEND_UID1_KEY, jsonObject.optString(ISFRIEND_UID1_KEY));
				bundle.putString(ISFRIEND_UID2_KEY, jsonObject.optString(ISFRIEND_UID2_KEY));
				// Only the string "0" gives false; any other value gives true.
				if(jsonObject.optString("flag").equals("0")){
					bundle.putBoolean(ISFRIEND_ISFRIEND_KEY, false);
				}
				else{
					bundle.putBoolean(ISFRIEND_ISFRIEND_KEY, true);
				}
				weiboDialogListener.onComplete(bundle);
			} else {
				String errorMsg = jsonObject.optString(ERRORMSG_WORD);
				weiboDialogListener.onError(new HttpException(errorMsg, Integer
						.valueOf(errorCode).intValue()));
			}
		} catch (HttpException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}
	}

	/**
	 * Key of the Bundle array returned by `activeFansList`.
	 */
	public static String GETACTIVEFANS_INFOS_KEY = "activefans_infos";

	/** 指定用户的活跃粉丝列表
	 * Api地址：http://api.weibo.com/game/1/friendships/followers_active.json
	 * 此接口需要登录
	 */
	public void activeFansList(String uid, int count,
			WeiboAuthListener weiboDialogListener, boolean... args) {
		// Clamps count: a negative value becomes 20 and anything over 200 becomes 200, while 0 to
		// 200 pass unchanged. For example, -5 gives 20, 500 gives 200 and 0 stays 0.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("session_key", sessionKey));
		params.add(new BasicNameValuePair("uid", uid));
		if (count < 0) {
			count = 20;
		} else if (count > 200) {
			count = 200;
		}
		params.add(new BasicNameValuePair("count", String.valueOf(count)));
		// The timestamp is added before the signature so the hash covers it.
		params.add(new BasicNameValuePair("timestamp",
				String.valueOf(WyxUtil.getTimestamp())));
		// The signature is the SHA-1 of the encoded parameters with the secret appended, in
		// lower-case hex. It is added last, and several later methods repeat this pattern.
		String encodeUrl = WyxUtil.encodeUrl(params);
		encodeUrl = new StringBuilder(String.valueOf(encodeUrl)).append(
				appScrect).toString();
		WyxSha1Util sha = new WyxSha1Util();
		String sha1signature = sha.getDigestOfString(encodeUrl.getBytes());
		params.add(new BasicNameValuePair("signature", sha1signature
				.toLowerCase()));
		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "activeFansList_get",
				paramsArr, args);
	}

	/**
	 * Same steps as the other user-list workers: each object in "users" becomes a Bundle of
	 * `userinfoKeys` strings.
	 */
	private void activeFansList_get(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		try {
			JSONObject jsonObject = httpClient.get(
					"http://api.weibo.com/game/1/friendships/followers_active.json", params).asJSONObject();
			String errorCode = jsonObject.optString(ERRORCODE_WORD);
			if (TextUtils.isEmpty(errorCode)) {
				JSONArray jsonArray=jsonObject.optJSONArray("users");
				Bundle[] list = new Bundle[jsonArray.length()];
				for(int j=0;j<jsonArray.length();j++)
				{
					JSONObject jsonObject2=jsonArray.getJSONObject(j);
					Bundle bundle = new Bundle();
					for (int i = 0; i < userinfoKeys.length; i++) {
						bundle.putString(userinfoKeys[i],
								jsonObject2.optString(userinfoKeys[i]));
					}
					list[j]=bundle;
				}
				Bundle bundle = new Bundle();
				bundle.putParcelableArray(GETACTIVEFANS_INFOS_KEY, list);

				weiboDialogListener.onComplete(bundle);
			} else {
				String errorMsg = jsonObject.optString(ERRORMSG_WORD);
				weiboDialogListener.onError(new HttpException(errorMsg, Integer
						.valueOf(errorCode).intValue()));
			}
		} catch (HttpException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} catch (JSONException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}
	}

	/**
	 * Keys of the optional search parameters, which also name the request fields.
	 */
	public static String GETWIKISER_INFOS_KEY = "wikiser_infos";
	public static String WIKIPARAMKEY_RANGE = "range";
	public static String WIKIPARAMKEY_TIME = "time";
	public static String WIKIPARAMKEY_SORTTYPE = "sort_type";
	public static String WIKIPARAMKEY_PAGE = "page";
	public static String WIKIPARAMKEY_COUNT = "count";
	public static String WIKIPARAMKEY_BASEAPP="base_app";
	/**
	 * Holds options set through `wikisearchbundle`; the next `wikiSearch` uses them and then
	 * clears them, so they apply to one search only.
	 */
	private static Bundle wikisearchbundle =null;

	/** 获取安装当前游戏的微博用户中，特定地域用户的个人资料
	 * Api地址：http://api.weibo.com/game/1/search/geo_users.json
	 * 此接口需要登录
	 */
	public void wikiSearch(Float longitude,
			Float latitude, WeiboAuthListener weiboDialogListener,
			boolean... args) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("session_key", sessionKey));
		params.add(new BasicNameValuePair("longitude", longitude.toString()));
		params.add(new BasicNameValuePair("latitude", latitude.toString()));

		// Only the keys that were stored are sent, in this fixed order, and they come before the
		// timestamp so the signature covers them.
		if(wikisearchbundle!=null&&wikisearchbundle.size()>0){
			String keystr[]={WIKIPARAMKEY_RANGE,WIKIPARAMKEY_TIME,WIKIPARAMKEY_SORTTYPE,
					WIKIPARAMKEY_PAGE,WIKIPARAMKEY_COUNT,WIKIPARAMKEY_BASEAPP};
			String valueString =null;
			for( int i=0 ;i<keystr.length;i++){
				valueString = wikisearchbundle.getString(keystr[i]);
				if(valueString!=null){
					params.add(new BasicNameValuePair(keystr[i], valueString));
				}
			}
			// Cleared after use, so a later search without new options sends none.
			wikisearchbundle.clear();
		}
		
		params.add(new BasicNameValuePair("timestamp",
				String.valueOf(WyxUtil.getTimestamp())));
		String encodeUrl = WyxUtil.encodeUrl(params);
		encodeUrl = new StringBuilder(String.valueOf(encodeUrl)).append(
				appScrect).toString();
		WyxSha1Util sha = new WyxSha1Util();
		String sha1signature = sha.getDigestOfString(encodeUrl.getBytes());
		params.add(new BasicNameValuePair("signature", sha1signature
				.toLowerCase()));
		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "wikiSearch_get", paramsArr, args);
	}
	
	/**
	 * Stores the options for the next `wikiSearch`. Values of zero or less are left out. Range is
	 * capped at 11132, any positive sort type becomes 1, and count is capped at 50. For example,
	 * (20000, 0, 3, 2, 80, true) stores range "11132", sort_type "1", page "2", count "50" and
	 * base_app "1"; time is left out.
	 */
	public void wikisearchbundle(int range,int time, int sort_type,int page,int count, Boolean base_app ){
		int[] args={range,time,sort_type,page,count};
		if(args!=null&&args.length>=1){
			
			if(wikisearchbundle==null){
				wikisearchbundle = new Bundle();
			}
			else{
				// Old options are removed first, so each call replaces the whole set.
				if(wikisearchbundle.size()>0){
					wikisearchbundle.clear();
				}
			}
			
			int inum =0;
			String keyString= null;
			for( int i=0;i<args.length;i++ ){
				inum = args[i];
				if(inum>0){
					switch(i){
						case 0://用户所在范围
						if(inum>11132){
							inum = 11132;
						}
						keyString = WIKIPARAMKEY_RANGE;
						break;
					case 1: // 更新时间
						keyString = WIKIPARAMKEY_TIME;
						break;
					case 2: // 排序方式
						if(inum>0){
							inum =1;
						}
						keyString = WIKIPARAMKEY_SORTTYPE;
						break;
					case 3: //页码
						if(inum==0){
							inum = 1;
						}
						 keyString = WIKIPARAMKEY_PAGE;
						 break ;
					case 4: // 返回数量
						if(inum>50){
							inum = 50;
						}
						 keyString = WIKIPARAMKEY_COUNT;
						break;
					}
					
					wikisearchbundle.putString(keyString, String.valueOf(inum));
				}
			}		
		}
		
		// Always written, as "1" or "0", whatever the numeric values were.
		if( base_app){
			wikisearchbundle.putString(WIKIPARAMKEY_BASEAPP, "1");
		}else {
			wikisearchbundle.putString(WIKIPARAMKEY_BASEAPP, "0");
		}
	}
	
	/**
	 * Same steps as the other user-list workers, with the result stored under
	 * `GETWIKISER_INFOS_KEY`.
	 */
	private void wikiSearch_get(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		try {
			JSONObject jsonObject = httpClient.get(
					"http://api.weibo.com/game/1/search/geo_users.json", params).asJSONObject();
			String errorCode = jsonObject.optString(ERRORCODE_WORD);
			if (TextUtils.isEmpty(errorCode)) {
				JSONArray jsonArray=jsonObject.optJSONArray("users");
				Bundle[] list = new Bundle[jsonArray.length()];
				for(int j=0;j<jsonArray.length();j++)
				{
					JSONObject jsonObject2=jsonArray.getJSONObject(j);
					Bundle bundle = new Bundle();
					for (int i = 0; i < userinfoKeys.length; i++) {
						bundle.putString(userinfoKeys[i],
								jsonObject2.optString(userinfoKeys[i]));
					}
					list[j]=bundle;
				}
				Bundle bundle = new Bundle();
				bundle.putParcelableArray(GETWIKISER_INFOS_KEY, list);

				weiboDialogListener.onComplete(bundle);
			} else {
				String errorMsg = jsonObject.optString(ERRORMSG_WORD);
				weiboDialogListener.onError(new HttpException(errorMsg, Integer
						.valueOf(errorCode).intValue()));
			}
		} catch (HttpException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} catch (JSONException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}
	}
	
	
	/**
	 * The user fields that every profile worker copies into its Bundles; adding a key here adds it
	 * to all of those results.
	 */
	private final static String[] userinfoKeys = { "id", "screen_name",
		"location", "url", "profile_image_url", "gender", "followers_count",
		"friends_count", "statuses_count" };


	// 查找手机通讯录中好友的微博信息
	public static String[] phonenum_WebInfo = { "phone", "flag", "id", "name",
			"profile_image_url", "description", "status_text",
			"status_created_at" };
	/**
	 * Key under which the contact lookup returns the raw response text.
	 */
	public static String PHONENUMWEB_INFOS_KEY = "phonenumweb_infos";

	/**
	 *  
	 * Api地址：https://api.weibo.com/2/proxy/mcp/contact/by_phones.json
	 */
	public void phonenumWebFansList(String phonemodels, String phones,
			WeiboAuthListener weiboDialogListener, boolean... args) {
		// Uses the Weibo access token rather than the game session key. The client identifier has
		// the form model + "__" + package + "__" + SDK version, for example
		// "X1__com.example.game__1.0".
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		ArrayList<BasicNameValuePair> headparam = new ArrayList<BasicNameValuePair>();

		params
				.add(new BasicNameValuePair(
						"access_token", accessToken));
		// 客户端信息：格式为“手机型号__包名__版本”。
		String productName = appContext.getPackageName();
		String productversion = WyxConfig.WYX_VERSION;
		String client_ua = new StringBuilder(String.valueOf(phonemodels))
				.append("__").append(productName).append("__")
				.append(productversion).toString();
		params.add(new BasicNameValuePair("client_ua", client_ua));
		params.add(new BasicNameValuePair("phones", phones));

		// 签名信息：两段密钥拼接后取32位MD5
		String productId = "YOUR_PRODUCT_TAG";
		String sourceyear = "YOUR_SOURCE_KEY";
		// Two strings are joined and hashed into a 32-character MD5 hex string, which is sent as a
		// header, not as a form field.
		String signature = new StringBuilder(String.valueOf(productId)).append(
				sourceyear).toString();
		signature = toMD5(signature, true);
		headparam.add(new BasicNameValuePair("signature", signature));

		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		// Because the header list is third, this worker finds its client at index 3.
		paramsArr.add(headparam);
		executeFunction(Wyx.class, wyx, "phonenumWebFansList_post", paramsArr,
				args);
	}

	private void phonenumWebFansList_post(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		ArrayList<BasicNameValuePair> headparam = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		// The `HttpClient` returned by `SSLClient.getSSLClient` replaces the one from
		// `executeFunction`, and it is the one used and shut down below.
		httpClient = SSLClient.getSSLClient(httpClient);
		try {
			String result = httpClient.post(
					"https://api.weibo.com/2/proxy/mcp/contact/by_phones.json", params, headparam)
					.asString();
			Bundle bundle = new Bundle();
			bundle.putString(PHONENUMWEB_INFOS_KEY, result);
			weiboDialogListener.onComplete(bundle);
		} catch (HttpException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}
	}

	// 发送微博
	// 辅助变量
	public static String WEIBOJASONSTRING_KEY = "weibojsonstring_key";
	/**
	 * Posting options set by `getWeiboInfo`. `sendTextWeibo` reads them but does not clear them,
	 * so they stay in effect for later posts until the next `getWeiboInfo`.
	 */
	private static Bundle _weiboInfo=null;
	/** 发送微博的配置信息
	 */
	public void getWeiboInfo(	int visible,	//微博的可见性，为3时需指定分组
			String list_id, //分组ID，仅当visible为3时生效
			float lat,	//纬度
			float flong,	//经度
			String annotations	//元数据，json字串
		)
	{
		//每次设置前清空
		if(_weiboInfo==null){
			// Created on first use; later calls clear it so no value from an earlier call
			// survives.
			_weiboInfo = new Bundle();
		}
		else{
			if(_weiboInfo.size()>0){
				
				_weiboInfo.clear();
			}
		}
		_weiboInfo.putString("visible", String.valueOf(visible));
		// visible 如果visible为3 
		if(visible ==3){
			// The list id is kept only when visibility is 3; for any other value, the clear above
			// drops it.
			_weiboInfo.putString("list_id", list_id);
		}
		// Coordinates are stored as float strings, for example 39.9f gives "39.9"; a null
		// annotations value is not sent later.
		_weiboInfo.putString("lat", String.valueOf(lat));
		_weiboInfo.putString("long", String.valueOf(flong));
		_weiboInfo.putString("annotations", annotations);
		
	}

	/** 发送一条文字微博
	 * Api地址：http://api.weibo.com/game/1/statuses/update.json
	 * 此接口需要登录
	 */
	
	public void sendTextWeibo( String _status,
			WeiboAuthListener weiboDialogListener, boolean... args) {

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("session_key", sessionKey));
		// 去除信息中的空格
		params.add(new BasicNameValuePair("status", _status.replaceAll(" ", "")));
		// 非必要
		if(_weiboInfo!=null){
			if(_weiboInfo.getString("visible")!=null){
				params.add(new BasicNameValuePair("visible", _weiboInfo.getString("visible")));
			}
			if(_weiboInfo.getString("list_id")!=null){
				params.add(new BasicNameValuePair("list_id", _weiboInfo.getString("list_id")));
			}
			if(_weiboInfo.getString("lat")!=null){
				params.add(new BasicNameValuePair("lat", _weiboInfo.getString("lat")));
			}
			if(_weiboInfo.getString("long")!=null){
				params.add(new BasicNameValuePair("long", _weiboInfo.getString("long")));
			}
			if(_weiboInfo.getString("annotations")!=null){
				params.add(new BasicNameValuePair("annotations", _weiboInfo.getString("annotations")));
			}
		}
		params.add(new BasicNameValuePair("timestamp",
				String.valueOf(WyxUtil.getTimestamp())));
		String encodeUrl = WyxUtil.encodeUrl(params);
		encodeUrl = new StringBuilder(String.valueOf(encodeUrl)).append(
				appScrect).toString();
		WyxSha1Util sha = new WyxSha1Util();
		String sha1signature = sha.getDigestOfString(encodeUrl.getBytes());
		params.add(new BasicNameValuePair("signature", sha1signature
				.toLowerCase()));

		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "sendTextWeibo_post", paramsArr, args);
	}

	/**
	 * On success the caller gets the whole JSON response as text under `WEIBOJASONSTRING_KEY`.
	 */
	public void sendTextWeibo_post(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		try {
			JSONObject jsonObject = httpClient.post(
					"http://api.weibo.com/game/1/statuses/update.json", params).asJSONObject();
			String errorCode = jsonObject.optString(ERRORCODE_WORD);
			if (TextUtils.isEmpty(errorCode)) {
				Bundle bundle = new Bundle();
				bundle.putString(WEIBOJASONSTRING_KEY, jsonObject.toString());
				weiboDialogListener.onComplete(bundle);
			} else {
				String errorMsg = jsonObject.optString(ERRORMSG_WORD);
				weiboDialogListener.onError(new HttpException(errorMsg, Integer
						.valueOf(errorCode).intValue()));
			}
		} catch (HttpException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}
	}

	// 发送微游戏提醒
	public static String NOTICE_KEY = "notice";
	/**
	 * Builds the notice-specific fields; `issuednotice` adds the common ones and the signature.
	 */
	public ArrayList<BasicNameValuePair> makenoticeContent( String devid, String tpl_id ,
			String uids ,   String action_url ) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("devId", devid));
		params.add(new BasicNameValuePair("uids", uids));
		params.add(new BasicNameValuePair("tpl_id", tpl_id));
		params.add(new BasicNameValuePair("action_url", action_url));
		return params;
	}
	
	/**发送微游戏提醒
	 * Api地址：http://api.weibo.com/game/1/notice/sendNotice.json
	 * 此接口需要登录
	 */
	public void issuednotice(ArrayList<BasicNameValuePair> params,
			WeiboAuthListener weiboDialogListener, boolean... args) {

		// 公共参数
		params.add(new BasicNameValuePair("source", appKey));
		// The list passed in is changed in place; a list reused for a second call would already
		// hold the old source, timestamp and signature, and those would go into the new hash.
		params.add(new BasicNameValuePair("timestamp",
				String.valueOf(WyxUtil.getTimestamp())));
		String encodeUrl = WyxUtil.encodeUrl(params);
		encodeUrl = new StringBuilder(String.valueOf(encodeUrl)).append(
				appScrect).toString();
		WyxSha1Util sha = new WyxSha1Util();
		String sha1signature = sha.getDigestOfString(encodeUrl.getBytes());
		params.add(new BasicNameValuePair("signature", sha1signature
				.toLowerCase()));

		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "issuednotice_post", paramsArr, args);
	}
	
	/**
	 * Success returns the whole response as text; an error message has the form "code:text".
	 */
	public void issuednotice_post( ArrayList<Object> paramsArr ) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		try {
			JSONObject jsonObject = httpClient.post(
					"http://api.weibo.com/game/1/notice/sendNotice.json", params).asJSONObject();
			String errorCode = jsonObject.optString(ERRORCODE_WORD);
			if (TextUtils.isEmpty(errorCode)) {
				Bundle bundle = new Bundle();
				
				bundle.putString(NOTICE_KEY, jsonObject.toString());
				weiboDialogListener.onComplete(bundle);
			} else {
				String errorMsg = jsonObject.optString(ERRORMSG_WORD);
				weiboDialogListener.onError(new HttpException(errorCode + ":"
						+ errorMsg));
			}

		} catch (HttpException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}
	}
	
	
	/**
	 * Key under which the achievement worker returns the achievement id it sent.
	 */
	public static String GAINACHIEVEMENTID_KEY = "gainachievementid_key";
	
	/** 获取成就
	 * 根据成就ID对用户的成就数据进行更新。
	 * Api地址：http://api.weibo.com/game/1/achievements/set.json
	 * @param weiboDialogListener
	 */
	public void gainAchievement(String achv_id, WeiboAuthListener weiboDialogListener,
			boolean... args) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("session_key", sessionKey));
		params.add(new BasicNameValuePair("achv_id", achv_id));
		// platform
		params.add(new BasicNameValuePair("platform_id", "4"));
		// timestamp
		params.add(new BasicNameValuePair("timestamp",
				String.valueOf(WyxUtil.getTimestamp())));
		
	
		String encodeUrl = WyxUtil.encodeUrl(params);
		encodeUrl = new StringBuilder(String.valueOf(encodeUrl)).append(
				appScrect).toString();
		WyxSha1Util sha = new WyxSha1Util();
		String sha1signature = sha.getDigestOfString(encodeUrl.getBytes());
		params.add(new BasicNameValuePair("signature", sha1signature
				.toLowerCase()));
		

		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		// The achievement id goes into slot 2, so the worker can return it; the client then sits
		// at index 3.
		paramsArr.add(achv_id);
		executeFunction(Wyx.class, wyx, "gainAchievement_post", paramsArr, args);
	}
	private void gainAchievement_post(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		// Reads the id in the same position it was added, just before the client.
		String achv_id=(String)paramsArr.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		try {
			JSONObject jsonObject = httpClient.post(
					"http://api.weibo.com/game/1/achievements/set.json", params).asJSONObject();
			String errorCode = jsonObject.optString(ERRORCODE_WORD);
			if (TextUtils.isEmpty(errorCode)) {
				Bundle bundle = new Bundle();
				bundle.putString(GAINACHIEVEMENTID_KEY, achv_id);
				weiboDialogListener.onComplete(bundle);
			} else {
				String errorMsg = jsonObject.optString(ERRORMSG_WORD);
				weiboDialogListener.onError(new HttpException(errorMsg, Integer
						.valueOf(errorCode).intValue()));
			}
			
		} catch (HttpException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}
	}
	/**
	 * Key under which a sent private message comes back as JSON text.
	 */
	public static String SENDPRIVATEMESSAGE_KEY="sendprivatemessage_key";
	/** 发送私信
	 * 根据用户ID将一条私信发送给该用户
	 * Api地址：http://game.weibo.com/api/1/direct_messages/create.json
	 * @param weiboDialogListener
	 */
	public void  sendPrivateMessage ( WeiboAuthListener weiboDialogListener, 
			String uid, String text,boolean... args ){
		// Sends a private message to one user, signed the same way as the other calls.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("timestamp",
				String.valueOf(WyxUtil.getTimestamp())));
		params.add(new BasicNameValuePair("session_key", sessionKey));
		params.add(new BasicNameValuePair("text", text));
		
		String encodeUrl = WyxUtil.encodeUrl(params);
		encodeUrl = new StringBuilder(String.valueOf(encodeUrl)).append(
				appScrect).toString();
		WyxSha1Util sha = new WyxSha1Util();
		String sha1signature = sha.getDigestOfString(encodeUrl.getBytes());
		params.add(new BasicNameValuePair("signature", sha1signature
				.toLowerCase()));
		
		
		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "sendPrivateMessage_post", paramsArr, args);
	}
	private void sendPrivateMessage_post(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		try {
			JSONObject jsonObject = httpClient.post(
					"http://game.weibo.com/api/1/direct_messages/create.json", params).asJSONObject();
			String errorCode = jsonObject.optString(ERRORCODE_WORD);
			if (TextUtils.isEmpty(errorCode)) {
				Bundle bundle = new Bundle();
				bundle.putString(SENDPRIVATEMESSAGE_KEY, jsonObject.toString());
				weiboDialogListener.onComplete(bundle);
			} else {
				String errorMsg = jsonObject.optString(ERRORMSG_WORD);
				weiboDialogListener.onError(new HttpException(errorCode + ":"
						+ errorMsg));
			}
			
		} catch (HttpException e) {
			e.printStackTrace();
			weiboDialogListener.onError(e);
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}
		
	}
	
	/** 申请添加为当前登录用户的好友
	 * Api地址：http://game.weibo.com/api/2/friendships/create.json
	 * @param weiboDialogListener
	 */
	public void addFriend(WeiboAuthListener weiboDialogListener, String uid,
			boolean... args) {
		// Asks to follow the user with the given uid; on success the profile fields from the
		// response are returned.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("timestamp",
				String.valueOf(WyxUtil.getTimestamp())));
		params.add(new BasicNameValuePair("session_key", sessionKey));

		String encodeUrl = WyxUtil.encodeUrl(params);
		encodeUrl = new StringBuilder(String.valueOf(encodeUrl)).append(
				appScrect).toString();
		WyxSha1Util sha = new WyxSha1Util();
		String sha1signature = sha.getDigestOfString(encodeUrl.getBytes());
		params.add(new BasicNameValuePair("signature", sha1signature
				.toLowerCase()));

		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "addFriend_post", paramsArr, args);
	}

	private void addFriend_post(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr.get(paramsIndex++);
		
	
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);

		try {
			JSONObject jsonObject = httpClient.post(
					"http://game.weibo.com/api/2/friendships/create.json", params).asJSONObject();
			String errorCode = jsonObject.optString(ERRORCODE_WORD);
			if (TextUtils.isEmpty(errorCode)) {
			
				// The response's top-level fields are copied with `userinfoKeys`, as with a single
				// profile.
				Bundle bundle = new Bundle();
				for (int i = 0; i < userinfoKeys.length; i++) {
					bundle.putString(userinfoKeys[i],
							jsonObject.optString(userinfoKeys[i]));
				}

				weiboDialogListener.onComplete(bundle);
			} else {
				String errorMsg = jsonObject.optString(ERRORMSG_WORD);
				weiboDialogListener.onError(new HttpException(errorCode + ":"
						+ errorMsg));

			}
		} catch (HttpException e) {
			 e.printStackTrace();
			 weiboDialogListener.onError(e);
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}

	}
	
	
	public static String INVITEDIDS_KEY="invitedids_key";
	/**
	 * Ids are joined with commas and the trailing comma is removed. For example, {"1","2"} gives
	 * "1,2", and a null or empty array gives "". Empty content is replaced with a default
	 * invitation text.
	 */
	public void sendInvitation(WeiboAuthListener weiboDialogListener, String to_uids[], String content,
			String invite_callback, boolean... args) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("timestamp",
				String.valueOf(WyxUtil.getTimestamp())));
		params.add(new BasicNameValuePair("session_key", sessionKey));
		StringBuffer stringBuffer = new StringBuffer();
		if (to_uids != null) {
			for (int i = 0; i < to_uids.length; i++) {
				stringBuffer.append(to_uids[i]);
				stringBuffer.append(",");
			}
		}
		String s = stringBuffer.toString();
		if (s.endsWith(",")) {
			s = s.substring(0, s.length() - 1);
		}
		params.add(new BasicNameValuePair("to_uids", s));
		s = content;
		if (TextUtils.isEmpty(s)) {
			s = "邀请你来玩游戏！";
		}
		params.add(new BasicNameValuePair("content", s));
		// Platform "3" and the callback are added before signing, so both are covered by the hash.
		params.add(new BasicNameValuePair("platform", "3"));
		params.add(new BasicNameValuePair("invite_callback", invite_callback));
		s = WyxUtil.encodeUrl(params);
		s = new StringBuilder(String.valueOf(s)).append(appScrect).toString();
		WyxSha1Util sha = new WyxSha1Util();
		String sha1signature = sha.getDigestOfString(s.getBytes());
		params.add(new BasicNameValuePair("signature", sha1signature
				.toLowerCase()));

		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "sendInvitation_post", paramsArr, args);
	}
	
	/**
	 * A successful body is a JSON array of invited ids, each turned into a string. An error body
	 * that is an object makes the array parse throw a `JSONException`, which is passed to the
	 * listener.
	 */
	private void sendInvitation_post(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		String result=null;
		try {
			

			result = httpClient.post(
					"https://api.weibo.com/game/1/invite/send.json", params).asString();
			JSONArray jsonArray = new JSONArray(result);
			String[] ids = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				ids[i] = String.valueOf(jsonArray.get(i));
			}
			Bundle bundle = new Bundle();
			bundle.putStringArray(INVITEDIDS_KEY, ids);
			weiboDialogListener.onComplete(bundle);
		} catch (HttpException e) {
			// `result` is assigned only after the request and `asString` both return, so an
			// `HttpException` from either leaves it null and the listener gets that exception.
			if (result == null) {
				weiboDialogListener.onError(e);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = jsonObject.optString(ERRORCODE_WORD);
				if (TextUtils.isEmpty(errorCode)) {
					weiboDialogListener.onError(e);
				} else {
					String errorMsg = jsonObject.optString(ERRORMSG_WORD);
					weiboDialogListener.onError(new HttpException(errorMsg,
							Integer.valueOf(errorCode).intValue()));
				}
			} catch (JSONException e1) {
				weiboDialogListener.onError(e1);
			}
		} catch (JSONException e) {
			weiboDialogListener.onError(e);
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}

	}
	
	

	/** 获取成就ID列表
	 * 获取当前用户的成就ID列表
	 * Api地址：http://api.weibo.com/game/1/achievements/get.json
	 * 此接口需要登录
	 */
	public static	String GETACHIEVEMENT_KEY ="getachievement_key";
	/**
	 * Fetches the achievement ids; it is signed like the other calls and sent as a POST.
	 */
	public void getAchievement(WeiboAuthListener weiboDialogListener, boolean... args) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", appKey));
		params.add(new BasicNameValuePair("session_key", sessionKey));
		params.add(new BasicNameValuePair("timestamp",
				String.valueOf(WyxUtil.getTimestamp())));
		
		String encodeUrl = WyxUtil.encodeUrl(params);
		encodeUrl = new StringBuilder(String.valueOf(encodeUrl)).append(
				appScrect).toString();
		WyxSha1Util sha = new WyxSha1Util();
		String sha1signature = sha.getDigestOfString(encodeUrl.getBytes());
		params.add(new BasicNameValuePair("signature", sha1signature
				.toLowerCase()));
		

		ArrayList<Object> paramsArr = new ArrayList<Object>();
		paramsArr.add(params);
		paramsArr.add(weiboDialogListener);
		executeFunction(Wyx.class, wyx, "getAchievement_post", paramsArr, args);
	}

	/**
	 * Handles results like `sendInvitation_post`: a JSON array becomes a String array under
	 * `GETACHIEVEMENT_KEY`, and other outcomes go to `onError`.
	 */
	private void getAchievement_post(ArrayList<Object> paramsArr) {
		int paramsIndex = 0;
		ArrayList<BasicNameValuePair> params = (ArrayList<BasicNameValuePair>) paramsArr
				.get(paramsIndex++);
		WeiboAuthListener weiboDialogListener = (WeiboAuthListener) paramsArr
				.get(paramsIndex++);
		HttpClient httpClient = (HttpClient) paramsArr.get(paramsIndex++);
		String result=null;
		try {
			

			result = httpClient.post(
					"http://api.weibo.com/game/1/achievements/get.json", params).asString();
			JSONArray jsonArray = new JSONArray(result);
			String[] ids = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				ids[i] = String.valueOf(jsonArray.get(i));
			}
			Bundle bundle = new Bundle();
			bundle.putStringArray(GETACHIEVEMENT_KEY, ids);
			weiboDialogListener.onComplete(bundle);
		} catch (HttpException e) {
			if (result == null) {
				weiboDialogListener.onError(e);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = jsonObject.optString(ERRORCODE_WORD);
				if (TextUtils.isEmpty(errorCode)) {
					weiboDialogListener.onError(e);
				} else {
					String errorMsg = jsonObject.optString(ERRORMSG_WORD);
					weiboDialogListener.onError(new HttpException(errorMsg,
							Integer.valueOf(errorCode).intValue()));
				}
			} catch (JSONException e1) {
				weiboDialogListener.onError(e1);
			}
		} catch (JSONException e) {
			weiboDialogListener.onError(e);
		} finally {
			httpClient.getThreadSafeClientConnManager().shutdown();
		}

	}
	
	/**
	 * 将输入的 text 字符串进行MD5转码
	 * 
	 * @param text
	 *            要进行转码的字符串
	 * @param is32
	 *            true生成32位MD5码，false生成16位MD5码
	 * @return 返回按照指定规则生成的MD5码
	 */
	private static String toMD5(String text, Boolean is32) {
		//获取摘要器 MessageDigest
		MessageDigest messageDigest;
		try {
			// Each digest byte is made unsigned and written as two hex digits. For example, byte
			// -1 becomes 255, which is "ff", and byte 10 becomes "0a". The 16-character form is
			// characters 8 to 23 of the 32-character string. If MD5 is unavailable, null is
			// returned.
			messageDigest = MessageDigest.getInstance("MD5");
			//通过摘要器对字符串的二进制字节数组进行hash计算
			byte[] bytes = text.getBytes();
			messageDigest.update(bytes);
			byte[] digesta = messageDigest.digest();
			StringBuffer digestb = new StringBuffer("");
			for (int i = 0; i < digesta.length; i++) {
				int number = digesta[i];
				if (number < 0) {
					number = number + 256;
				}
				if (number < 16) {
					digestb.append("0");
				}
				digestb.append(Integer.toHexString(number));
			}
			if (is32) {	//生成32位md5码
				return digestb.toString();
			} else { 	//生成16位md5码
				return digestb.toString().substring(8, 24);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取app key
	 * @return appKey
	 */
	public String getAppKey() {
		// Null until `init` succeeds.
		return appKey;
	}

	/**
	 * 获取app secret
	 * @return appScrect
	 */
	public String getAppSecrect() {
		// Null until `init` succeeds.
		return appScrect;
	}

	/**
	 * 获取accessToken(微游戏自己的access token)
	 * @return accessToken
	 */
	public String getAccessToken() {
		// Reads the preferences only when the field is empty, so a value set at login wins over
		// the stored one.
		if (TextUtils.isEmpty(this.accessToken))
		{
			SharedPreferences sharedata = appContext.getSharedPreferences(
					"userInfo", Context.MODE_PRIVATE);
			this.accessToken =sharedata.getString("access_token", this.accessToken);
		}
		return this.accessToken;
	}

	/**
	 * 获取sessionKey
	 *
	 * @return sessionKey
	 */
	public String getSessionKey() {
		// The login flow relies on this lazy reload to fill the field after saving the new session
		// key.
		if (TextUtils.isEmpty(this.sessionKey))
		{
			SharedPreferences sharedata = appContext.getSharedPreferences(
					"userInfo", Context.MODE_PRIVATE);
			this.sessionKey =sharedata.getString("sessionKey", this.sessionKey);
		}
		return this.sessionKey;
	}

	/**
	 * 获取useId
	 * @return useId
	 */
	public String getUserId() {
		// Same lazy reload as the session key; the login flow and `placeOrder` both rely on it to
		// fill the field.
		if (TextUtils.isEmpty(this.userId))
		{
			SharedPreferences sharedata = appContext.getSharedPreferences(
					"userInfo", Context.MODE_PRIVATE);
			this.userId =sharedata.getString("uid", this.userId);
		}
		return this.userId;
	}
	
	
	
	
}
