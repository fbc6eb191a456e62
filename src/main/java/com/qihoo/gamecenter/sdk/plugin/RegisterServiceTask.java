/*
 * Checks the intent for a qid, app key, host and port. When all are present, it registers a new
 * SocketService with ServiceManager under the key "qid_appkey". The callback is handed to that
 * service for its later messages and also receives this task's own result: errno 0 "ok" or 400
 * "params invalid".
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.ServiceManager;

final class RegisterServiceTask extends AsyncTask {
    final IDispatcherCallback callback;
    final Intent intent;
    final RegisterService owner;

    RegisterServiceTask(RegisterService service, Intent i, IDispatcherCallback callback1) {
        owner = service;
        intent = i;
        callback = callback1;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        boolean bResult = false;
        String qid = intent.getStringExtra("qid");
        String appkey = intent.getStringExtra("app_key");
        String host = intent.getStringExtra("host");
        // -1 stands for a missing port and fails the check below.
        int port = intent.getIntExtra("port", -1);
        PluginLog.debug("Plugin.RegisterService", "RegisterService qid " + qid);
        PluginLog.debug("Plugin.RegisterService", "RegisterService appKey " + appkey);
        PluginLog.debug("Plugin.RegisterService", "RegisterService host " + host);
        PluginLog.debug("Plugin.RegisterService", "RegisterService port " + port);
        if (!TextUtils.isEmpty(qid) && !TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(host)
                && port != -1) {
            // Defaults to 50 when the extra is absent; the key is read with its spelling as
            // written.
            int keepAliveTimeout = intent.getIntExtra("keep_alive_timieout", 50);
            
            // For qid "123" and app key "abc" the key is "123_abc".
            String sessionKey = qid + "_" + appkey;
            // SocketService opens its socket only in start, which is not called here.
            ServiceManager.registerService(sessionKey, new SocketService(sessionKey, host, port, keepAliveTimeout, callback));
            bResult = true;
        }
        return Boolean.valueOf(bResult);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean bRet = (Boolean) result;
        PluginLog.debug("Plugin.RegisterService", "RegisterService result is " + bRet);
        if (callback != null) {
            // bRet is never null here, because doInBackground always returns a Boolean.
            if (bRet.booleanValue()) {
                callback.onFinished(DisplayUtils.buildErrorJson(0, "ok"));
            } else {
                callback.onFinished(DisplayUtils.buildErrorJson(400, "params invalid"));
            }
        }
    }
}
