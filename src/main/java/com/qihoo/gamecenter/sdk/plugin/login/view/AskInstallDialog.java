/*
 * Builds a 320dp dialog that asks the user to confirm an install, or an update in update mode. It
 * holds a tappable "do not ask again" line drawn as a checkbox icon, plus confirm and cancel
 * buttons. Its key state is the boolean installed, which is loaded from SharedPrefs and written
 * back by install(). isUpdate and updateVersionCode decide whether that flag is stored under one
 * global key or per version. One click listener receives this dialog and serves the checkbox line
 * and both buttons. The static accessors expose the private fields, an AssetCopier built from the
 * Intent, and an optional listener for a postponed update.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.AskInstallClickListener;
import com.qihoo.gamecenter.sdk.plugin.TaskCallback;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.LoginCallback;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;
import com.qihoo.gamecenter.sdk.plugin.SharedPrefs;
import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.AssetCopier;

public class AskInstallDialog extends LinearLayout {

	private LoginCallback installInfo;

	private TextView titleView;

	private TextView messageView;

	// 实际上是一个checkbox
	private TextView notAskAgainView;

	private Button confirmButton;

	private Button cancelButton;

	private Activity activity;

	private AssetCopier installTask;

	private ResourceLoader skinManager;

	private Intent intent;

	private String insdkVersion;

	/**
	 * Holds the "do not ask again" flag for the current mode. refreshCheckBox overwrites it from
	 * storage, and setInstalled changes it in memory only, until install saves it.
	 */
	private boolean installed;

	// 是否是更新安装的标志
	private boolean isUpdate;

	/**
	 * Key for the per-version flag. It stays 0 until setUpdateVersionCode runs, so an update-mode
	 * install before that call stores the flag under 0.
	 */
	private int updateVersionCode;

	private boolean userConfirmed;

	/**
	 * Set through setOnUpateCancel and cleared by clearUpdateCancelListener; it is null while no
	 * listener is set.
	 */
	private TaskCallback updateCancelListener;

	private View.OnClickListener clickListener = new AskInstallClickListener(
			this);

	public AskInstallDialog(Activity activity, String insdkVersion,
			Intent intent, LoginCallback installInfo) {
		super(activity);
		this.activity = activity;
		this.insdkVersion = insdkVersion;
		this.intent = intent;
		this.installInfo = installInfo;
		// mContext is the View's context, which the super call above set to the activity, so the
		// task is built on that same context.
		this.installTask = new AssetCopier(this.mContext, this.insdkVersion,
				this.intent);

		this.skinManager = ResourceLoader.getInstance(activity);
		this.userConfirmed = false;

		// Construction starts in first-install mode, so the refreshCheckBox call at the end reads
		// the global flag, not a per-version one.
		isUpdate = false;

		setLayoutParams(new LayoutParams(DisplayUtils.dpToPx(this.activity,
				320.0f), LayoutParams.WRAP_CONTENT));

		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundDrawable(this.skinManager.getDrawable("dialog_bg.9.png",
				this.insdkVersion));

		int title_layout_height = DisplayUtils.dpToPx(activity,
				40.0f);
		int title_layout_marginleft = DisplayUtils.dpToPx(activity,
				20.0f);

		LinearLayout.LayoutParams title_layout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, title_layout_height);

		LinearLayout captionLayout = new LinearLayout(this.activity);
		captionLayout.setLayoutParams(title_layout_params);
		captionLayout.setGravity(Gravity.CENTER_VERTICAL);
		this.skinManager.setBackground(captionLayout, "title_bg.9.png",
				this.insdkVersion);

		LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		title_params.leftMargin = title_layout_marginleft;

		this.titleView = new TextView(this.activity);
		this.titleView.setLayoutParams(title_params);
		this.titleView.setGravity(Gravity.CENTER_VERTICAL);
		this.titleView.setText(StringResolver
				.getString(ResourceIds.ask_install_title));
		this.titleView
				.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						17.0f);
		this.titleView.setTextColor(-12105913);
		captionLayout.addView(this.titleView);
		addView(captionLayout);

		int message_layout_top_margin = DisplayUtils.dpToPx(this.activity,
				20.0f);

		int message_layout_right_margin = DisplayUtils.dpToPx(this.activity,
				15.0f);
		LinearLayout.LayoutParams message_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		message_params.topMargin = message_layout_top_margin;
		message_params.bottomMargin = message_layout_top_margin;
		message_params.leftMargin = message_layout_top_margin;
		message_params.rightMargin = message_layout_right_margin;

		this.messageView = new TextView(this.activity);
		this.messageView.setLayoutParams(message_params);
		this.messageView.setText(StringResolver
				.getString(ResourceIds.ask_install_message));
		this.messageView
				.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						13.3f);
		this.messageView.setTextColor(-12105913);
		addView(this.messageView);

		int check_layout_margin = DisplayUtils.dpToPx(this.activity,
				20.0f);
		int check_layout_bottom_margin = DisplayUtils.dpToPx(this.activity,
				13.0f);
		int compound_padding = DisplayUtils.dpToPx(activity,
				7.0f);
		LayoutParams checkbox_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkbox_params.leftMargin = check_layout_margin;
		checkbox_params.rightMargin = check_layout_margin;
		checkbox_params.bottomMargin = check_layout_bottom_margin;
		this.notAskAgainView = new TextView(this.activity);
		this.notAskAgainView.setLayoutParams(checkbox_params);
		this.notAskAgainView.setCompoundDrawablePadding(compound_padding);
		// This plain TextView has no checked state of its own, so the icon that refreshCheckBox
		// draws from installed is its only visible state.
		this.notAskAgainView.setOnClickListener(this.clickListener);
		this.notAskAgainView.setText(StringResolver
				.getString(ResourceIds.not_ask_intall_again));
		this.notAskAgainView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				13.3f);
		this.notAskAgainView.setTextColor(-12105913);
		addView(this.notAskAgainView);

		int button_layout_margin = DisplayUtils.dpToPx(this.activity,
				13.0f);
		int button_buttom_margin = DisplayUtils.dpToPx(this.activity,
				10.0f);
		LinearLayout buttonLayout = new LinearLayout(this.activity);
		LayoutParams buttonLayout_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonLayout_params.weight = 1.0f;
		buttonLayout_params.leftMargin = button_layout_margin;
		buttonLayout_params.rightMargin = button_layout_margin;
		buttonLayout_params.bottomMargin = button_buttom_margin;
		buttonLayout.setLayoutParams(buttonLayout_params);

		int button_height = DisplayUtils.dpToPx(this.activity,
				47.0f);
		int button_left_margin = DisplayUtils.dpToPx(this.activity,
				6.0f);
		LayoutParams log_params = new LayoutParams(LayoutParams.MATCH_PARENT,
				button_height);

		// Same even split as a checkbox-free row: each full-width, weight-1 button ends at half
		// the row minus its 6dp margin, for example 141dp each in a 294dp row.
		log_params.weight = 1.0f;
		log_params.rightMargin = button_left_margin;
		this.confirmButton = new Button(this.activity);
		this.confirmButton.setLayoutParams(log_params);
		this.confirmButton.setText(StringResolver
				.getString(ResourceIds.confirm));
		this.confirmButton.setOnClickListener(this.clickListener);
		this.confirmButton.setTextColor(Color.WHITE);
		if (DisplayUtils.isMdpi(this.activity)) {
			this.skinManager.setBackground(this.confirmButton,
					"Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png",
					"Mdpi/zc_btn_press.9.png", this.insdkVersion);
		} else {
			this.skinManager.setBackground(this.confirmButton,
					"zc_btn_normal.9.png", "zc_btn_press.9.png",
					"zc_btn_press.9.png", this.insdkVersion);
		}
		buttonLayout.addView(this.confirmButton);
		button_left_margin = DisplayUtils.dpToPx(this.activity,
				6.0f);
		// A new LayoutParams object, so that the left margin lands only on the cancel button and
		// not on the confirm button, which still holds the earlier object.
		log_params = new LayoutParams(LayoutParams.MATCH_PARENT, button_height);
		log_params.weight = 1.0f;
		log_params.leftMargin = button_left_margin;
		this.cancelButton = new Button(this.activity);
		this.cancelButton.setLayoutParams(log_params);
		this.cancelButton.setText(StringResolver
				.getString(ResourceIds.cancel));
		this.cancelButton.setOnClickListener(this.clickListener);
		this.cancelButton.setTextColor(Color.BLACK);
		if (DisplayUtils.isMdpi(this.activity)) {
			this.skinManager.setBackground(this.cancelButton,
					"Mdpi/known_btn_normal.9.png",
					"Mdpi/known_btn_press.9.png",
					"Mdpi/known_btn_press.9.png", this.insdkVersion);
		} else {
			this.skinManager.setBackground(this.cancelButton,
					"known_btn_normal.9.png", "known_btn_press.9.png",
					"known_btn_press.9.png", this.insdkVersion);
		}
		buttonLayout.addView(this.cancelButton);
		addView(buttonLayout);

		// Sets the icon from storage straight away, so the saved flag is shown before any setter
		// runs.
		refreshCheckBox();
	}

	/*
	 * 返回"不再提醒"的TextView对象，实际上是一个checkbox的效果
	 */
	public static TextView getNotAskAgainView(AskInstallDialog paramAskInstallDialog) {
		return paramAskInstallDialog.notAskAgainView;
	}

	/*
	 * 读取不再提示的标志位，并且刷新checkbox上的icon
	 */
	private void refreshCheckBox() {
		// In update mode the flag is read for updateVersionCode, so an answer given for one
		// version does not carry over to the next; otherwise one global flag is used.
		if (isUpdate) {
			this.installed = SharedPrefs.isAskInstallAccountCenterForId(this.activity,updateVersionCode);
		} else {
			this.installed = SharedPrefs.isAskInstallAccountCenter(this.activity);
		}
		// The icon is chosen from the loaded flag and from screen density, with Mdpi/ asset paths
		// on mdpi screens; the text and listener are left unchanged.
		if (this.installed) {
			if (DisplayUtils.isMdpi(this.activity)) {
				this.skinManager.setCompoundDrawable(this.notAskAgainView,
						"Mdpi/box_off.png", null, this.insdkVersion);
			} else { this.skinManager.setCompoundDrawable(this.notAskAgainView, "box_off.png", null, this.insdkVersion);
			}
		} else {
			if (DisplayUtils.isMdpi(this.activity)) {
				this.skinManager.setCompoundDrawable(this.notAskAgainView,"Mdpi/box_on.png", null, this.insdkVersion);
			} else {
				this.skinManager.setCompoundDrawable(this.notAskAgainView,"box_on.png", null, this.insdkVersion);
			}
		}
	}
	/*
	 * 一次设置dialog的"标题"和"提示信息"
	 */
	private void setTitleAndMessage(String title, String message) {
		// Changes only the two texts; the checkbox icon and installed keep their values.
		this.titleView.setText(title);
		this.messageView.setText(message);
	}

	/*
	 * 设置不再提示的标示
	 */
	public static boolean setInstalled(AskInstallDialog dialog, boolean installed) {
		// Updates memory only and returns the value passed in; nothing is stored until install is
		// called.
		dialog.installed = installed;
		return installed;
	}

	public static boolean isInstalled(AskInstallDialog dialog) {
		return dialog.installed;
	}

	/**
	 * Despite its name, this only saves installed: under updateVersionCode in update mode,
	 * otherwise under the global key. With isUpdate true and a code of 12, the flag is saved for
	 * 12.
	 */
	public static void install(AskInstallDialog paramAskInstallDialog) {
		if (paramAskInstallDialog.isUpdate) {
			SharedPrefs.saveAskInstallAccountCenterForId(
					paramAskInstallDialog.activity, paramAskInstallDialog.installed,
					paramAskInstallDialog.updateVersionCode);
		} else {
			SharedPrefs.saveAskInstallAccountCenter(paramAskInstallDialog.activity, 
					paramAskInstallDialog.installed);
		}
	}

	public static Activity getActivity(AskInstallDialog dialog) {
		return dialog.activity;
	}

	public static String getInsdkVersion(AskInstallDialog paramAskInstallDialog) {
		return paramAskInstallDialog.insdkVersion;
	}

	public static ResourceLoader getSkinManager(AskInstallDialog dialog) {
		return dialog.skinManager;
	}

	public static Button getConfirmButton(AskInstallDialog dialog) {
		return dialog.confirmButton;
	}

	public static boolean setUserConfirmed(AskInstallDialog dialog) {
		dialog.userConfirmed = true;
		return true;
	}

	public static boolean isUpdate(AskInstallDialog paramAskInstallDialog) {
		return paramAskInstallDialog.isUpdate;
	}

	public static AssetCopier getInstallTask(AskInstallDialog paramAskInstallDialog) {
		return paramAskInstallDialog.installTask;
	}

	public static Button getCancelButton(AskInstallDialog dialog) {
		return dialog.cancelButton;
	}

	public static TaskCallback getUpdateCancelListener(AskInstallDialog paramAskInstallDialog) {
		return paramAskInstallDialog.updateCancelListener;
	}
	/**
	 * Always returns null, the value it has just stored.
	 */
	public static TaskCallback clearUpdateCancelListener(AskInstallDialog paramAskInstallDialog) {
		paramAskInstallDialog.updateCancelListener = null;
		return paramAskInstallDialog.updateCancelListener;
	}
	/**
	 * 设置用户稍后(执行)更新的监听器
	 */
	public void setOnUpateCancel(TaskCallback listener) {
		this.updateCancelListener = listener;
	}
	/**
	 * 设置"首次安装"时的dialog样式，包括标题和提示的文字内容
	 */
	public void setTextOfFirstInstall() {
		// Switching back to first-install mode does not reload installed. The value read for the
		// previous mode stays until refreshCheckBox runs again.
		isUpdate = false;
		setTitleAndMessage(StringResolver.getString(ResourceIds.ask_install_title),
				StringResolver.getString(ResourceIds.ask_install_message));
	}

	/**
	 * 设置"升级安装"时的dialog样式，包括标题和提示的文字内容
	 */
	public void setTextOfUpdateInstall() {
		// Points install and refreshCheckBox at the per-version key but does not reload the flag.
		// Call setUpdateVersionCode afterwards, so that installed and the icon come from the
		// version-specific entry.
		isUpdate = true;
		setTitleAndMessage(StringResolver.getString(ResourceIds.ask_install_title),
				StringResolver.getString(ResourceIds.ask_update_message));
	}
	public void setUpdateVersionCode(int updateVersionCode) {
		this.updateVersionCode = updateVersionCode;
		PluginLog.debug("AskInstallDialog", "updateVerionCode="
				+ updateVersionCode);
		// Reloads installed and the icon for the new code. This reads per-version data only if
		// isUpdate is already true, so setTextOfUpdateInstall has to be called first.
		refreshCheckBox();
	}
}
