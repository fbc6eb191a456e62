package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

/**
 * The plug-in's entry table: maps a host "function_code" to the plug-in class that serves it.
 * Functions without a screen run through dispatch (the host's Matrix.execute); screens are built
 * in the host's container activity by the handler handlerFor gives.
 *
 * Functions: 16 mutual friends, 19 invite friends (SMS or uid), 20 upload score, 25 invite list,
 * 36 logout. Screens: 1 login (10 its input page, 14 its register flow, 7 its find-password
 * page), 37 prompt dialog, 38 bind phone, 39 user profile / head shot.
 */
public final class DispatchLauncher implements ActivityDispatcher {

    private static final String TAG = "Plugin.DispatchLauncher";

    private final Context context;

    public DispatchLauncher(Context context) {
        this.context = context;
    }

    /** The dispatcher of a non-screen function; null when the plug-in has none for the code. */
    static ActivityDispatcher dispatcherFor(Context context, int functionCode) {
        switch (functionCode) {
        case 16:
            return new GetFriendsListAction(context);
        case 19:
            return new InviteFriendBatchHandler(context);
        case 20:
            return new UploadGameScorePlugin(context);
        case 25:
            return FriendsListManager.instance;
        case 36:
            return new LogOutService(context);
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
        case 14:
            return new LoginLayer();
        case 37:
            return new PromptDlgLayer();
        case 38:
            return new BindPhoneController();
        case 39:
            return new ShowUserProfileHandler();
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
        ActivityDispatcher dispatcher = dispatcherFor(ctx != null ? ctx : context, functionCode);
        PluginLog.debug(TAG, "function " + functionCode + " -> " + (dispatcher != null ? dispatcher.getClass().getSimpleName() : "none"));
        if (dispatcher == null) {
            if (callback != null) {
                callback.onFinished(DisplayUtils.buildErrorJson(404, "function " + functionCode + " not supported"));
            }
            return;
        }
        dispatcher.dispatch(ctx != null ? ctx : context, functionCode, intent, callback);
    }
}
