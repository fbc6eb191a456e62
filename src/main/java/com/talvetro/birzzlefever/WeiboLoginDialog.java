/*
 * Shows a non-cancelable Weibo login dialog with an ID field, a password field and a remember
 * checkbox. The constructors only store the title, content and button callbacks. onCreate inflates
 * the layout, and setLayout binds the views, fills in localized labels and copies any pre-loaded
 * credentials into the fields. setLoadedInfo therefore has to be called before the dialog is first
 * created. The getters read the live widgets, so they need onCreate to have run.
 */
package com.talvetro.birzzlefever;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/**
 * As an item-selection listener, it records the last chosen position in mSelectIndex.
 */
public class WeiboLoginDialog extends Dialog implements AdapterView.OnItemSelectedListener {

	private EditText mID = null;
	private EditText mPW = null;
	private CheckBox mRemember = null;
	/**
	 * These hold pre-loaded values until setLayout copies them into the views; the getters later
	 * overwrite them with what the user entered.
	 */
	private String mStrID = "";
	private String mStrPW = "";
	private boolean mbIsRemember = false;
	private int mSelectIndex = 0;
	private ContryCodeHeadNumber mCountryNumber = null;

	private String mTitle = null;
	private TextView mTitleView = null;
	private String mContent = null;
	private Button mLeftButton = null;
	private Button mRightButton = null;
	private View.OnClickListener mLeftClickListener = null;
	private View.OnClickListener mRightClickListener = null;

	/* 构造函数仅主题名称 */
	public WeiboLoginDialog(Context context, String title, View.OnClickListener singleListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mTitle = title;
		// Only the confirm (left) button gets a listener through this constructor.
		mLeftClickListener = singleListener;
	}

	/* 构造函数展示两个功能按钮 */
	public WeiboLoginDialog(Context context, String title, String content, View.OnClickListener leftListener, View.OnClickListener rightListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mTitle = title;
		mContent = content;
		mLeftClickListener = leftListener;
		mRightClickListener = rightListener;
	}

	/* 构造函数 */
	public WeiboLoginDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCountryNumber = new ContryCodeHeadNumber();
		setContentView(R.layout.weibo_login);

		setLayout();
		setTitle(mTitle);
		setContent(mContent);
		setClickListener(mLeftClickListener, mRightClickListener);
		// The back key will not dismiss this dialog.
		setCancelable(false);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		mSelectIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/* 获取ID */
	public String getID() {
		// Reads the current field text, so mID must already be bound by onCreate.
		mStrID = mID.getText().toString();
		return mStrID;
	}

	/* 获取密码 */
	public String getPW() {
		mStrPW = mPW.getText().toString();
		return mStrPW;
	}

	/* 是否需要记住帐号密码 */
	public boolean isRemember() {
		mbIsRemember = mRemember.isChecked();
		return mbIsRemember;
	}

	/* 已经预存好的帐号密码，是否记住的标示 */
	public void setLoadedInfo(boolean bIsRemember, String strID, String strPW) {
		// The values are only stored here; setLayout applies them, so a null ID or password would
		// make its length checks throw.
		mStrID = strID;
		mStrPW = strPW;
		mbIsRemember = bIsRemember;
	}

	/* 设置主题 */
	private void setTitle(String title) {
	}

	/* 设置展示内容 */
	private void setContent(String content) {
	}

	/* 设置事件回调函数 */
	private void setClickListener(View.OnClickListener left, View.OnClickListener right) {
		// With both listeners each button gets its own; with only the left one, the cancel button
		// is left unwired; a null left listener wires neither button.
		if (left != null && right != null) {
			mLeftButton.setOnClickListener(left);
			mRightButton.setOnClickListener(right);
		} else if (left != null && right == null) {
			mLeftButton.setOnClickListener(left);
		}
	}
	
	private void setLayout()
	{
		// 获取组件引用
		mTitleView = (TextView)findViewById(R.id.WeiboTitle);
		mLeftButton = (Button)findViewById(R.id.loginconfirm);
		mRightButton = (Button)findViewById(R.id.logincancel);
		
		// Labels come from the shared string table, looked up by enum ordinal and the current
		// country.
		mTitleView.setText(BirzzleFever.mStrings.getString(
				LocalizableStrings.TextIdx.TEXT_SINAWEIBO_TITLE.ordinal(),
				BirzzleFever.mCountry));
		mLeftButton.setText(BirzzleFever.mStrings.getString(
				LocalizableStrings.TextIdx.TEXT_OK.ordinal(),
				BirzzleFever.mCountry));
		mRightButton.setText(BirzzleFever.mStrings.getString(
				LocalizableStrings.TextIdx.TEXT_CANCEL.ordinal(),
				BirzzleFever.mCountry));

		// 加载帐号密码
		mID = (EditText) findViewById(R.id.WeiboEditID);
		mPW = (EditText) findViewById(R.id.WeiboEditPassword);
		mRemember = (CheckBox) findViewById(R.id.WeiboRemember);

		// Empty values skip setText and keep the layout's default text.
		if (mStrID.length() > 0) {
			mID.setText(mStrID);
		}

		if (mStrPW.length() > 0) {
			mPW.setText(mStrPW);
		}

		// The checkbox is only ever switched on here, so a false flag keeps the layout default.
		if (mbIsRemember) {
			mRemember.setChecked(true);
		}
	}
}
