/*
 * Builds a prompt dialog as a view tree from Intent extras: a fixed-width card with a title strip,
 * a scrollable message area and a row with a cancel and an OK button, centred in a root that fills
 * its parent. All text is read from the intent once, in the constructor. Missing button labels
 * fall back to built-in defaults, while a missing title simply leaves the title empty. Images are
 * looked up through ResourceLoader by file name together with the insdk_version extra, with
 * separate button artwork for mdpi screens. Both buttons share one PromptDlgClickListener built
 * with this view, which can reach the OK button and the host activity through the static
 * accessors.
 */
package com.qihoo.gamecenter.sdk.plugin.promptdlg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.PromptDlgClickListener;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;

public class PromptDlgView extends LinearLayout {
    private Activity activity;
    private LinearLayout contentLayout;
    private String dlgText = null;
    private String dlgTitle = null;
    private String okBtnText = null;
    private String cancelBtnText = null;
    private String insdkVersion;
    private ResourceLoader resourceManager;
    private TextView titleView;
    private Button okButton;
    private Button cancelButton;
    private TextView messageView;
    /**
     * One listener instance serves both buttons. It is created during field initialisation, before
     * the constructor body runs, so at that moment the button fields it could read through
     * okButtonOf are still null.
     */
    private View.OnClickListener clickListener = new PromptDlgClickListener(this);
    
    public PromptDlgView(Activity activity, Intent intent) {
    	super(activity);
    	this.activity = activity;
        // Extras are copied into fields here and never read again, so later changes to the intent
        // have no effect on the dialog.
        this.insdkVersion = intent.getStringExtra("insdk_version");
    	dlgText = intent.getStringExtra("dlg_text");
    	dlgTitle = intent.getStringExtra("dlg_title");
    	okBtnText = intent.getStringExtra("dlg_okbtn_txt");
    	cancelBtnText = intent.getStringExtra("dlg_cancelbtn_txt");
        resourceManager = ResourceLoader.getInstance(this.activity);
        
        
        // -1 is MATCH_PARENT for both sides; the root fills its parent and, with centred gravity,
        // keeps the card in the middle.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        
        
        contentLayout = new LinearLayout(this.activity);
        // The card is 320dp wide, converted to pixels for the current density, and -2
        // (WRAP_CONTENT) lets its height follow the content.
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(this.activity, 320.0F), -2));
        contentLayout.setOrientation(VERTICAL);
        Drawable bg = resourceManager.getDrawable("dialog_bg.9.png", this.insdkVersion);
        contentLayout.setBackgroundDrawable(bg);
        
        
        int titleHeight = DisplayUtils.dpToPx(this.activity, 40.0F);
        int titleMarginLeft = DisplayUtils.dpToPx(this.activity, 13.0F);
        // The title strip spans the card's width at a fixed 40dp height, whether or not a title is
        // given.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(-1, titleHeight);
        LinearLayout titleBg = new LinearLayout(this.activity);
        titleBg.setLayoutParams(titleLayoutParams);
        titleBg.setGravity(Gravity.CENTER_VERTICAL);
        resourceManager.setBackground(titleBg, "title_bg.9.png",
                this.insdkVersion);
        
        LinearLayout.LayoutParams titleTxtLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        titleTxtLayoutParams.leftMargin =  titleMarginLeft;
        titleView = new TextView(this.activity);
        titleView.setLayoutParams(titleTxtLayoutParams);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // Without dlg_title the text view stays empty, but the 40dp strip and its background are
        // still shown.
        if(dlgTitle != null){
        	titleView.setText(dlgTitle);
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 17 is in density-independent pixels and does
        // not follow the user's font scale; the message text at 15 works the same way.
        titleView.setTextSize(1, 17.0F);
        titleView.setTextColor(-12105913);
        titleBg.addView(titleView);
        
        contentLayout.addView(titleBg);
        
        
        int padding = DisplayUtils.dpToPx(this.activity, 13.0F);
        
        ScrollView scrollView = new ScrollView(this.activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        // Weight 1 makes the scroll view the child that takes or gives up the leftover height, so
        // a long message scrolls inside the card instead of pushing the buttons out.
        layoutParams.weight = 1.0F;
        scrollView.setLayoutParams(layoutParams);
        contentLayout.addView(scrollView);
        messageView = new TextView(this.activity);
        messageView.setSingleLine(false);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setText(dlgText);
        messageView.setTextSize(1, 15.0F);
        messageView.setTextColor(-12105913);
        scrollView.addView(messageView);
        
        
        int buttonsMarginHorizontal = DisplayUtils.dpToPx(this.activity, 13.0F);
        int buttonsMarginBottom = DisplayUtils.dpToPx(this.activity, 10.0F);
        LinearLayout buttonsLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(-1, -2);
        buttonsLp.leftMargin = buttonsMarginHorizontal;
        buttonsLp.rightMargin = buttonsMarginHorizontal;
        buttonsLp.bottomMargin = buttonsMarginBottom;
        buttonsLayout.setLayoutParams(buttonsLp);
        
        
        int buttonHeight = DisplayUtils.dpToPx(this.activity, 40.0F);
        int buttonMarginRight = DisplayUtils.dpToPx(this.activity, 6.0F);
        // Both buttons have width -1 and weight 1, so they split the row's width equally; cancel
        // is added first and therefore sits on the left.
        LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(-1, buttonHeight);
        cancelButtonParams.weight = 1.0F;
        // The 6dp goes on the cancel button's outer left side, mirroring the OK button's 6dp right
        // margin, so the pair is inset evenly inside the row's 13dp margins.
        cancelButtonParams.leftMargin = buttonMarginRight;
        cancelButton = new Button(this.activity);
        cancelButton.setLayoutParams(cancelButtonParams);
        // The default is used only when the extra is absent; an empty string is kept and gives a
        // blank button. The OK label follows the same rule.
        if(cancelBtnText == null){
        	cancelBtnText = "取消";
        }
        cancelButton.setText(cancelBtnText);
        cancelButton.setOnClickListener(clickListener);
        cancelButton.setTextColor(Color.BLACK);
        
        // On mdpi screens the artwork comes from the Mdpi/ folder; in both branches the last two
        // state images are the same pressed file.
        if (DisplayUtils.isMdpi(this.activity)) {
            resourceManager.setBackground(cancelButton, 
                    "Mdpi/known_btn_normal.9.png", 
                    "Mdpi/known_btn_press.9.png", 
                    "Mdpi/known_btn_press.9.png",
                    this.insdkVersion);
        } else {
            resourceManager.setBackground(cancelButton, 
                    "known_btn_normal.9.png", 
                    "known_btn_press.9.png", 
                    "known_btn_press.9.png",
                    this.insdkVersion);
        }
        buttonsLayout.addView(cancelButton);
        
        
        int marginLeft = DisplayUtils.dpToPx(this.activity, 6.0F);
        LinearLayout.LayoutParams okButtonParams = new LinearLayout.LayoutParams(-1, buttonHeight);
        okButtonParams.weight = 1.0F;
        okButtonParams.rightMargin = marginLeft;
        okButton = new Button(this.activity);
        okButton.setLayoutParams(okButtonParams);
        if(okBtnText == null){
        	okBtnText = "确定";
        }
        okButton.setText(okBtnText);
        okButton.setOnClickListener(clickListener);
        okButton.setTextColor(-1);
        if (DisplayUtils.isMdpi(this.activity)) {
            resourceManager.setBackground(okButton,
                    "Mdpi/zc_btn_normal.9.png", 
                    "Mdpi/zc_btn_press.9.png", 
                    "Mdpi/zc_btn_press.9.png",
                    this.insdkVersion);
        } else {
            resourceManager.setBackground(okButton,
                    "zc_btn_normal.9.png", 
                    "zc_btn_press.9.png", 
                    "zc_btn_press.9.png",
                    this.insdkVersion);
        }
        buttonsLayout.addView(okButton);
        contentLayout.addView(buttonsLayout);
        // The root receives the card only after every child is in place, so the whole tree is
        // attached in one step.
        addView(contentLayout);
    }

    // Accessors used by the click listener
    public static Button okButtonOf(PromptDlgView view) {
        return view.okButton;
    }

    public static Activity activityOf(PromptDlgView view) {
        // Returns the same Activity that was passed to the constructor and used as the context of
        // every child view.
        return view.activity;
    }
}
