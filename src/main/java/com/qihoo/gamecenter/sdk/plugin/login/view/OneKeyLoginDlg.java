/*
 * Builds a fixed-width, two-part login panel entirely in code and starts a one-key login request
 * when asked. The top part holds a title image, an optional close icon and a large login button;
 * the bottom part holds a single text link. The close icon, the login button and the bottom text
 * all share one click listener built from this instance. Private fields are reached by helper
 * classes through the static accessors below. setManualLoginProgress has to be called before
 * doOnekeyLogin, because doOnekeyLogin uses the progress view without a null check.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.LoginCallback;
import com.qihoo.gamecenter.sdk.plugin.OneKeyClickListener;
import com.qihoo.gamecenter.sdk.plugin.OneKeyLoginCallback;
import com.qihoo.gamecenter.sdk.plugin.OneKeyLoginRequester;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;

public class OneKeyLoginDlg extends LinearLayout {

    /**
     * Kept for helper classes, which read it through getCallback; the panel itself never calls it.
     */
    private LoginCallback callback;
    private RelativeLayout loginButton;
    private Activity activity;
    private ImageView closeButton;
    /**
     * Launch intent: its extras decide whether the close icon is shown, and it is passed unchanged
     * to the login request.
     */
    private Intent intent;
    private ResourceLoader resourceManager;
    /**
     * Skin name passed to every resource lookup and to the network check, so all images come from
     * the same skin.
     */
    private String skinName;
    private TextView otherLoginText;

    /**
     * Null until setManualLoginProgress is called; hide() checks for null, but doOnekeyLogin does
     * not.
     */
    private ManualLoginProgress loginProgress;
    /**
     * Read once in the constructor; changing it afterwards does not add or remove the close icon.
     */
    boolean showCloseIcon;

    /**
     * Field initializers run after super() and before the constructor body, so this listener
     * exists before the views it is attached to at the end of the constructor.
     */
    View.OnClickListener clickListener = new OneKeyClickListener(this);
    
    
    public OneKeyLoginDlg(final Activity activity, String skinName, Intent intent, final LoginCallback callback) {
        super(activity);
        this.activity = activity;
        this.skinName = skinName;
        this.intent = intent;
        this.callback = callback;
        // Defaults to true, so the close icon is shown unless the intent explicitly sets this
        // extra to false.
        showCloseIcon = intent.getBooleanExtra("login_show_close_icon", true);
        
        this.resourceManager = ResourceLoader.getInstance(activity);
        
        // RelativeLayout params with a fixed 320dp width, so the parent is expected to be a
        // RelativeLayout; the height follows the children, which add up to 138dp + 62dp = 200dp.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(activity,320), LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.VERTICAL);
        
        
        RelativeLayout topLayout = new RelativeLayout(activity);
        resourceManager.setBackground(topLayout, "login_onekey_bg_t.9.png", skinName);
        
        TextView title = new TextView(activity);
        int titleMarginTop = DisplayUtils.dpToPx(activity, 12);
        int titleMarginBottom = DisplayUtils.dpToPx(activity, 18);
        // The title is a 152x14dp image drawn as a background, not text, so its size must match
        // the asset.
        lp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(activity, 152), DisplayUtils.dpToPx(activity, 14));
        title.setLayoutParams(lp);
        // The rule and margins are set on the params object already given to the view, so they
        // still apply at layout time.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.topMargin = titleMarginTop;
        lp.bottomMargin = titleMarginBottom;
        resourceManager.setBackground(title, "login_onekey_title.png", skinName);
        topLayout.addView(title);
        
        
        // When the extra is false, closeButton stays null, which is why the listener is attached
        // only after a null check.
        if (showCloseIcon) {
            closeButton = new ImageView(activity);
            int closePadding = DisplayUtils.dpToPx(activity, 4);
            int closeMarginTop = DisplayUtils.dpToPx(activity, 9);
            int closeMarginRight = DisplayUtils.dpToPx(activity, 12);
            closeButton.setScaleType(ScaleType.FIT_XY);
            closeButton.setPadding(closePadding, closePadding, closePadding, closePadding);
            // A 20dp square with 4dp padding on every side, which leaves a 12dp area inside it.
            lp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(activity, 20), DisplayUtils.dpToPx(activity, 20));
            closeButton.setLayoutParams(lp);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            lp.topMargin = closeMarginTop;
            lp.rightMargin = closeMarginRight;
            resourceManager.setBackground(closeButton, "close_btn_normal.png", "close_btn_press.png", null, skinName);
            topLayout.addView(closeButton);
        }
        
        
        loginButton = new RelativeLayout(activity);
        int loginMarginBottom = DisplayUtils.dpToPx(activity, 20);
        // 270x60dp and pinned to the bottom of the 138dp top area with a 20dp margin, so it is
        // drawn under the title and the close icon.
        lp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(activity, 270), DisplayUtils.dpToPx(activity, 60));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.bottomMargin = loginMarginBottom;
        loginButton.setLayoutParams(lp);
        resourceManager.setBackground(loginButton, "login_onekey_button.9.png", skinName);
        
        ImageView phoneIcon = new ImageView(activity);
        int phoneIconMargins = DisplayUtils.dpToPx(activity, 16);
        lp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(activity, 20),
                DisplayUtils.dpToPx(activity, 28));
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.leftMargin = phoneIconMargins;
        lp.rightMargin = phoneIconMargins;
        resourceManager.setBackground(phoneIcon, "login_onekey_cellphone.png", skinName);
        loginButton.addView(phoneIcon, lp);
        
        ImageView separator = new ImageView(activity);
        int separatorMarginRight = DisplayUtils.dpToPx(activity, 16);
        // The 52dp left margin equals the icon's 16dp left margin + 20dp width + 16dp right
        // margin, so the separator sits just after the phone icon.
        int separatorMarginLeft = DisplayUtils.dpToPx(activity, 52);
        lp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(activity, 2), DisplayUtils.dpToPx(activity, 30));
        lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        lp.leftMargin = separatorMarginLeft;
        lp.rightMargin = separatorMarginRight;
        resourceManager.setBackground(separator, "login_onekey_separator.9.png", skinName);
        loginButton.addView(separator, lp);
        
        TextView firstTitleText = new TextView(activity);
        firstTitleText.setIncludeFontPadding(false);
        firstTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        firstTitleText.setText(StringResolver.getString(ResourceIds.login_onekey_first_title));
        firstTitleText.setTextColor(Color.WHITE);
        int firstTitleMarginTop = DisplayUtils.dpToPx(activity, 12);
        // RelativeLayout places each child from the parent's left edge, so 67dp is measured from
        // the button edge, 13dp past the separator's right edge at 52 + 2 = 54dp.
        int firstTitleMarginLeft = DisplayUtils.dpToPx(activity, 67);
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = firstTitleMarginLeft;
        lp.topMargin = firstTitleMarginTop;

        loginButton.addView(firstTitleText, lp);
        
        TextView secondTitleText = new TextView(activity);
        secondTitleText.setIncludeFontPadding(false);
        secondTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        secondTitleText.setText(StringResolver.getString(ResourceIds.login_onekey_second_title));
        secondTitleText.setTextColor(Color.parseColor("#ffe1c6"));
        // The second line is placed by top margin alone: 33dp, which puts it below the first line,
        // set at 12dp with font padding turned off.
        int secondTitleMarginTop = DisplayUtils.dpToPx(activity, 33);
        int secondTitleMarginLeft = DisplayUtils.dpToPx(activity, 67);
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = secondTitleMarginLeft;
        lp.topMargin = secondTitleMarginTop;
        loginButton.addView(secondTitleText, lp);
        
        topLayout.addView(loginButton);
        
        
        // The top part is 320x138dp; the width matches the panel's own 320dp width.
        addView(topLayout, DisplayUtils.dpToPx(activity,320),DisplayUtils.dpToPx(activity,138));
        
        RelativeLayout bottomLayout = new RelativeLayout(activity);
        resourceManager.setBackground(bottomLayout, "login_onekey_bg_b.9.png", skinName);
        

        otherLoginText = new TextView(activity);
        otherLoginText.setIncludeFontPadding(false);
        otherLoginText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        otherLoginText.setText(StringResolver.getString(ResourceIds.login_onekey_other_title));
        otherLoginText.setTextColor(Color.parseColor("#666666"));
        otherLoginText.setCompoundDrawablePadding(DisplayUtils.dpToPx(activity, 6));
        otherLoginText.setGravity(Gravity.CENTER);
        otherLoginText.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        resourceManager.setCompoundDrawable(otherLoginText, null, "login_onekey_icon_right.png", skinName);
        bottomLayout.addView(otherLoginText);
        
        // Centers the only child inside the 62dp-high bottom part.
        bottomLayout.setGravity(Gravity.CENTER);
        
        
        addView(bottomLayout, DisplayUtils.dpToPx(activity,320), DisplayUtils.dpToPx(activity,62));
         
        
        // All clickable views share one listener, which must tell them apart by comparing against
        // the views it gets from the accessors below.
        otherLoginText.setOnClickListener(clickListener);
        if (null != closeButton) {
            closeButton.setOnClickListener(clickListener);
        }
        loginButton.setOnClickListener(clickListener);
    }

    /**
     * Static accessors let helper classes outside this package read private fields; each returns
     * the live field, which may be null.
     */
    public static TextView getOtherLoginText(OneKeyLoginDlg dlg) {
        return dlg.otherLoginText;
    }

    public static LoginCallback getCallback(OneKeyLoginDlg dlg) {
        return dlg.callback;
    }

    public static ImageView getCloseButton(OneKeyLoginDlg dlg) {
        return dlg.closeButton;
    }

    public static Activity getActivity(OneKeyLoginDlg dlg) {
        return dlg.activity;
    }

    public static RelativeLayout getLoginButton(OneKeyLoginDlg dlg) {
        return dlg.loginButton;
    }

    /**
     * If checkNetwork returns false, only a log line is written and no request is made. Otherwise
     * the progress message is shown first and the request is sent with the view's context and the
     * launch intent; the result goes to a new OneKeyLoginCallback bound to this panel.
     */
    public static void doOnekeyLogin(OneKeyLoginDlg dlg) {
        PluginLog.debug("OneKeyLoginDlg", "doOnekeyLogin Entry!");
        if (!DisplayUtils.checkNetwork(dlg.mContext, StringResolver.getString(ResourceIds.network_not_connected), dlg.skinName)) {
            PluginLog.debug("OneKeyLoginDlg", "net work inavailable return");
        } else {
            dlg.loginProgress.show("\u6b63\u5728\u9a8c\u8bc1\u624b\u673a\u53f7...");
            OneKeyLoginCallback loginCallback = new OneKeyLoginCallback(dlg);
            new OneKeyLoginRequester().request(dlg.mContext, dlg.intent, loginCallback);
        }
    }

    public static ManualLoginProgress getLoginProgress(OneKeyLoginDlg dlg) {
        return dlg.loginProgress;
    }

    /**
     * The soft keyboard is hidden before the panel becomes visible, so it does not cover the
     * panel.
     */
    public final void show() {
        DisplayUtils.hideSoftInput(activity);
        setVisibility(VISIBLE);
    }

    
    /**
     * Also hides the progress view when one is set, so no progress is left on screen once the
     * panel is gone.
     */
    public final void hide() {
        setVisibility(GONE);
        if (loginProgress != null) {
            loginProgress.hide();
        }
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        loginProgress = progress;
    }




}
