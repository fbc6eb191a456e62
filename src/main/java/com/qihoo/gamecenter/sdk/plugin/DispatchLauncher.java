/*
 * Routes host function codes to plug-in classes. dispatch looks up a dispatcher with dispatcherFor
 * and hands it the call, answering unknown codes itself with a 404 error JSON. handlerFor only
 * builds the screen handler for a code and is called from outside this class. Each lookup makes a
 * new instance, except for code 25. Code 40 is special: its dispatcher receives the code read from
 * the launch intent in place of 40.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

/**
 * The plug-in's entry table: maps a host "function_code" to the plug-in class that serves it.
 * Functions without a screen run through dispatch (the host's Matrix.execute); screens are built
 * in the host's container activity by the handler handlerFor gives.
 *
 * Functions: 15 the user's nick, 16 mutual friends, 17 invite one friend by uid, 18 other friends,
 * 19 invite friends (SMS or uid), 20 upload score, 21 message list, 22 message content,
 * 23 message notice, 24 rank list, 25 invite list, 26 post to Weibo, 27 friends' rank list,
 * 28 Weibo bound (else the 42 screen), 29 Weibo recommended friends, 30 plug-in version, 31 push
 * socket on, 32 give a gift, 33 push socket off, 36 logout, 40 bind phone
 * after login (the 38 screen, then 39 when the head shot is to be changed), then the function
 * whose code is in "request_code", which answers.
 * Screens: 1 login (10 its input page, 14 its register flow, 7 its find-password page),
 * 11 rapid register, 12 real-name register, 13 web page, 37 prompt dialog, 38 bind phone,
 * 39 user profile / head shot, 41 SMS invite, 42 Weibo bind, 43 pay, 44 pay (portrait),
 * 45 pay web page, 46 feedback / forum page.
 */
public final class DispatchLauncher implements ActivityDispatcher {

    private static final String TAG = "Plugin.DispatchLauncher";

    /**
     * The context given at construction; dispatch uses it whenever it is called with a null
     * context.
     */
    private final Context context;

    public DispatchLauncher(Context context) {
        this.context = context;
    }

    /** The dispatcher of a non-screen function; null when the plug-in has none for the code. */
    static ActivityDispatcher dispatcherFor(Context context, int functionCode) {
        // Each case builds a fresh dispatcher per call, so no state is kept between calls except
        // through code 25's shared instance.
        switch (functionCode) {
        case 15:
            return new NickInfoDispatcher();
        case 16:
            return new GetFriendsListAction(context);
        case 17:
            return new InviteFriendService(context);
        case 18:
            return new OtherFriendsHandler(context);
        case 19:
            return new InviteFriendBatchHandler(context);
        case 20:
            return new UploadGameScorePlugin(context);
        case 21:
            return new MessageListHandler(context);
        case 22:
            return new MessageContentHandler(context);
        case 23:
            return new MessageNotifyHandler(context);
        case 24:
            return new RankListHandler(context);
        case 25:
            // Code 25 always returns the same shared instance, so whatever it holds carries across
            // calls.
            return FriendsListManager.instance;
        case 26:
        // Codes 26 and 28 get the same dispatcher class, and each reaches it with its own code as
        // functionCode.
        case 28:
            return new WeiboShareDispatcher();
        case 27:
            return new RankFriendListHandler(context);
        case 29:
            return new SinaWeiboRecommendHandler(context);
        case 30:
            return new PluginVersionHandler();
        case 31:
            return new RegisterService();
        case 33:
            return new UnRegisterService();
        case 32:
            return new GiveGiftDispatcher();
        case 36:
            return new LogOutService(context);
        // Code 40's dispatcher is called with the handed-on code instead of 40; see dispatch.
        case 40:
            return new ContainerLauncher();
        default:
            return null;
        }
    }

    /** The screen handler of a function shown in the container activity; null when none. */
    public static ActivityHandler handlerFor(int functionCode) {
        switch (functionCode) {
        case 1:
        case 7:
        case 10:
        // Codes 1, 7, 10 and 14 all build the same handler type; the code is not passed to it
        // here.
        case 14:
            return new LoginLayer();
        case 11:
            return new RegisterHandler();
        case 12:
            return new RealNameRegisterHandler();
        case 13:
            return new WebViewHandler();
        case 37:
            return new PromptDlgLayer();
        case 38:
            return new BindPhoneController();
        case 39:
            return new ShowUserProfileHandler();
        case 41:
            return new SendSmsLayer();
        case 42:
            return new WeiboBindPage();
        case 43:
            return new com.qihoo.gamecenter.sdk.plugin.bridge.Pay();
        case 44:
            return new com.qihoo.gamecenter.sdk.plugin.bridge.PayVertical();
        case 45:
            return new com.qihoo.gamecenter.sdk.plugin.bridge.PayWeb();
        case 46:
            return new FeedBackLayer();
        default:
            return null;
        }
    }

    /**
     * Runs the function; its dispatcher answers through callback once. A code the plug-in does
     * not serve is answered at once with an error.
     */
    @Override
    public final void dispatch(Context ctx, int functionCode, Intent intent, IDispatcherCallback callback) {
        // ctx falls back to the construction context, both for the lookup and for the call below.
        ActivityDispatcher dispatcher = dispatcherFor(ctx != null ? ctx : context, functionCode);
        PluginLog.debug(TAG, "function " + functionCode + " -> " + (dispatcher != null ? dispatcher.getClass().getSimpleName() : "none"));
        // Example: code 34 has no case, so the caller gets {"errno":404,"errmsg":"function 34 not
        // supported"} at once. Without a callback, nothing is answered.
        if (dispatcher == null) {
            if (callback != null) {
                callback.onFinished(DisplayUtils.buildErrorJson(404, "function " + functionCode + " not supported"));
            }
            return;
        }
        // For 40, ContainerLauncher receives the code from "request_code", or -1, rather than 40
        // itself.
        dispatcher.dispatch(ctx != null ? ctx : context, functionCode == 40 ? handedOnCode(intent) : functionCode, intent, callback);
    }

    /** The code of the function 40 hands on after the bind-phone screens; -1 (none) when absent. */
    private static int handedOnCode(Intent intent) {
        try {
            // String.valueOf turns a missing extra into "null", which fails to parse and gives -1.
            // A value of 40 also gives -1, so 40 never hands on to itself; "20" gives 20.
            int code = Integer.parseInt(String.valueOf(intent.getExtras().get("request_code")));
            return code != 40 ? code : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
