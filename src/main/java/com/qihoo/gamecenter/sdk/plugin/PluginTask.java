package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

public class PluginTask extends AsyncTask {
    protected ResultHandler resultListener;
    protected Context context;
    protected Intent intent;

    public PluginTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    protected String buildResult() {
        return null;
    }

    public final void startTask(ResultHandler resultHandler, String... value) {
        if (resultHandler != null) {
            resultListener = resultHandler;
        }
        this.execute(value);
    }

    @Override
    protected Object doInBackground(Object... as) {
        return buildResult();
    }

    @SuppressWarnings("rawtypes")
    @Override
	protected void onPostExecute(Object obj) {
        String str = (String) obj;
        super.onPostExecute(str);
        if (resultListener != null) {
            resultListener.handleResult(str, context);
        }
    }
}
