/*
 * Builds a full-screen page that loads a forum address into an embedded web viewer below a title
 * bar with a back button. A vertical LinearLayout stacks the 38dp title bar above the web viewer.
 * A ProgressView is the second child of this FrameLayout, so it lies over both and is visible from
 * the start. The launching Intent supplies "insdk_version", which selects the skin assets, and
 * "app_key", which goes into the query string. The back and page listeners receive this view, and
 * the static getters give outside code its activity, progress view and web viewer.
 */
package com.qihoo.gamecenter.sdk.plugin.feedback.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.BackClickListener;
import com.qihoo.gamecenter.sdk.plugin.FeedBackWebViewClient;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;
import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.sdk.plugin.web.view.WebViewer;

public class FeedBackView extends FrameLayout {

	private Activity activity;

	private LinearLayout container;

	private WebViewer webViewer;

	private ProgressView progressView;

	private ResourceLoader skinManager;

	private Intent intent;

	private String insdkVersion;

	/**
	 * Chains to the private one-argument constructor, so the FrameLayout is set up before any
	 * field or child is assigned. The intent must not be null, because it is read at once.
	 */
	public FeedBackView(Activity activity, Intent intent) {
		this(activity);
		this.activity = activity;
		this.intent = intent;
		this.insdkVersion = this.intent.getStringExtra("insdk_version");
		this.skinManager = ResourceLoader.getInstance(activity);

		this.container = new LinearLayout(this.activity);
		this.container.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		this.container.setOrientation(LinearLayout.VERTICAL);
		// The container is added first, so the progress overlay added later is drawn on top of it.
		addView(this.container);

		int title_bar_height = DisplayUtils.dpToPx(this.activity, 38.0f);
		LinearLayout.LayoutParams title_bar_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, title_bar_height);

		LinearLayout titleLayout = new LinearLayout(this.activity);
		titleLayout.setLayoutParams(title_bar_params);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setBackgroundDrawable(this.skinManager.getDrawable(
				"reg_title_bg.9.png", this.insdkVersion));
		this.container.addView(titleLayout);

		int left_buton_width = DisplayUtils.dpToPx(this.activity, 42.0f);
		LinearLayout backBtnLayout = new LinearLayout(this.activity);
		backBtnLayout.setLayoutParams(new LinearLayout.LayoutParams(
				left_buton_width, LinearLayout.LayoutParams.MATCH_PARENT));
		backBtnLayout.setGravity(Gravity.CENTER);
		// The listener sits on the whole 42dp-wide cell, not on the small arrow image, so a tap
		// anywhere in the cell counts.
		backBtnLayout.setOnClickListener(new BackClickListener(this));
		this.skinManager.setBackground(backBtnLayout,
				"reg_title_btn_back_normal.png",
				"reg_title_btn_back_press.png", "reg_title_btn_back_press.png",
				this.insdkVersion);

		titleLayout.addView(backBtnLayout);

		int back_img_width = DisplayUtils.dpToPx(this.activity, 10.0f);
		int back_img_height = DisplayUtils.dpToPx(this.activity, 14.0f);
		ImageView backBtnImage = new ImageView(this.activity);
		backBtnImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		backBtnImage.setLayoutParams(new LinearLayout.LayoutParams(
				back_img_width, back_img_height));
		backBtnImage.setImageDrawable(this.skinManager.getDrawable(
				"reg_title_back.png", this.insdkVersion));
		backBtnLayout.addView(backBtnImage);

		TextView title = new TextView(this.activity);
		// Zero width with weight 1 gives the title all the width left after the 42dp back cell.
		title.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

		int title_left_margin = DisplayUtils.dpToPx(this.activity, 5.0f);
		title.setPadding(title_left_margin, 0, 0, 0);
		title.setText("");
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		titleLayout.addView(title);

		this.webViewer = new WebViewer(this.activity, this.insdkVersion);
		// Zero height with weight 1 gives the web viewer everything below the 38dp title bar; in a
		// 640dp-tall container it gets 602dp.
		this.webViewer.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		this.webViewer.setOnWebViewClient(new FeedBackWebViewClient(this));
		this.container.addView(this.webViewer);

		this.progressView = new ProgressView(this.activity, this.insdkVersion);
		// An alpha of 80 out of 255 keeps the page beneath partly visible through the overlay.
		this.progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
		this.progressView.setViewTips(StringResolver
				.getString(ResourceIds.loading_tip));
		this.progressView.setVisibility(View.VISIBLE);
		addView(this.progressView);
		String appKey = this.intent.getStringExtra("app_key");
		// getStringExtra yields null for a missing key, and String.format would then write the
		// word "null" into the query; the empty string leaves the parameter blank instead.
		if (TextUtils.isEmpty(appKey)) {
			appKey = "";
		}
		String link = String.format("http://openapi.forum.example/internal/mobile_go"
				+ "?type=forum&app_key=%1$s", appKey);
		PluginLog.debug("FeedBackView", "Start to load bbs url :" + link);
		this.webViewer.loadUrl(link);
	}

	private FeedBackView(Context paramContext) {
		super(paramContext);
	}

	public static Activity getActivity(FeedBackView paramFeedBackView) {
		return paramFeedBackView.activity;
	}

	public static ProgressView getProgressView(FeedBackView paramFeedBackView) {
		return paramFeedBackView.progressView;
	}

	public static WebViewer getWebViewer(FeedBackView paramFeedBackView) {
		return paramFeedBackView.webViewer;
	}
}
