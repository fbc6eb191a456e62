/*
 * Shows text in a styled toast, reusing one Toast while it is still reachable. Its view is a
 * padded TextView with a nine-patch background loaded from resourcePackage; each call resets text,
 * gravity, offset and duration before showing.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public final class ToastHelper {

    /**
     * Weak, so the cached toast and its context can be collected; a cleared reference just leads
     * to a new view being built.
     */
    private static WeakReference toastRef;

    public static void showToast(Context context, String resourcePackage, String text, int duration, int gravity) {
        PluginLog.debug("ToastUtil", "Going to toast: " + text);
        // Empty or null text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            Toast toast = null;
            if (toastRef != null) {
                Toast t = (Toast) toastRef.get();
                if (t != null && t.getView() != null) {
                    toast = t;
                }
            }

            if (toast == null) {
                int padding = DisplayUtils.dpToPx(context, 14);
                int paddingV = DisplayUtils.dpToPx(context, 12);
                ResourceLoader resLoader = ResourceLoader.getInstance(context);
                TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#FF4B351F"));

                // CHECKSTYLE:OFF - 点9图的png后缀名不能修改
                textView.setBackgroundDrawable(resLoader.getDrawable("toast_bg.9.png", resourcePackage));
                // CHECKSTYLE:ON - 点9图的png后缀名不能修改

                textView.setPadding(padding, paddingV, padding, paddingV);
                toast = new Toast(context);
                toast.setView(textView);
                toastRef = new WeakReference(toast);
            }

            // Vertical offset: 80 dp for TOP, a sixth of screen height for BOTTOM (e.g. 320 px on
            // a 1920 px display), 0 otherwise. Gravity is compared exactly, so combined flags such
            // as TOP with CENTER_HORIZONTAL get 0.
            int topMargin = gravity == Gravity.TOP ? DisplayUtils.dpToPx(context, 80) : gravity == Gravity.BOTTOM ? context
                    .getResources().getDisplayMetrics().heightPixels / 6 : 0;

            toast.setGravity(gravity, 0, topMargin);

            if (toast.getView() != null) {
                // The view is the TextView built above, so the cast holds for toasts made here.
                TextView textView = (TextView) toast.getView();
                textView.setText(text);
            }

            toast.setDuration(duration);
            toast.show();
        }
    }

}
