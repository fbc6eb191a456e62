/*
 * Wraps the 360 game SDK (Matrix) in static helpers that turn game social requests into SDK calls.
 * init is documented as the step to run before other SDK calls, and it tells the SDK whether the
 * game is in landscape. login builds an intent aimed at the SDK's ContainerActivity and launches
 * it through invokeActivity. Every other request builds a plain Intent of extras, chooses the SDK
 * operation through its function_code extra, and sends it through execute. Most requests carry the
 * app key read from the SDK and the caller's access token. Results arrive asynchronously as the
 * SDK's response string, which is passed unchanged to the optional ResultCallback.
 */
package com.talvetro.gamecenter.sns.qihoo.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.talvetro.gamecenter.sns.qihoo.QihooSns.ResultCallback;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.util.PermissionUtil;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

public class QihooPackage {

    private static final String tag = "QihooPackage";
    private static DGCInternal mIn = DGCInternal.getInstance();

    /**
     * 调用360SDK执行前的初始化操作
     *
     * @param activity 启动360SDK的Activity
     */
    public static void init(Activity activity, final ResultCallback cb) {
        // Orientation is sampled from the activity's configuration at the moment init runs. The
        // callback logs every response, so it is still recorded when cb is null and nobody else
        // receives it.
        Matrix.init(activity, isLandScape(activity), new IDispatcherCallback() {
            @Override
            public void onFinished(String resp) {
                LibLog.info(tag, "init:" + resp);
                if (cb != null) {
                    cb.onResult(resp);
                }
            }
        });
    }

    /**
     * 获取游戏屏幕方向
     *
     * @param pContext 上下文
     * @return 判断层游戏是否是横向游戏
     */
    private static boolean isLandScape(Context pContext) {
        // Portrait, square and undefined configurations all return false, so anything that is not
        // strictly landscape is treated as portrait.
        int orientation = pContext.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Shared dispatch path for all request helpers below. Callers pass an intent that holds only
     * extras. Unlike init, the response is not logged here; it goes to cb when cb is non-null and
     * is otherwise discarded.
     */
    public static void execute(Context pActivity, Intent intent, final ResultCallback cb) {
        Matrix.execute(pActivity, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String resp) {
                if (cb != null) {
                    cb.onResult(resp);
                }
            }
        });
    }

    /**
     * 启动360SDK并登录或切换账号
     *
     * @param activity 启动360SDK的Activity
     * @param isSwitch 是否为切换账号动作
     */
    public static void login(final Activity activity, final boolean isSwitch, final ResultCallback cb) {
        // 获取AppKey
        String appKey = Matrix.getAppKey(activity);

        // An explicit intent to the SDK's container activity, started through invokeActivity
        // instead of execute because login shows SDK UI.
        Intent intent = new Intent(activity, ContainerActivity.class);

        // 指定屏幕方向
        intent.putExtra("screen_orientation", isLandScape(activity));
        intent.putExtra("login_bg_transparent", false);
        intent.putExtra("login_from", "mpc_yxhezi_and_ld_birzzlecrazy");
        // 传递游戏在360开放平台获取的AppKey
        if (!TextUtils.isEmpty(appKey)) {
            intent.putExtra("client_id", appKey);
        }
        // 传递固定参数
        intent.putExtra("response_type", "code");
        // 传递获取到的应用imei
        intent.putExtra("app_imei", PermissionUtil.getImei(activity));
        // 传递当前的SDK版本号
        intent.putExtra("insdk_version", Matrix.getVersion(activity));
        // 传递当前应用的版本号
        intent.putExtra("app_version", Matrix.getAppVersionName(activity));
        // 传递AppKey
        intent.putExtra("app_key", appKey);
        // 传递当前应用的渠道
        intent.putExtra("app_channel", Matrix.getChannel());
        // 传递当前功能号
        intent.putExtra("function_code", 1);

        // The login result string reaches cb the same way as in execute. The isSwitch flag does
        // not change any extra put above.
        Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String string) {
                if (cb != null) {
                    cb.onResult(string);
                }
            }
        });
    }

    /**
     * 互相关注好友信息
     *
     * @param activity   从哪个Activity中调用
     * @param qihooToken 360 token
     * @param pageIndex  分页 页数
     * @param pageSize   分页 单页大小
     * @param cb         结果处理回调
     */
    public static void getBilateral(final Context activity,
                                    String qihooToken,
                                    int pageIndex, int pageSize,
                                    ResultCallback cb) {
        Intent intent = getBilateral(activity, qihooToken, pageIndex, pageSize);
        execute(activity, intent, cb);
    }

    /**
     * Converts a 1-based page number to a 1-based start offset. For example, pageIndex 3 and
     * pageSize 20 give start (3-1)*20+1 = 41 and count 20, and pageIndex 1 always gives start 1.
     * Both values go in the intent as strings, not ints.
     */
    private static Intent getBilateral(final Context activity, String qihooToken, int pageIndex, int pageSize) {
        Intent intent = new Intent();
        String appKey = Matrix.getAppKey(activity);
        String startStr = Integer.toString((pageIndex - 1) * pageSize + 1);
        String countStr = Integer.toString(pageSize);
        intent.putExtra("function_code", 16);
        intent.putExtra("app_key", appKey);
        intent.putExtra("start", startStr);
        intent.putExtra("count", countStr);
        intent.putExtra("access_token", qihooToken);
        return intent;
    }

    /**
     * 获取邀请的360好友信息
     *
     * @param activity   从哪个Activity中调用
     * @param qihooToken 360 token
     * @param pageIndex  分页 页数
     * @param pageSize   分页 单页大小
     * @param cb         结果处理回调
     */
    public static void getInviteQihooFriends(final Context activity,
                                             String qihooToken,
                                             int pageIndex, int pageSize,
                                             ResultCallback cb) {
        Intent intent = getInviteQihooFriends(activity, qihooToken, pageIndex, pageSize);
        execute(activity, intent, cb);
    }

    private static Intent getInviteQihooFriends(final Context activity, String qihooToken, int pageIndex, int pageSize) {
        // Sends the app key, token and current orientation. The paging arguments are not put into
        // this intent.
        Intent intent = new Intent();
        String appKey = Matrix.getAppKey(activity);
        intent.putExtra("app_key", appKey);
        intent.putExtra("access_token", qihooToken);
        intent.putExtra("screen_orientation", isLandScape(activity));
        intent.putExtra("function_code", 25);
        return intent;

    }

    /**
     * 邀请360好友
     *
     * @param activity         从哪个Activity中调用
     * @param qihooToken       360 token
     * @param etSelectedString 邀请的手机号
     * @param etContent        邀请短信
     * @param userQid          邀请用户
     * @param cb               结果处理回调
     */
    public static void doQihooSdkInviteFriend(final Context activity,
                                              String qihooToken,
                                              String etSelectedString,
                                              String etContent,
                                              String userQid, ResultCallback cb) {

        // Phone numbers, SMS text and the inviting user's qid are passed through as given, without
        // checks for null or empty values.
        Intent intent = new Intent();
        intent.putExtra("function_code", 19);
        intent.putExtra("app_key", Matrix.getAppKey(activity));
        intent.putExtra("phones", etSelectedString);
        intent.putExtra("qid", userQid);
        intent.putExtra("sms", etContent);
        intent.putExtra("screen_orientation", isLandScape(activity));
        intent.putExtra("access_token", qihooToken);
        execute(activity, intent, cb);
    }


    /**
     * 上传玩家积分到360SDK
     *
     * @param activity   从哪个Activity中调用
     * @param qihooToken 360 token
     * @param score      积分
     * @param cb         结果处理回调
     */
    public static void doQihooSdkUploadScore(final Context activity, String qihooToken,
                                             int score, ResultCallback cb) {
        Intent intent = new Intent();
        // The score is sent as its decimal string, for example 1500 becomes "1500", matching the
        // string-typed extras used for paging.
        String scoreStr = String.valueOf(score);
        // Only this request turns a null token into an empty string. The other helpers put the
        // token as given, including null.
        if (qihooToken == null) {
            qihooToken = "";
        }
        intent.putExtra("function_code", 20);
        intent.putExtra("app_key", Matrix.getAppKey(activity));
        intent.putExtra("score", scoreStr);
        intent.putExtra("access_token", qihooToken);
        execute(activity, intent, cb);
    }

    /**
     * 互相关注  确认功能
     *
     * @param activity   从哪个Activity中调用
     * @param qihooToken 360 token
     * @param cb         结果处理回调
     */
    public static void doQihooSdkAgreeAddFriend(final Context activity,
                                                String qihooToken,
                                                ResultCallback cb) {

        Intent intent = new Intent();
        intent.putExtra("app_key", Matrix.getAppKey(activity));
        intent.putExtra("function_code", 15);
        intent.putExtra("access_token", qihooToken);
        execute(activity, intent, cb);
    }


    /**
     * 退出登录
     *
     * @param activity 从哪个Activity中调用
     * @param cb       结果处理回调
     */
    public static void logout(final Context activity, ResultCallback cb) {
        // Carries only the function code, with no app key or token, so it does not depend on the
        // caller holding a valid session.
        Intent intent = new Intent();
        intent.putExtra("function_code", 36);
        execute(activity, intent, cb);
    }

    public static void doQihooSdkGiveGifts(final Context activity,
                                           String qihooToken,
                                           String qid,
                                           String content,
                                           String extra,
                                           ResultCallback cb) {
        // The caller's extra payload goes under "addfield", and "type" is always the fixed value
        // "gift".
        Intent intent = new Intent();
        intent.putExtra("function_code", 32);
        intent.putExtra("app_key", Matrix.getAppKey(activity));
        intent.putExtra("access_token", qihooToken);
        intent.putExtra("content", content);
        intent.putExtra("qid", qid);
        intent.putExtra("addfield", extra);
        intent.putExtra("type", "gift");
        execute(activity, intent, cb);
    }

    public static String getAppKey(Context pActivity) {
        // A direct pass-through so callers outside this class can read the key without touching
        // Matrix.
        return Matrix.getAppKey(pActivity);
    }

    public static void doQihooSdkCheckBindSinaWeibo(Context pActivity, String pToken, ResultCallback cb) {
        // Along with the key and token, this request also sends the current orientation.
        Intent intent = new Intent();
        intent.putExtra("function_code", 28);
        intent.putExtra("app_key", Matrix.getAppKey(pActivity));
        intent.putExtra("access_token", pToken);
        intent.putExtra("screen_orientation", isLandScape(pActivity));
        execute(pActivity, intent, cb);
    }

    public static void postQihooMsg(Context pActivity, String pToken, String pMsg, ResultCallback cb) {
        // The message text is sent as the weibo_content extra together with the key and token.
        Intent intent = new Intent();
        intent.putExtra("function_code", 26);
        intent.putExtra("app_key", Matrix.getAppKey(pActivity));
        intent.putExtra("access_token", pToken);
        intent.putExtra("weibo_content", pMsg);
        execute(pActivity, intent, cb);
    }
}
