/*
 * Full-screen translucent dialog asking the player to pay to activate the game. onCreate builds,
 * in code, a title bar with a close button, a price line, a grid of the item's pay methods and a
 * footer with the customer hotline. The pay methods come from DGCInternal.getPayMethods and are
 * shown through the inner ProductAdapter, whose tiles each get a PurchaseClickListener2. With
 * exactly one method it also starts PurchageActivity directly, unless that method's identifier is
 * one of two excluded values. show and dismiss keep the static current field pointing at the open
 * dialog, and Back is swallowed so the close button is the on-screen exit.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetro.gamecenter.bean.ProductInfo;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.social.DGCInternal;

import java.util.ArrayList;

/**
 * 购买对话框。
 */

public final class PurchaseDialog extends Dialog {
	/**
	 * Fixed ids given to the content, footer, price and title views through setId; they only need
	 * to stay distinct within this dialog's hierarchy.
	 */
	private static final int CONTENT_ID = 1002;
	private static final int FOOTER_ID = 1003;
	private static final int PRICE_ID = 1005;
	Activity activity;

	/**
	 * Screen density read in onCreate; every size below is multiplied by it, e.g. 10 at density
	 * 2.0 gives 20 pixels. It is 0 until onCreate runs, so any builder called earlier gets zero
	 * margins.
	 */
	private float density;

	/**
	 * Set from DGCInternal.getInstance() in onCreate, so code that reads it, such as buildLayout,
	 * must run after onCreate.
	 */
	protected DGCInternal dgc;
	Item item;
	/**
	 * Static handle to the dialog on screen, set by show and cleared by dismiss. While set it
	 * keeps this dialog and its activity reachable.
	 */
	public static PurchaseDialog current;

	/**
	 * Pay methods for item, filled in onCreate; the grid builders call size() on it directly, so
	 * it must be set before any of them runs.
	 */
	private ArrayList<ProductInfo> products;

	private static final int TITLE_ID = 1001;

	/**
	 * The translucent, no-title, fullscreen theme lets the dimmed wrapper set in onCreate cover
	 * the whole screen.
	 */
	public PurchaseDialog(Activity activity, Item item) {
		super(activity,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.activity = activity;
		this.item = item;
	}

	/**
	 * Appends the hotline line to parent. The label is black, and the number is underlined in
	 * blue. Tapping it runs CallPhoneListener with this dialog, and it has 10 density units of
	 * margin above and below.
	 */
	private void addHotline(LinearLayout parent) {
		TextView hotLine = new TextView(activity);

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		stringBuilder.append("客户热线：0123-45678900");
		// Span ends are character offsets: 0 to 5 covers the five-character label before the
		// number, and 5 to length() covers the number. Changing the text means changing these
		// offsets too.
		stringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 5,
				Spannable.SPAN_MARK_MARK);
		stringBuilder.setSpan(new UnderlineSpan(), 5, stringBuilder.length(),
				Spannable.SPAN_MARK_MARK);
		stringBuilder.setSpan(new ForegroundColorSpan(0xFF0066CC), 5,
				stringBuilder.length(), Spannable.SPAN_MARK_MARK);
		hotLine.setText(stringBuilder);
		hotLine.setOnClickListener(new CallPhoneListener(this));
		LinearLayout.LayoutParams footerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		footerLayoutParams.topMargin = (int) (10 * density);
		footerLayoutParams.bottomMargin = (int) (10 * density);
		parent.addView(hotLine, footerLayoutParams);
	}

	/**
	 * Appends the price line, built from the item's price parameter, and then the pay-method grid
	 * to parent, using the same layout rules as onCreate.
	 */
	private void addPriceAndGrid(LinearLayout parent) {
		TextView priceTextView = new TextView(activity);
		priceTextView.setId(PRICE_ID);
		priceTextView.setTextColor(0xFF666666);
		priceTextView.setText("确认支付" + item.getParam("price") + "元激活游戏");
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentLayoutParams.topMargin = (int) (5 * density);
		parent.addView(priceTextView, contentLayoutParams);

		GridView gView = new GridView(activity);
		// Two columns when there is more than one method, one otherwise. E.g. three methods fill
		// two rows of two columns with one empty slot, while a single method spans the full width.
		int numColumns = products.size() > 1 ? 2 : 1;
		gView.setNumColumns(numColumns);
		// Stretch mode 2 is GridView.STRETCH_COLUMN_WIDTH, so the columns share the spare width.
		gView.setStretchMode(2);
		// A transparent selector removes the default touch highlight; each tile's TabTextView
		// carries its own normal and down drawables instead.
		gView.setSelector(new ColorDrawable(0));
		gView.setAdapter(new ProductAdapter(products));
		LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		parent.addView(gView, gridLayoutParams);
	}

	/**
	 * Builds the same title, content and footer sections as onCreate into wrapper. It reads dgc,
	 * item, products and density, so it depends on onCreate having set them.
	 */
	private void buildLayout(LinearLayout wrapper, Context context) {
		// title
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setId(TITLE_ID);
		titleLayout.setBackgroundDrawable(dgc.getDrawable("title_bg.9.png"));
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		wrapper.addView(titleLayout, titleLayoutParams);
		TextView titleTV = new TextView(context);
		titleTV.setTextColor(Color.WHITE);
		titleTV.setTextSize(18);
		String title = "感谢您支持正版游戏";
		titleTV.setText(title);
		RelativeLayout.LayoutParams titleTVParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTVParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleTV, titleTVParams);

		TabTextView close = new TabTextView(context);
		close.setDrawables(
				DGCInternal.getInstance().getDrawable("close_btn_normal.png"),
				DGCInternal.getInstance().getDrawable("close_btn_down.png"));
		// The close button gets a ConfirmClickListener for this dialog; because onKeyDown consumes
		// Back, this button is the on-screen way out.
		close.setOnClickListener(new ConfirmClickListener(this));
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayout.addView(close, closeLayoutParams);
		// Content layout
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setId(CONTENT_ID);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setBackgroundColor(0xffffffff);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		wrapper.addView(contentLayout, contentLayoutParams);

		TextView priceTextView = new TextView(activity);
		priceTextView.setId(PRICE_ID);
		priceTextView.setTextColor(0xFF666666);
		// The price parameter is concatenated as it is, so a missing value shows up inside the
		// sentence as whatever getParam returns.
		priceTextView.setText("确认支付" + item.getParam("price") + "元激活游戏");
		LinearLayout.LayoutParams priceLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		priceLayoutParams.topMargin = (int) (5 * density);
		contentLayout.addView(priceTextView, priceLayoutParams);

		GridView gView = new GridView(activity);
		// Same column rule as addPriceAndGrid: two columns for more than one method, otherwise
		// one.
		int numColumns = products.size() > 1 ? 2 : 1;
		gView.setNumColumns(numColumns);
		gView.setStretchMode(2);
		gView.setSelector(new ColorDrawable(0));
		gView.setAdapter(new ProductAdapter(products));
		LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(gView, gridLayoutParams);

		// footer
		LinearLayout footerLayout = new LinearLayout(context);
		footerLayout.setId(FOOTER_ID);
		footerLayout.setBackgroundDrawable(DGCInternal.getInstance().getDrawable(
				"footer_bg.9.png"));

		LinearLayout.LayoutParams footerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		wrapper.addView(footerLayout, footerLayoutParams);

		footerLayout.setGravity(Gravity.CENTER);

		TextView hotLine = new TextView(activity);

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		stringBuilder.append("客户热线：0123-45678900");
		stringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 5,
				Spannable.SPAN_MARK_MARK);
		stringBuilder.setSpan(new UnderlineSpan(), 5, stringBuilder.length(),
				Spannable.SPAN_MARK_MARK);
		stringBuilder.setSpan(new ForegroundColorSpan(0xFF0066CC), 5,
				stringBuilder.length(), Spannable.SPAN_MARK_MARK);
		hotLine.setText(stringBuilder);
		// Each hotline view gets its own CallPhoneListener bound to this dialog.
		hotLine.setOnClickListener(new CallPhoneListener(this));
		LinearLayout.LayoutParams radioButtonParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		radioButtonParams.topMargin = (int) (10 * density);
		radioButtonParams.bottomMargin = (int) (10 * density);
		footerLayout.addView(hotLine, radioButtonParams);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so it neither cancels nor dismisses the dialog; every other key keeps
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These three must be set before any view is built: sizes use density, drawables use dgc
		// and the grid reads products.
		density = DebugConfig.getDensity(activity);
		dgc = DGCInternal.getInstance();
		products = dgc.getPayMethods(item);

		RelativeLayout wrapper = new RelativeLayout(activity);
		// 0x88000000 is black at about 53 percent opacity (0x88 is 136 of 255), dimming the screen
		// behind the dialog.
		wrapper.setBackgroundColor(0x88000000);
		wrapper.setGravity(Gravity.CENTER);
		// -1 is MATCH_PARENT for both width and height, so the dim layer fills the window.
		ViewGroup.LayoutParams wrapperLayoutParams = new ViewGroup.LayoutParams(
				-1, -1);
		setContentView(wrapper, wrapperLayoutParams);

		LinearLayout dialog = new LinearLayout(activity);
		dialog.setOrientation(LinearLayout.VERTICAL);
		dialog.setGravity(Gravity.CENTER_VERTICAL);
		// The dialog body is 440 density units wide, e.g. 660 pixels at density 1.5, and as tall
		// as its content.
		RelativeLayout.LayoutParams dialogLayoutParams = new RelativeLayout.LayoutParams(
				(int) (440 * density), LayoutParams.WRAP_CONTENT);

		wrapper.addView(dialog, dialogLayoutParams);

		RelativeLayout titleLayout = new RelativeLayout(activity);
		titleLayout.setId(TITLE_ID);
		titleLayout.setBackgroundDrawable(dgc.getDrawable("title_bg.9.png"));
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.addView(titleLayout, titleLayoutParams);

		TextView titleTV = new TextView(activity);
		titleTV.setTextColor(Color.WHITE);
		titleTV.setTextSize(18);
		String title = "感谢您支持正版游戏";
		titleTV.setText(title);
		RelativeLayout.LayoutParams titleTVParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTVParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleTV, titleTVParams);

		TabTextView close = new TabTextView(activity);
		close.setDrawables(
				DGCInternal.getInstance().getDrawable("close_btn_normal.png"),
				DGCInternal.getInstance().getDrawable("close_btn_down.png"));
		close.setOnClickListener(new ConfirmClickListener(this));
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayout.addView(close, closeLayoutParams);
		// Content layout

		LinearLayout contentLayout = new LinearLayout(activity);
		contentLayout.setId(CONTENT_ID);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setBackgroundColor(0xffffffff);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.addView(contentLayout, contentLayoutParams);

		TextView priceTextView = new TextView(activity);
		priceTextView.setId(PRICE_ID);
		priceTextView.setTextColor(0xFF666666);
		// The price text is the item's price parameter inserted into a fixed sentence.
		priceTextView.setText("确认支付" + item.getParam("price") + "元激活游戏");
		LinearLayout.LayoutParams priceLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		priceLayoutParams.topMargin = (int) (5 * density);
		contentLayout.addView(priceTextView, priceLayoutParams);

		GridView gView = new GridView(activity);
		// Same column rule as the builders: two columns for more than one method, otherwise one.
		int numColumns = products.size() > 1 ? 2 : 1;
		gView.setNumColumns(numColumns);
		gView.setStretchMode(2);
		gView.setSelector(new ColorDrawable(0));
		gView.setAdapter(new ProductAdapter(products));
		LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(gView, gridLayoutParams);

		// footer
		LinearLayout footerLayout = new LinearLayout(activity);
		footerLayout.setId(FOOTER_ID);
		footerLayout.setBackgroundDrawable(DGCInternal.getInstance().getDrawable(
				"footer_bg.9.png"));

		LinearLayout.LayoutParams footerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.addView(footerLayout, footerLayoutParams);

		footerLayout.setGravity(Gravity.CENTER);

		TextView hotLine = new TextView(activity);

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		stringBuilder.append("客户热线：0123-45678900");
		stringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 5,
				Spannable.SPAN_MARK_MARK);
		stringBuilder.setSpan(new UnderlineSpan(), 5, stringBuilder.length(),
				Spannable.SPAN_MARK_MARK);
		stringBuilder.setSpan(new ForegroundColorSpan(0xFF0066CC), 5,
				stringBuilder.length(), Spannable.SPAN_MARK_MARK);
		hotLine.setText(stringBuilder);
		hotLine.setOnClickListener(new CallPhoneListener(this));
		LinearLayout.LayoutParams hotLineParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hotLineParams.topMargin = (int) (10 * density);
		hotLineParams.bottomMargin = (int) (10 * density);
		footerLayout.addView(hotLine, hotLineParams);

		// With exactly one pay method, PurchageActivity is started for it right away while this
		// dialog stays up behind it. With none or several methods, the player picks from the grid.
		if (products.size() == 1) {
			// 只有一种激活方式时，直接打开购买界面
			ProductInfo info = products.get(0);
			// Identifiers 31 and 1001 skip the direct launch and leave the player on the dialog.
			// The identifier must parse as an int, or the NumberFormatException escapes onCreate.
			if (Integer.parseInt(info.identifier) == 31
					|| Integer.parseInt(info.identifier) == 1001) {
				return;
			}
			Intent intent = new Intent(activity, PurchageActivity.class);
			// The start goes through dgc's context rather than this dialog's activity, so
			// FLAG_ACTIVITY_NEW_TASK is set; Android requires it when the context is not an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The extras carry the item's product identifier, is_active true, the chosen method's
			// identifier and product_type 1.
			intent.putExtra("identifier", item.product.identifier);
			intent.putExtra("is_active", true);
			intent.putExtra("method", info.identifier);
			intent.putExtra("product_type", 1);
			dgc.getContext().startActivity(intent);
		}
	}

	@Override
	public final void show() {
		try {
			// Any exception from showing is swallowed, and current is set whether or not the
			// dialog actually appeared.
			super.show();
		} catch (Exception e) {
		}
		PurchaseDialog.current = this;
	}

	@Override
	public final void dismiss() {
		try {
			// Any exception from dismissing is swallowed, and current is cleared either way.
			super.dismiss();
		} catch (Exception e) {
		}
		PurchaseDialog.current = null;
	}

	/**
	 * Adapter for the pay-method grid. It holds the list it was given and builds a fresh tile for
	 * every position without reusing convertView.
	 */
	final class ProductAdapter extends BaseAdapter {

		final PurchaseDialog outer = PurchaseDialog.this;

		private ArrayList<ProductInfo> products;

		public ProductAdapter(ArrayList<ProductInfo> products) {
			this.products = products;
		}

		@Override
		public final int getCount() {
			return products.size();
		}

		@Override
		public final Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// The position is used as the id, so ids match items only while the list stays
			// unchanged.
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			// Each tile is an icon button with the method's name centred below it. The button's
			// first drawable is loaded from p.icon and its second, the down slot used for the
			// close button's pressed image, from p.appVCode.
			ProductInfo p = products.get(position);
			RelativeLayout layout = new RelativeLayout(activity);
			// Bottom padding of 10 density units separates the grid rows.
			layout.setPadding(0, 0, 0, (int) (10 * density));
			TabTextView tabTextView = new TabTextView(activity);
			// Id 100 is what the name label's BELOW rule points at; it only has to be unique
			// within this tile's layout.
			tabTextView.setId(100);
			tabTextView.setDrawables(
					DGCInternal.getInstance().getDrawable(p.icon),
					DGCInternal.getInstance().getDrawable(p.appVCode));
			// The listener gets this adapter and the tile's own ProductInfo, so it knows which
			// method was tapped.
			tabTextView.setOnClickListener(new PurchaseClickListener2(this, p));
			RelativeLayout.LayoutParams tabTextViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tabTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tabTextViewParams.topMargin = (int) (18 * density);
			layout.addView(tabTextView, tabTextViewParams);
			TextView textView = new TextView(activity);
			textView.setText(p.name);
			textView.setTextColor(0xFF0082D9);
			RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textViewParams.topMargin = (int) (5 * density);
			textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textViewParams.addRule(RelativeLayout.BELOW, 100);
			layout.addView(textView, textViewParams);
			return layout;
		}
	}
}
