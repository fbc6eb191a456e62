/*
 * Base AsyncTask for the login tasks: subclasses supply buildResult, which runs in the background.
 * The main-thread step passes the resulting string first to deliverResult and then to the listener
 * set by startTask.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

public class PluginTask extends AsyncTask {
    protected ResultHandler resultListener;
    protected Context context;
    protected Intent intent;
    /** The plug-in's HTTP agent, for the tasks that request login data. */
    protected HttpAgent requestClient;

    public PluginTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        // The agent is chosen by the insdk version read from the intent.
        this.requestClient = HttpAgentImpl.getInstance(context, IntentParams.getInsdkVersion(intent));
    }

    /**
     * The default does no work, so a task that does not override it delivers null.
     */
    protected String buildResult() {
        return null;
    }

    /**
     * A null handler keeps any listener already set. An AsyncTask runs only once, so a second call
     * on the same instance fails in execute.
     */
    public final void startTask(ResultHandler resultHandler, String... value) {
        if (resultHandler != null) {
            resultListener = resultHandler;
        }
        this.execute(value);
    }

    /**
     * Runs on the main thread with the task's result, before the listener gets it. Subclasses that
     * take over onPostExecute call it themselves.
     */
    protected void deliverResult(String response) {
        super.onPostExecute(response);
    }

    @Override
    protected Object doInBackground(Object... as) {
        return buildResult();
    }

    @SuppressWarnings("rawtypes")
    @Override
	protected void onPostExecute(Object obj) {
        String str = (String) obj;
        deliverResult(str);
        if (resultListener != null) {
            resultListener.handleResult(str, context);
        }
    }
}
