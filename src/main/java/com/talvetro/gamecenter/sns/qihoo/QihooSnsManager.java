/*
 * Singleton front for the Qihoo social SDK. Requests that need auth read the stored qihoo_token
 * from DGCInternal prefs, call QihooSns, and give the reply to a small callback class that posts
 * results back through DGCInternal.postToMain. Invite-list paging shares state with
 * InviteFriendsPageCallback: a fresh fetch resets pageOffset and that callback fills
 * inviteCandidates, while later cached calls slice that list by page index. Invites are sent one
 * at a time through sendInviteSms. QihooInviteCallback checks each reply for the re-login errno
 * and re-logs in via autoLogin, with the static retryCount limiting resends. Static parse helpers
 * turn SDK JSON into user and invitee objects.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.QihooUserInfo;
import com.talvetro.gamecenter.SNSPlayer;
import com.talvetro.gamecenter.sns.IdPrefixUtil;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.util.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public final class QihooSnsManager {
    private static QihooSnsManager instance;
    private static Object instanceLock = new Object();

    /**
     * Lazy creation under instanceLock, checked before and after locking. The constructor reads
     * the delegate from DGCInternal, so DGCInternal must be ready before the first call.
     */
    public static QihooSnsManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new QihooSnsManager();
                }
            }
        }

        return instance;
    }

    private static final int   ERRNO_RELOGIN = 4010202;
    private static final String PHONE_ID_PREFIX = "#";
    private static final int TYPE_SINA = 1;
    private static final int TYPE_QIHOO = 2;
    private static final String LOG_TAG = "QihooInternal";
    
    private QihooConfig       config;
    private DGCDelegate delegate;
    
    QihooUserInfo             userInfo;
    /**
     * Filtered invitee list from the last fetched reply. InviteFriendsPageCallback writes it and
     * the cached branch of getInviteFriends serves it; logout sets it to null, which forces a
     * fresh fetch.
     */
    List<QihooPlayer>       inviteCandidates;
    /**
     * Start index of the next slice of inviteCandidates. getInviteFriends sets it to 0 before a
     * fetch, the page callback moves it to the end of the first page, and the cached path
     * recomputes it from the page index.
     */
    int                       pageOffset;
    DGCInternal      dgcInternal = DGCInternal.getInstance();
    
    /**
     * Static, so one counter is shared by all invites in flight. It is set back to 0 whenever an
     * invite reply is finally passed on to its result callback.
     */
    static int                retryCount = 0;
    
    private QihooSnsManager() {
        this.delegate = dgcInternal.getDelegate();
    }

    /**
     * The context must be an Activity, since it is cast for QihooSns.init; completion arrives in
     * QihooInitCallback.
     */
    public final void initSdk(Context context) {
        Activity activity = (Activity) context;
        QihooSns qihoo = QihooSns.getInstance(context);
        qihoo.init(activity, new QihooInitCallback(this));
    }

    public final void setConfig(QihooConfig config) {
        this.config = config;
    }

    /**
     * Re-logs in silently, with fromMenu false, only when the last login type is 2 and a token is
     * stored; the adapter relays the outcome to authCallback. Otherwise authCallback.onSuccess
     * runs at once on the calling thread.
     */
    public final void autoLogin(Context context, AuthCallback authCallback) {
        if (dgcInternal.getPrefInt("LastLoginType") == 2) { // LOGIN_TYPE_QIHOO
            if (isLoggedIn()) {
                Activity activity = (Activity) context;
                DGC.OnQihooLoginListener listener = new QihooLoginListenerAdapter(this, authCallback);
                doLogin(activity, listener, false);
                return;
            }
        }
        if (authCallback != null) {
            authCallback.onSuccess();
        }
    }
    
    /**
     * BindTokenCallback receives the SDK's login reply together with the listener and activity.
     */
    private void doLogin(Activity context, DGC.OnQihooLoginListener loginListener, boolean fromMenu) {
        QihooSns qihoo = QihooSns.getInstance(context);
        BindTokenCallback loginCallback = new BindTokenCallback(this, loginListener, context);
        qihoo.login(context, fromMenu, loginCallback);
    }
    
    public final void login(final Activity context, boolean fromMenu, final DGC.OnQihooLoginListener loginListener) {
        doLogin(context, loginListener, true);
    }
    
    public final QihooUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Only checks that a non-empty token is stored; the SDK is not asked whether it is still
     * valid.
     */
    public final boolean isLoggedIn() {
        String token = dgcInternal.getPrefString("qihoo_token");
        return !TextUtils.isEmpty(token);
    }

    public final void inviteFriends(Context context, List<SNSPlayer> toPlayers, DGC.OnInviteSNSPlayerListener inviteListener) {
        // A null or empty target list fails at once, with onSendInviteFailed called on the calling
        // thread rather than posted.
        if (toPlayers == null || toPlayers.size() == 0) {
            if (inviteListener != null) {
                inviteListener.onSendInviteFailed();
            }
            return;
        }
        
        // When getSimState returns -1 and any target id starts with '#' (a phone contact, as
        // parsePhoneInvitee builds it), a NoSimDialogRunnable is posted and the whole batch fails.
        // Targets without '#' skip this check.
        if (-1 == PermissionUtil.getSimState(context)) {
            boolean hasPhone = false;
            for (Iterator iter = toPlayers.iterator(); iter.hasNext(); ) {
                if (((SNSPlayer) iter.next()).mPlayerId.startsWith(PHONE_ID_PREFIX)) {
                    hasPhone = true;
                    break;
                }
            }
            
            if (hasPhone) {
                dgcInternal.postToMain(new NoSimDialogRunnable(this, context));
                if (inviteListener != null) {
                    inviteListener.onSendInviteFailed();
                }
                return;
            }
        }
        
        LibLog.info(LOG_TAG, "invitedQihooFriends size = " + toPlayers.size());
        
        // Builds a single log line listing every target's id and phone; it is used only for
        // logging.
        String qihooMessage = "";
        for (int i = 0; i < toPlayers.size(); ++i) {
            qihooMessage = qihooMessage + "snsid = " + ((SNSPlayer) toPlayers.get(i)).mPlayerId + ", phone = " + ((SNSPlayer) toPlayers.get(i)).mPhoneNum + ",";
        }
        LibLog.info(LOG_TAG, "invitedQihooFriends" + qihooMessage);
        
        // Actual sending starts in QihooInviteDialogTask on the main thread.
        dgcInternal.postToMain(new QihooInviteDialogTask(this, context, toPlayers, inviteListener));
    }

    /**
     * Fetches the invite message content over HTTP. QihooInviteCallback2 receives it along with
     * the targets and listener, and InviteResultCallback later advances its index and calls its
     * inviteNext.
     */
    void loadInviteAdContent(Context context, List<SNSPlayer> list, DGC.OnInviteSNSPlayerListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sns_type", "8");
        params.put("channel_id", dgcInternal.getChannelId());
        HttpClient2.request("GET", "sns/invite_friends_ad_content", params, 257, -1, new QihooInviteCallback2(this, context, listener, list));
    }

    void sendInviteSms(Context context, SNSPlayer to, String sms, ResultCallback callback) {
        String qid = IdPrefixUtil.stripPrefix(to.mPlayerId);
        String phone = to.mPhoneNum;
        // After stripPrefix, an id starting with '#' is a phone contact. For example, id '#555'
        // with no stored phone sends phone '555' and an empty qid, while a stored phone number
        // takes precedence over the id.
        if (qid.startsWith(PHONE_ID_PREFIX)) {
            phone = TextUtils.isEmpty(phone) ? qid.substring(1) : phone;
            qid = "";
        }
        
        // A missing token is sent as an empty string rather than null.
        String token = dgcInternal.getPrefString("qihoo_token");
        if (token == null) {
            token = "";
        }
        
        LibLog.info(LOG_TAG, "Phone = " + phone);
        LibLog.info(LOG_TAG, "strQid = " + qid);
        LibLog.info(LOG_TAG, "strSMS = " + sms);
        // Logs only whether a token exists; the token value is not written here.
        LibLog.info(LOG_TAG, "accessToken = " + (TextUtils.isEmpty(token) ? "" : "***"));
        
        QihooSns qihoo = QihooSns.getInstance(context);
        qihoo.doInviteFriend(context, token, phone, sms, qid, new QihooInviteCallback(this, context, callback));
    }

    public final void getInviteFriends(Context context, int index, int max, DGC.OnGetInviteSnsPlayerListener playerListener, boolean hit) {
        // A fetch happens when nothing is cached or hit is false, and index 0 or below returns an
        // empty list without a request. index and max go to the SDK, and InviteFriendsPageCallback
        // then takes the first max entries of the reply from offset 0.
        if (inviteCandidates == null || !hit) {
            if (index <= 0) {
                dgcInternal.postToMain(new EmptyPlayersTask(this, playerListener));
                return;
            }
            
            pageOffset = 0;
            
            String token = dgcInternal.getPrefString("qihoo_token");

            QihooSns qihoo = QihooSns.getInstance(context);
            QihooSns.SdkCallback callback = new InviteFriendsPageCallback(this, max, playerListener);
            qihoo.getInviteFriends(context, token, index, max, callback);
            return;
        }

        // Served from the cache: with index 3 and max 10, offset is 20 and end is min(30, size).
        // The offset is clamped to end so subList never gets start > end; index 0 or below gets an
        // empty list, as on the uncached path.
        if (index <= 0) {
            dgcInternal.postToMain(new EmptyPlayersTask(this, playerListener));
            return;
        }
        pageOffset = (index - 1) * max;
        int end = inviteCandidates.size() > pageOffset + max ? pageOffset + max : inviteCandidates.size();
        pageOffset = pageOffset > end ? end : pageOffset;
        
        LibLog.debug(LOG_TAG, "start:" + pageOffset + "   end:" + end + "   size:" + inviteCandidates.size());
        List players = new ArrayList();
        for (QihooPlayer inviteePlayer : inviteCandidates.subList(pageOffset, end)) {
            players.add(new SNSPlayer(inviteePlayer));
        }

        dgcInternal.postToMain(new PlayersSuccessTask(this, playerListener, players));
    }
    
    /**
     * Receives a raw SDK JSON reply; InviteResultCallback judges it with isSuccessResponse.
     */
    interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Runs UserInfoTask on HttpClient2's executor instead of the calling thread.
     */
    void fetchUserInfo(UserInfoCallback userInfoCallback) {
        Executor executor = HttpClient2.getExecutor();
        executor.execute(new UserInfoTask(this, userInfoCallback));
    }
    
    interface UserInfoCallback {
        void onUserInfo(QihooUserInfo userInfo);
    }

    /**
     * Requests through the SDK's agreeAddFriend call with the stored token; NickInfoCallback gets
     * the reply along with qidCallback.
     */
    void fetchQid(Context context, ResultCallback qidCallback) {
        String token = dgcInternal.getPrefString("qihoo_token");

        QihooSns qihoo = QihooSns.getInstance(context);
        qihoo.agreeAddFriend(context, token, new NickInfoCallback(this, qidCallback));
    }
    
    /**
     * index and max go to the SDK unchanged, and BilateralPlayersCallback handles the reply for
     * the listener; unlike the invite list, nothing is cached here.
     */
    public final void getBilateralFriends(Context context, int index, int max, DGC.OnGetBilateralSnsPlayerListener playerListener) {
        String token = dgcInternal.getPrefString("qihoo_token");
        QihooSns qihoo = QihooSns.getInstance(context);
        qihoo.getBilateral(context, token, index, max, new BilateralPlayersCallback(this, playerListener));
    }

    /**
     * First asks the SDK whether a Sina Weibo account is bound; BindNotifyCallback carries the
     * token, message and callback to act on that answer.
     */
    public final void postMessage(Activity context, String msg, DGC.postMessageCallback msgCallback) {
        LibLog.debug(LOG_TAG, "context:" + context + "  msg:" + msg + "   cb:" + msgCallback);
        String token = dgcInternal.getPrefString("qihoo_token");
        QihooSns qihoo = QihooSns.getInstance(context);
        qihoo.checkBindSinaWeibo(context, token, new BindNotifyCallback(this, context, token, msg, msgCallback));
    }
    
    /**
     * Clears the in-memory user info, the stored token, the Qihoo account-switch id and the cached
     * invite list, then logs out of the SDK with no callback. Afterwards isLoggedIn is false and
     * the next getInviteFriends fetches again.
     */
    public final void logout() {
        userInfo = null;
        dgcInternal.savePrefString("qihoo_token", null);
        clearAccountSwitch(TYPE_QIHOO);
        inviteCandidates = null;
        QihooSns qihoo = QihooSns.getInstance(dgcInternal.getCurrentContext());
        qihoo.logout((Context) dgcInternal.getCurrentContext(), (QihooSns.SdkCallback) null);
    }
    
    /**
     * Type 1 clears the Sina key and type 2 the Qihoo key; any other type does nothing.
     */
    void clearAccountSwitch(final int accountType) {
        if (1 == accountType) {
            dgcInternal.savePrefString("sina_userid_account_switch", null);
        } else if (2 == accountType) {
            dgcInternal.savePrefString("qihoo_userid_account_switch", null);
        }
    }

    /**
     * For types 1 and 2, userId is always stored as the new id, and a switch is reported only when
     * an earlier id was stored and differs. For example, a first login returns false, 'a' then 'b'
     * returns true, and 'b' again returns false. Other types return false and store nothing.
     */
    boolean checkAccountSwitch(final int accountType, String userId) {
        boolean isSwitched = false;
        if (1 == accountType) {
            String sinaId = dgcInternal.getPrefString("sina_userid_account_switch");
            dgcInternal.savePrefString("sina_userid_account_switch", userId);
            if (sinaId != null && !sinaId.equals(userId)) {
                isSwitched = true;
            }
        } else if (2 == accountType) {
            String qihooId = dgcInternal.getPrefString("qihoo_userid_account_switch");
            dgcInternal.savePrefString("qihoo_userid_account_switch", userId);
            if (qihooId != null && !qihooId.equals(userId)) {
                isSwitched = true;
            }
        }
        return isSwitched;
    }

    /**
     * The score goes to the SDK as an int with the token, which is empty when none is stored;
     * UploadScoreCallback receives the reply.
     */
    public final void uploadScore(Context context, int score) {
        LibLog.info(LOG_TAG, "doQihooSdkUploadScore + score = " + score);
        String strScore = Integer.toString(score);

        String token = dgcInternal.getPrefString("qihoo_token");
        if (token == null) {
            token = "";
        }
        QihooSns qihoo = QihooSns.getInstance(context);
        qihoo.uploadScore(context, token, score, new UploadScoreCallback(this));
    }
    
    public final void giveGifts(Context context, HashMap<String, String> users) {
        if (users == null) {
            return;
        }
        
        users.size();

        String token = dgcInternal.getPrefString("qihoo_token");
        if (token == null) {
            token = "";
        }

        // Each entry's toString is 'key=value', split at the first '=' into receiver qid and gift
        // count. For example, {q1=3} makes three separate giveGifts calls with a fixed message. A
        // non-numeric count throws NumberFormatException out of this method after earlier entries
        // were already sent.
        for (Map.Entry<String, String> entry : users.entrySet()) {
            String s = entry.toString();
            int equals = s.indexOf("=");
            String qid = s.substring(0, equals);
            String strCount = s.substring(equals + 1);
            int count = Integer.valueOf(strCount);
            for (int i = 0; i < count; ++i) {
                QihooSns qihoo = QihooSns.getInstance(context);
                qihoo.giveGifts(context, token, qid, "送给你一个礼物", "", new GiveGiftsCallback(this));
            }
        }
    }
    
    private int getLastLoginType() {
        return dgcInternal.getPrefInt("LastLoginType");
    }
    
    /**
     * True only for JSON whose errno is 0; null, unparseable text or a missing errno all give
     * false.
     */
    static boolean isSuccessResponse(String response) {
        boolean success = false;
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                int errno = object.getInt("errno");
                if (errno == 0) {
                    success = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    private static boolean hasPhonePlayer(List<SNSPlayer> players) {
        Iterator<SNSPlayer> iter = players.iterator();
        while (iter.hasNext()) {
            if (((SNSPlayer) iter.next()).mPlayerId.startsWith(PHONE_ID_PREFIX)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * optInt gives 0 when errno is absent, so such a reply is read as success and its data.code is
     * taken, and a missing code yields an empty string. An empty or non-JSON reply, or a non-zero
     * errno, yields null.
     */
    static String parseAuthCode(String response) {
        String code = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                int errno = object.optInt("errno");
                if (errno == 0) {
                    object = object.optJSONObject("data");
                    code = object.optString("code");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d(LOG_TAG, "parseAuthorizationCode=" + code);
        return code;
    }

    /**
     * id, name and avatar are required; if any is missing, the JSONException leaves the result
     * null. The id is stored with a 'qid' prefix, so id 42 becomes qid42, and a non-empty nick
     * replaces name as the user name and also sets the nick name.
     */
    static QihooUserInfo parseUserInfo(String response) {
        QihooUserInfo userInfo = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                String id = object.getString("id");
                String userName = object.getString("name");
                String avatar = object.getString("avatar");
                userInfo = new QihooUserInfo();
                userInfo.setId("qid" + id);
                userInfo.setUserName(userName);
                userInfo.setAvatar(avatar);
                if (object.has("sex")) {
                    userInfo.setSex(object.getString("sex"));
                }
                if (object.has("area")) {
                    userInfo.setArea(object.getString("area"));
                }
                String nick = "";
                if (object.has("nick")) {
                    nick = object.getString("nick");
                }
                if (TextUtils.isEmpty(nick)) {
                    LibLog.error("QihooGameCenter", "nick is null !!!!!!");
                } else {
                    userInfo.setUserName(nick);
                    userInfo.setNickName(nick);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return userInfo;
    }

    /**
     * Phone contacts get the id '#' plus phone, and the phone as nick when nick is empty. A
     * missing nick, phone, is_friend or is_invited returns null, while a missing last_invited_time
     * returns the player with a null time.
     */
    static QihooPlayer parsePhoneInvitee(JSONObject object) {
        QihooPlayer player = null;
        try {
            String nick = object.getString("nick");
            String phone = object.getString("phone");
            int isFriend = object.getInt("is_friend");
            int isInvited = object.getInt("is_invited");

            player = new QihooPlayer();
            String id = PHONE_ID_PREFIX + phone;
            player.mNickName = TextUtils.isEmpty(nick) ? phone : nick;
            player.mPlayerId = id;
            player.mAvatarUrl = "";
            player.mPhoneNum = phone;
            if (1 == isFriend) {
                player.isFriend = true;
            } else {
                player.isFriend = false;
            }
            if (1 == isInvited) {
                player.isInvited = true;
            } else {
                player.isInvited = false;
            }
            player.lastInvitedTime = object.getString("last_invited_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return player;
    }

    /**
     * The player is created before any field is read, so a JSON error returns a partly filled
     * player rather than null. The qid goes through IdPrefixUtil.applyPrefix with type 2.
     */
    static QihooPlayer parseQihooInvitee(JSONObject object) {
        QihooPlayer player = null;
        try {
            player = new QihooPlayer();
            String qid = object.getString("qid");
            String nick = object.getString("nick");
            String phone = object.getString("phone");
            int isFriend = object.getInt("is_friend");
            int isInvited = object.getInt("is_invited");

            player.mAvatarUrl = "";
            player.mPlayerId = IdPrefixUtil.applyPrefix(qid, 2);
            player.mNickName = TextUtils.isEmpty(nick) ? phone : nick;
            player.mPhoneNum = phone;
            if (1 == isFriend) {
                player.isFriend = true;
            } else {
                player.isFriend = false;
            }
            if (1 == isInvited) {
                player.isInvited = true;
            } else {
                player.isInvited = false;
            }
            player.lastInvitedTime = object.getString("last_invited_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return player;
    }
    
    public interface AuthCallback {
        void onSuccess();
        void onRetry(boolean retry);
    }
}
