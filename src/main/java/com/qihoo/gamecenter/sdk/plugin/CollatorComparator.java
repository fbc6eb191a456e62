/*
 * Orders query parameter strings with the default locale's Collator, giving CaptchaRequest one
 * fixed order for both its query and its signing input.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.text.Collator;
import java.util.Comparator;

final class CollatorComparator implements Comparator {

    CollatorComparator(CaptchaRequest captcharequest) {
        request = captcharequest;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        String s = (String) obj;
        String s1 = (String) obj1;
        return Collator.getInstance().compare(s, s1);
    }

    final CaptchaRequest request;
}
