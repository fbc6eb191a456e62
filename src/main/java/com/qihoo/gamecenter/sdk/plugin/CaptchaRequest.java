/*
 * Builds a signed captcha query once, in the constructor, and fetches the captcha when the task
 * runs in the background. The constructor sorts the fixed parameters with CollatorComparator. It
 * joins them with '&' for the query and with no separator for the signing input, then appends the
 * signature. buildResult reuses that stored query together with the current cookie.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CaptchaRequest extends PluginTask {

    public CaptchaRequest(Context context, Intent intent) {
        super(context, intent);
        List localArrayList = new ArrayList();
        localArrayList.add("method=UserIntf.getCaptcha");
        localArrayList.add("from=" + LoginConfig.getAppTag());
        localArrayList.add("v=0.6");
        localArrayList.add("format=json");
        // Sorting gives both strings the same order, so the signed text matches the query:
        // format=json, from=..., method=UserIntf.getCaptcha, v=0.6.
        Collections.sort(localArrayList, new CollatorComparator(this));
        StringBuilder localStringBuilder1 = new StringBuilder();
        StringBuilder localStringBuilder2 = new StringBuilder();
        Iterator localIterator = localArrayList.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                // drop the leading '&' before appending the signature
                localStringBuilder1.delete(0, 1);
                // The signature covers the bare concatenation, for example format=json followed
                // directly by from=..., not the '&'-joined form.
                localStringBuilder1.append("&sig=" + PasswordValidator.sign(localStringBuilder2.toString(), "SIGN_KEY_PLACEHOLDER"));
                this.queryString = localStringBuilder1;
                return;
            }
            String str = (String) localIterator.next();
            localStringBuilder1.append("&" + str);
            localStringBuilder2.append(str);
        }
    }

    /**
     * Returns whatever doGetVerifyBitmap yields for the full URL and cookie; the constructor has
     * already built queryString.
     */
    @Override
    public final String buildResult() {
        Context context = this.context;
        String str1 = PasswordValidator.getCookie();
        String str2 = "http://auth.api.example/intf.php?" + queryString.toString();
        return requestClient.doGetVerifyBitmap(str2, str1);
    }

    @Override
    public final Object doInBackground(Object[] paramArrayOfObject) {
        return buildResult();
    }

    private StringBuilder queryString = new StringBuilder();
}
