/*
 * start takes one of two paths, and both end in onAuthSuccess or onAuthFailed, which hand the
 * result to LoginRequest's delivery. On the service path the result text is parsed, and success
 * means errno 0. On the native path BaseAuthCallback first handles the raw response; its result is
 * then checked for error_code, then errno. On success the user and qid are saved, and a second
 * task continues the authorisation through LoginAuthCallback. onComplete then detaches this run
 * from its AccountRequest.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One login run of AccountRequest. Through the account-center service when it is bound and
 * allowed (LoginByServiceTask gives the OAuth code directly); otherwise first the user login on
 * the login server (password/token, or the saved "qt" cookie), which keeps the user's data and
 * the Q/T cookie, then the OAuth authorisation with that cookie (LoginAuthCallback). The result
 * reaches the callback no sooner than 3 s after the start (LoginRequest).
 */
final class LoginHandler extends LoginRequest {

    /** What the user login returned about the user. */
    static final class Session {
        /**
         * Set only on the native path; it stays null on the service path.
         */
        Object user;
    }

    final Session session = new Session();
    private final AccountRequest request;
    /**
     * True forces the native path even when a service is bound.
     */
    private final boolean useNative;

    LoginHandler(AccountRequest request, LoginConfig config, LoginCallback2 callback, boolean useNative) {
        super(System.currentTimeMillis(), config, callback);
        this.request = request;
        this.useNative = useNative;
    }

    @Override
    public void start() {
        final Context context = request.context;
        // The service path runs only when the native path is not forced and a service is bound;
        // the return keeps the native path from also running.
        if (!useNative && request.service != null) {
            TaskLauncher.startTask(context, request.intent, config, request.service, new ResultHandler() {
                @Override
                public void handleResult(String result, Context ctx) {
                    JSONObject json = parse(result);
                    // A missing or unparsable reply, or a nonzero or absent errno, counts as
                    // failure, so onAuthFailed may receive null.
                    if (json != null && json.optInt("errno", -1) == 0) {
                        onAuthSuccess(json);
                    } else {
                        onAuthFailed(json);
                    }
                }
            });
            return;
        }
        TaskLauncher.startTaskWithConfig(context, request.intent, config, new BaseAuthCallback() {
            @Override
            public void handleResult(String response, Context ctx) {
                // The base callback runs first; its getResult(), not the raw response, is what
                // gets parsed.
                super.handleResult(response, ctx);
                JSONObject json = parse(getResult());
                if (json == null) {
                    onAuthFailed(null);
                } else if (json.has("error_code")) {
                    onAuthFailed(errorOf(json.optString("error_code"), json.optString("error_msg")));
                } else if (json.optInt("errno", -1) != 0) {
                    onAuthFailed(json);
                } else {
                    session.user = json.opt("user");
                    // the logged-in user's qid, saved as LoginByServiceTask saves it
                    JSONObject user = json.optJSONObject("user");
                    if (user != null && user.has("qid")) {
                        // The qid is saved only when the user object has one.
                        CookieUtils.saveQid(context, user.optString("qid"));
                    }
                    PluginLog.debug("AccountAgent", "user login ok, authorizing");
                    // Authorisation is a second request; LoginAuthCallback receives this handler
                    // and reports back through it.
                    TaskLauncher.startIntentTask(context, request.intent, new LoginAuthCallback(LoginHandler.this));
                }
            }
        });
    }

    private static JSONObject parse(String text) {
        // Empty or invalid text becomes null rather than an exception.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Example: ("1001", "bad") gives {"errno":1001,"errmsg":"bad"}, while ("x", "bad") gives null.
     */
    private static JSONObject errorOf(String errorCode, String errorMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("errno", Integer.parseInt(errorCode));
            json.put("errmsg", errorMsg);
        } catch (NumberFormatException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    void onAuthSuccess(JSONObject result) {
        deliverDelayed(result);
    }

    void onAuthFailed(JSONObject result) {
        deliverError(result);
    }

    @Override
    protected void onComplete() {
        // Clears the pending slot only if it still points at this run, so a newer login that
        // replaced it stays attached.
        if (request.pendingLogin == this) {
            request.pendingLogin = null;
        }
    }
}
