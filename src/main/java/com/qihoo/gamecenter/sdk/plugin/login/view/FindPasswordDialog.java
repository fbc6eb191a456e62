package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.FindPasswordClickListener;
import com.qihoo.gamecenter.sdk.plugin.FindPasswordLinkSpan;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;

/**
 * The ways to get a forgotten password back: reset by phone (opens the find-password input
 * screen), mail to customer service, or the account web site. Back and close go to the task
 * listener (2).
 */
public class FindPasswordDialog extends RelativeLayout {

    private static final int LINK_COLOR = Color.parseColor("#FF7F16");

    private final Activity activity;

    private final Intent intent;

    private final TaskListener taskListener;

    private final View backButton;

    private final View closeButton;

    private final Button resetView;

    private final TextView emailView;

    private final TextView webLinkView;

    public FindPasswordDialog(Activity activity, String skinKey, Intent intent, TaskListener taskListener) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        this.taskListener = taskListener;
        ResourceLoader loader = ResourceLoader.getInstance(activity);
        String prefix = DisplayUtils.isMdpi(activity) ? "Mdpi/" : "";
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(activity, 320.0F),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(lp);
        setBackgroundDrawable(loader.getDrawable("login_bg.9.png", skinKey));

        int padding = DisplayUtils.dpToPx(activity, 16.0F);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout titleRow = new RelativeLayout(activity);
        content.addView(titleRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(activity, 32.0F)));
        int iconSize = DisplayUtils.dpToPx(activity, 28.0F);
        LinearLayout back = new LinearLayout(activity);
        back.setGravity(Gravity.CENTER);
        loader.setBackground(back, "reg_title_btn_back_normal.png", "reg_title_btn_back_press.png",
                "reg_title_btn_back_press.png", skinKey);
        ImageView backImage = new ImageView(activity);
        backImage.setImageDrawable(loader.getDrawable("reg_title_back.png", skinKey));
        back.addView(backImage, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(activity, 10.0F),
                DisplayUtils.dpToPx(activity, 14.0F)));
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleRow.addView(back, backParams);
        this.backButton = back;

        TextView title = new TextView(activity);
        title.setText(StringResolver.getString(ResourceIds.pay_login_forget_pwd));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        title.setTextColor(LINK_COLOR);
        title.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleRow.addView(title, titleParams);

        ImageView close = new ImageView(activity);
        loader.setBackground(close, "close_btn_normal.png", "close_btn_press.png", "close_btn_press.png", skinKey);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(activity, 20.0F),
                DisplayUtils.dpToPx(activity, 20.0F));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleRow.addView(close, closeParams);
        this.closeButton = close;

        this.resetView = new Button(activity);
        this.resetView.setText(StringResolver.getString(ResourceIds.find_pwd_by_phone));
        this.resetView.setTextColor(Color.WHITE);
        this.resetView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        loader.setBackground(this.resetView, prefix + "dr_btn_normal.9.png", prefix + "dr_btn_press.9.png",
                prefix + "dr_btn_press.9.png", skinKey);
        LinearLayout.LayoutParams resetParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(activity, 42.0F));
        resetParams.topMargin = padding;
        content.addView(this.resetView, resetParams);

        this.emailView = buildLinkText(activity, StringResolver.getString(ResourceIds.find_pwd_by_email) + " "
                + StringResolver.getString(ResourceIds.kefu_email), content, padding);
        this.webLinkView = buildLinkText(activity, StringResolver.getString(ResourceIds.find_pwd_by_web), content, padding);

        View.OnClickListener listener = new FindPasswordClickListener(this);
        this.backButton.setOnClickListener(listener);
        this.closeButton.setOnClickListener(listener);
        this.resetView.setOnClickListener(listener);
    }

    private TextView buildLinkText(Activity activity, String text, LinearLayout parent, int margin) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        view.setTextColor(Color.parseColor("#666666"));
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new FindPasswordLinkSpan(this, LINK_COLOR, LINK_COLOR), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = margin;
        parent.addView(view, params);
        return view;
    }

    public static View getCloseButton(FindPasswordDialog dialog) {
        return dialog.closeButton;
    }

    public static View getBackButton(FindPasswordDialog dialog) {
        return dialog.backButton;
    }

    public static View getEmailView(FindPasswordDialog dialog) {
        return dialog.emailView;
    }

    public static View getResetView(FindPasswordDialog dialog) {
        return dialog.resetView;
    }

    public static View getWebLinkView(FindPasswordDialog dialog) {
        return dialog.webLinkView;
    }

    public static Activity getActivity(FindPasswordDialog dialog) {
        return dialog.activity;
    }

    public static Intent getIntent(FindPasswordDialog dialog) {
        return dialog.intent;
    }

    public static TaskListener getTaskListener(FindPasswordDialog dialog) {
        return dialog.taskListener;
    }
}
