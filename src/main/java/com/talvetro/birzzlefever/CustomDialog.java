/*
 * Builds the phone number dialog in onCreate: it picks the starting country row, inflates the
 * layout, labels every widget from BirzzleFever.mStrings for BirzzleFever.mCountry, fills the
 * country spinner and hands the two buttons their listeners. mSelectIndex is the shared state:
 * onCreate seeds it, the spinner callback and setDefaultInfo change it, and getInternationalNumber
 * reads it to choose the prefix. The widget fields are assigned in setLayout, so before onCreate
 * the text getters and setDefaultInfo would hit null fields.
 */
package com.talvetro.birzzlefever;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Phone number registration dialog: country code spinner, phone number and nickname. The left
 * (register) and right (close) listeners come from BirzzleFever, which reads the inputs through
 * getInternationalNumber() and getNickName() and dismisses the dialog.
 */
public class CustomDialog extends Dialog implements AdapterView.OnItemSelectedListener {

	private ContryCodeHeadNumber mCountryNumber = null;
	/**
	 * Table row whose prefix is used; stays 0 when no better row is found.
	 */
	private int mSelectIndex = 0;

	private String mTitle = null;
	private String mContent = null;

	private TextView mTitleView = null;
	private TextView mDescView = null;
	private Spinner mSpinner = null;
	private EditText mEditPhone = null;
	private EditText mEditNickName = null;
	private Button mLeftButton = null;
	private Button mRightButton = null;
	private View.OnClickListener mLeftClickListener = null;
	private View.OnClickListener mRightClickListener = null;

	public CustomDialog(Context context, String title, String content,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		// A translucent theme without a title bar, so the layout's TextTitle view acts as the
		// title.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mTitle = title;
		mContent = content;
		mLeftClickListener = leftListener;
		mRightClickListener = rightListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCountryNumber = new ContryCodeHeadNumber();
		// the device's country is selected until setDefaultInfo names another
		int nIndex = mCountryNumber.indexOf(BirzzleFever.mCountry);
		// A country not in the table keeps row 0.
		if (nIndex >= 0) {
			mSelectIndex = nIndex;
		}
		setContentView(R.layout.input_phone_number);

		// Must run before setClickListener, which uses the button fields that setLayout assigns.
		setLayout();
		setClickListener(mLeftClickListener, mRightClickListener);
		// Back cannot dismiss the dialog; register or close must be pressed.
		setCancelable(false);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Keeps mSelectIndex equal to the row picked in the spinner.
		mSelectIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Fills in the values the engine has from before. Called right after show(), when onCreate
	 * has made the widgets. The country code may be a country ("KR") or a dialling prefix ("82").
	 */
	public void setDefaultInfo(String countryCode, String number, String name) {
		// A null or unknown code leaves the current row unchanged.
		int nIndex = mCountryNumber.indexOf(countryCode);
		if (nIndex >= 0) {
			// Set directly as well, so getInternationalNumber sees the new row even before the
			// spinner reports it.
			mSelectIndex = nIndex;
			mSpinner.setSelection(nIndex);
		}
		// Null keeps the field's text; an empty string clears it.
		if (number != null) {
			mEditPhone.setText(number);
		}
		if (name != null) {
			mEditNickName.setText(name);
		}
	}

	/**
	 * The phone number as entered, without spaces and dashes.
	 */
	public String GetPhoneNumber() {
		// Removes every whitespace character and hyphen anywhere, e.g. "010 1234-5678" becomes
		// "01012345678".
		return mEditPhone.getText().toString().replaceAll("[\\s-]", "");
	}

	/**
	 * The phone number in international form: "+", the selected country's prefix, then the
	 * number without its leading zeros (Korea, "010-1234-5678" gives "+821012345678"). Empty when
	 * no number is entered.
	 */
	public String getInternationalNumber() {
		String strNumber = GetPhoneNumber();
		// Checked before the zeros are stripped, so a number of only zeros such as "000" gives
		// just "+" and the prefix, e.g. "+82".
		if (strNumber.length() == 0) {
			return "";
		}
		// Every leading zero goes, not just one.
		while (strNumber.startsWith("0")) {
			strNumber = strNumber.substring(1);
		}
		return "+" + mCountryNumber.getHeadNumber(mSelectIndex) + strNumber;
	}

	public String getNickName() {
		// Only leading and trailing spaces are trimmed.
		return mEditNickName.getText().toString().trim();
	}

	private void setClickListener(View.OnClickListener left, View.OnClickListener right) {
		// A null listener leaves that button with no click handler.
		if (left != null) {
			mLeftButton.setOnClickListener(left);
		}
		if (right != null) {
			mRightButton.setOnClickListener(right);
		}
	}

	private void setLayout() {
		String strCountry = BirzzleFever.mCountry;
		// Each label is fetched by its TextIdx ordinal for the device country.
		LocalizableStrings strings = BirzzleFever.mStrings;

		mTitleView = (TextView) findViewById(R.id.TextTitle);
		mDescView = (TextView) findViewById(R.id.TextDesc);
		TextView codeLabel = (TextView) findViewById(R.id.TextView1);
		TextView numberLabel = (TextView) findViewById(R.id.TextView2);
		TextView nameLabel = (TextView) findViewById(R.id.TextView3);
		TextView policy = (TextView) findViewById(R.id.policy);
		mSpinner = (Spinner) findViewById(R.id.spinner1);
		mEditPhone = (EditText) findViewById(R.id.EditPhone);
		mEditNickName = (EditText) findViewById(R.id.EditNickName);
		mLeftButton = (Button) findViewById(R.id.confirm);
		mRightButton = (Button) findViewById(R.id.cancel);

		mTitleView.setText(strings.getString(
				LocalizableStrings.TextIdx.TEXT_ADDRESSBOOK_TITLE.ordinal(), strCountry));
		mDescView.setText(strings.getString(
				LocalizableStrings.TextIdx.TEXT_ADDRESSBOOK_DESC.ordinal(), strCountry));
		codeLabel.setText(strings.getString(
				LocalizableStrings.TextIdx.TEXT_COUNTRY_CODE.ordinal(), strCountry));
		numberLabel.setText(strings.getString(
				LocalizableStrings.TextIdx.TEXT_PHONE_NUMBER.ordinal(), strCountry));
		nameLabel.setText(strings.getString(
				LocalizableStrings.TextIdx.TEXT_NAME.ordinal(), strCountry));
		policy.setText(strings.getString(
				LocalizableStrings.TextIdx.TEXT_PRIVACY_AND_POLICY.ordinal(), strCountry));
		mLeftButton.setText(strings.getString(
				LocalizableStrings.TextIdx.TEXT_BUTTON_REGIST.ordinal(), strCountry));
		mRightButton.setText(strings.getString(
				LocalizableStrings.TextIdx.TEXT_BUTTON_CLOSE.ordinal(), strCountry));

		// country code spinner
		String[] items = new String[mCountryNumber.getCount()];
		// Rows follow table order, so a spinner position is the same index getHeadNumber takes.
		for (int i = 0; i < items.length; i++) {
			items[i] = mCountryNumber.getDisplayName(i);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				R.layout.spinnerlayout, R.id.spinnerTarget, items);
		mSpinner.setAdapter(adapter);
		mSpinner.setOnItemSelectedListener(this);
		// Shows the row chosen in onCreate; setDefaultInfo may move it later.
		mSpinner.setSelection(mSelectIndex);
	}
}
