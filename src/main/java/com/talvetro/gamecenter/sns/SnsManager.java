/*
 * Routes SNS features to the Sina or Qihoo manager by the "LastLoginType" preference read through
 * DGCInternal, where 1 selects Sina and 2 selects Qihoo; any other value takes a failure callback
 * or a no-op. The single instance takes its collaborators from their own singletons when it is
 * first created. Re-login results come back through SinaLoginCallback and QihooLoginCallback.
 * These use applyPrefix to build player ids and the account-switch preferences to tell whether the
 * user changed. fetchLoginTypeConfig asks the server for a login-type config that
 * LoginTypeConfigListener stores under "sns_login_type" for getSnsLoginType.
 */
package com.talvetro.gamecenter.sns;

import android.app.Activity;
import android.content.Context;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.QihooUserInfo;
import com.talvetro.gamecenter.SNSPlayer;
import com.talvetro.gamecenter.SinaUserInfo;
import com.talvetro.gamecenter.sns.qihoo.QihooSnsManager;
import com.talvetro.gamecenter.sns.sina.SinaManager;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.KeyValueStore;
import com.talvetro.lib.util.LibLog;

import java.util.HashMap;
import java.util.List;

public final class SnsManager {

    private static final String TAG = "SnsSdk";

    private static SnsManager instance;

    private static Object LOCK = new Object();

    /**
     * Creates the instance lazily; the second null check inside the lock keeps a thread that
     * waited on LOCK from building another one.
     */
    public static SnsManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SnsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Login-type codes as stored under "LastLoginType"; the same numbers select the branch in
     * applyPrefix and in the account-switch helpers.
     */
    private static final int MODE_SINA = 1;
    private static final int MODE_QIHOO = 2;

    private QihooSnsManager qihooManager;

    SinaManager sinaManager;

    /**
     * Secondary source for "sns_login_type", consulted by getSnsLoginType only when the
     * DGCInternal preference reads -1.
     */
    private KeyValueStore storage;

    DGCInternal dgcInternal;

    /**
     * Read from DGCInternal once in the constructor and not reassigned in this class; while it is
     * null, reLoginSns and the login callbacks skip their notifications.
     */
    DGCDelegate delegate;

    private SnsManager() {
        dgcInternal = DGCInternal.getInstance();

        qihooManager = QihooSnsManager.getInstance();

        // The store is built on whatever context DGCInternal holds when the singleton is first
        // created.
        storage = new KeyValueStore(dgcInternal.getContext());

        sinaManager = SinaManager.getInstance();

        delegate = dgcInternal.getDelegate();
    }

    private void bindQihooLogin(Context context, QihooSnsManager.AuthCallback callback) {
        qihooManager.autoLogin(context, callback);
    }

    public final void init(Context baseActivity) {
        qihooManager.initSdk(baseActivity);
    }

    public final void initSina(Activity activity) {
        sinaManager.init(activity);
    }

    public final void loginSina(Activity activity, DGC.OnSinaLoginListener callback) {
        sinaManager.login(activity, callback);
    }

    public final void loginQihoo(Activity activity, boolean bindUser,
            DGC.OnQihooLoginListener onQihooLoginListener) {
        qihooManager.login(activity, bindUser, onQihooLoginListener);
    }

    public final void logout() {
        qihooManager.logout();
        sinaManager.logout();
    }

    /**
     * Every routing method below switches on this value, so anything other than 1 or 2 sends it to
     * its default branch.
     */
    public final int getLastLoginType() {
        return dgcInternal.getPrefInt("LastLoginType");
    }

    /**
     * 异步任务，请求回调
     * 
     * @param context
     * @param count
     * @param page
     * @param onGetBilateralSNSPlayerListener
     */
    public final void getBilateralPlayers(final Context context, final int page,
            final int count, final DGC.OnGetBilateralSnsPlayerListener onGetBilateralSNSPlayerListener) {
        int loginType = getLastLoginType();
        LibLog.debug(TAG, "getBilateral loginType = " + loginType + "page = " + page + "count = "
                + count);
        switch (loginType) {
        case MODE_SINA:
            sinaManager.getBilateralFriends(page, count, onGetBilateralSNSPlayerListener);
            break;
        case MODE_QIHOO:
            qihooManager.getBilateralFriends(context, page, count,
                    onGetBilateralSNSPlayerListener);
            break;
        default:
            // With no known login type the failure is handed to postToMain as a
            // BilateralFailureTask rather than called directly; a null listener gets nothing.
            if (onGetBilateralSNSPlayerListener != null) {
                dgcInternal.postToMain(new BilateralFailureTask(this, onGetBilateralSNSPlayerListener));
            }
            break;
        }

    }

    /**
     * 异步任务，请求回调
     * 
     * @param context
     * @param page
     * @param count
     * @param onGetInviteSNSPlayerListener
     */
    public final void getInviteFriends(final Context context, final int page, final int count,
            final DGC.OnGetInviteSnsPlayerListener onGetInviteSNSPlayerListener) {
        int loginType = getLastLoginType();
        LibLog.debug(TAG, "getInviteFriends loginType = " + loginType + "page = " + page + "count = "
                + count);
        switch (loginType) {
        case MODE_SINA:
            sinaManager.getInviteFriends(page, count, onGetInviteSNSPlayerListener);
            break;
        case MODE_QIHOO:
            qihooManager.getInviteFriends(context, page, count, onGetInviteSNSPlayerListener, true);
            break;
        default:
            if (onGetInviteSNSPlayerListener != null) {
                dgcInternal.postToMain(new InviteFailureTask(this, onGetInviteSNSPlayerListener));
            }
            break;
        }
    }

    /**
     * 发送SNS邀请请求,异步任务，请求回调方法在OnInviteSNSPlayerListener的onSendInviteFailed()等方法中实现
     * 
     * @param context
     * @param toSnsIds
     * @param onInviteSNSPlayerListener
     */
    public final void inviteSnsPlayers(Context context, List<SNSPlayer> toSnsIds,
            DGC.OnInviteSNSPlayerListener onInviteSNSPlayerListener) {
        int loginType = getLastLoginType();
        // toSnsIds.size() is evaluated for the log before dispatch, so a null list throws here
        // whatever the login type is.
        LibLog.debug(TAG, "invitedFriends loginType = " + loginType + "context:" + context
                + "    toSnsIds:" + toSnsIds.size());
        switch (loginType) {
        case MODE_SINA:
            sinaManager.loadInviteAdContent(context, toSnsIds, onInviteSNSPlayerListener);
            break;
        case MODE_QIHOO:
            qihooManager.inviteFriends(context, toSnsIds, onInviteSNSPlayerListener);
            break;
        default:
            // Unlike the two friend queries, this failure is reported directly on the caller's
            // thread.
            if (onInviteSNSPlayerListener != null) {
                onInviteSNSPlayerListener.onSendInviteFailed();
            }
            break;
        }

    }

    public final void setQihooMode(Context context, int model) {
        // Forwards to uploadScore regardless of the last login type.
        qihooManager.uploadScore(context, model);
    }

    /**
     * 送礼
     * 
     * @param params
     *            参数map
     * @param context
     */
    public final void giveGifts(Context context, HashMap<String, String> params) {
        int loginType = getLastLoginType();
        LibLog.debug(TAG, "giveGifts loginType = " + loginType);
        // Only the Qihoo branch sends gifts; for Sina or an unknown type the call does nothing and
        // reports nothing.
        switch (loginType) {
        case MODE_QIHOO:
            qihooManager.giveGifts(context, params);
            break;
        default:
            break;
        }
    }

    private void sendGiftsQihoo(Context context, HashMap<String, String> params) {
        qihooManager.giveGifts(context, params);
    }

    /**
     * 获取SNS认证状态
     */
    public final boolean isSnsAuthorized() {

        boolean result = false;

        int loginType = getLastLoginType();
        LibLog.debug(TAG, "isSNSAuthorized loginType = " + loginType);

        switch (loginType) {
        case MODE_SINA:
            result = sinaManager.isLogin();
            break;
        case MODE_QIHOO:
            result = qihooManager.isLoggedIn();
            break;
        // Unknown login types count as not authorized.
        default:
            break;
        }
        LibLog.debug(TAG, "isSNSAuthorized result = " + result);
        return result;
    }

    public final int getSnsLoginType() {
        // LoginTypeConfigListener writes the server's value to this preference.
        int value = dgcInternal.getPrefInt("sns_login_type");

        // A value of -1 means the type is not in DGCInternal, so it falls back to the key-value
        // store; with nothing stored there either it stays -1.
        if (-1 == value) {
            String loginType = storage.getString("sns_login_type");
            LibLog.verbose(TAG, " loginType:" + loginType);
            if (loginType != null) {
                // A stored string that is not a decimal integer makes Integer.valueOf throw
                // NumberFormatException to the caller.
                value = Integer.valueOf(loginType);
            }
        }
        return value;
    }

    public final QihooUserInfo getQihooUserInfo() {
        return qihooManager.getUserInfo();
    }

    public final SinaUserInfo getSinaUserInfo() {
        return sinaManager.getUserInfo();
    }

    public final void reLoginSns(Activity activity) {

        // For Qihoo, an active session is re-authenticated through autoLogin, and
        // QihooLoginCallback carries the outcome to the delegate. Otherwise the switch record is
        // cleared and the delegate is told the login expired.
        if (getLastLoginType() == 2) {
            if (qihooManager.isLoggedIn()) {
                QihooLoginCallback qihooCallback = new QihooLoginCallback(this);
                qihooManager.autoLogin(activity, qihooCallback);

            } else {
                clearAccountSwitch(MODE_QIHOO);
                if (delegate != null) {
                    delegate.onSnsLoginExpired();
                }
            }

        } else if (getLastLoginType() == 1) {
            if (sinaManager.isLogin()) {
                // For Sina, user info is fetched for the id saved under "sina_userid", and
                // SinaLoginCallback turns it into a logged-in or failed notification.
                sinaManager.fetchUserInfo(dgcInternal.getPrefString("sina_userid"), new SinaLoginCallback(
                        this));
            } else {
                clearAccountSwitch(MODE_SINA);
                if (delegate != null) {
                    delegate.onSnsLoginExpired();
                }
            }
        } else {
            // lastLoginType 为默认值，此时返回登录失败
            clearAccountSwitch(MODE_SINA);
            clearAccountSwitch(MODE_QIHOO);
            if (delegate != null) {
                delegate.onSnsLoginFailed();
            }
        }
    }

    /**
     * 从服务器获取登录方式配置，结果保存到sns_login_type
     */
    public final void fetchLoginTypeConfig(LoginConfigCallback callback) {

        // Sends app_key and channel_id from DGCInternal; the reply goes to
        // LoginTypeConfigListener, which saves result.list under "sns_login_type".
        HashMap params = new HashMap();
        String appKey = dgcInternal.getAppKey();
        String channelId = dgcInternal.getChannelId();
        params.put("app_key", appKey);
        params.put("channel_id", channelId);

        HttpClient2.request("GET", "app/get_game_login_list", params, 256,
                -1, 5000, new LoginTypeConfigListener(this, callback));
    }

    void clearAccountSwitch(int loginType) {
        // Stores null as this network's last-seen user id; codes other than 1 and 2 are ignored.
        if (MODE_SINA == loginType) {
            dgcInternal.savePrefString("sina_userid_account_switch", null);
        } else if (MODE_QIHOO == loginType) {
            dgcInternal.savePrefString("qihoo_userid_account_switch", null);
        }
    }

    /**
     * 更新账号切换状态
     * 
     * @param loginType
     * @param userId
     * @return 账号是否已切换
     */
    boolean updateAccountSwitch(int loginType, String userId) {
        // For a known network the new userId is stored, and a switch is reported only when an
        // earlier id existed and differs. For example, stored "a" with userId "b" returns true,
        // while stored null or "b" returns false. Unknown login types store nothing and return
        // false.
        if (MODE_SINA == loginType) {
            String oldUserId = dgcInternal.getPrefString("sina_userid_account_switch");
            dgcInternal.savePrefString("sina_userid_account_switch", userId);
            return oldUserId == null || oldUserId.equals(userId) ? false : true;
        } else if (MODE_QIHOO == loginType) {
            String oldUserId = dgcInternal.getPrefString("qihoo_userid_account_switch");
            dgcInternal.savePrefString("qihoo_userid_account_switch", userId);
            return oldUserId == null || oldUserId.equals(userId) ? false : true;
        }
        return false;
    }

    /**
     * 获取登录方式配置的回调
     */
    public interface LoginConfigCallback {

        void onConfigFailed();

        void onConfigLoaded();

    };

    public final void postMessage(String title, DGC.postMessageCallback callback) {

        // Posting to Qihoo takes DGCInternal's current activity; unknown login types get
        // onFailed(title) at once.
        switch (getLastLoginType()) {
        case MODE_SINA:
            sinaManager.postMessage(title, callback);
            break;
        case MODE_QIHOO:
            qihooManager.postMessage(dgcInternal.getCurrentActivity(), title, callback);
            break;
        default:
            if (callback != null) {
                callback.onFailed(title);
            }
            break;
        }
    }

    /**
     * 给id添加前缀
     * 
     * @param shortId
     * @param type
     */
    String applyPrefix(String shortId, int type) {
        // Same logic as IdPrefixUtil.applyPrefix with the SNS codes. Sina ids come back unchanged.
        // Qihoo ids get "qid" prepended unless it is already there ("123" becomes "qid123"), and
        // other codes give an empty string.
        String result = "";
        switch (type) {
        case MODE_SINA:
            result = shortId;
            break;
        case MODE_QIHOO:
            String tmp = shortId;
            if (!shortId.startsWith(PREFIXES[0])) {
                tmp = result += PREFIXES[0] + shortId;
            }
            result = tmp;
            break;
        default:
            result = "";
            break;
        }

        return result;
    }

    /**
     * Instance copy of the prefix table; applyPrefix reads its first entry.
     */
    final String[] PREFIXES = {
            "qid", ""
    };

}
