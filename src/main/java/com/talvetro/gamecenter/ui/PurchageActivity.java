/*
 * Shows a dialog-styled screen for buying a game item. The launching intent supplies the product
 * type and the item, and the item's pay methods decide what happens next: an activation request or
 * a single method goes straight to payment, otherwise a two-column grid of methods is shown.
 * Before paying, the code checks the item's encrypted price for registered products and the daily
 * and monthly spending caps of some methods. It then builds an intent with name, price and JSON
 * extras for DGCPaymentActivity, creating an order or logging in first when that is required.
 * Results return through onActivityResult, which records pending orders, updates and persists the
 * local products list, adds to the paid totals, and reports to the PaymentDelegate and
 * EventReporter. The fields filled in onCreate (item, payMethods, isActive, extraInfo, serverId,
 * productType) are read by every later step.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.gamecenter.bean.ProductInfo;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.config.PaymentChannels;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.payment.PaymentDB;
import com.talvetro.gamecenter.payment.PaymentDelegate;
import com.talvetro.gamecenter.payment.PaymentError;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.resource.Product;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gc.data.EventReporter;
import com.talvetro.lib.util.SerializeUtil;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.util.ParamsCipher;
import com.talvetro.lib.util.PermissionUtil;
import com.talvetro.stats.StatisticsHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a translucent-looking dialog: the root view is a half-transparent backdrop with a
 * fixed-width vertical panel centred in it. The back key is swallowed, so the user can leave only
 * through the close button, the cancel button, or a payment result that finishes the activity.
 */
public class PurchageActivity extends Activity {

	/**
	 * Tag used for both Log and LibLog output from this activity.
	 */
	private final String TAG = "PurchageActivity";

	/**
	 * Singleton fetched in onCreate; it supplies pay methods, drawables, strings, toasts, login,
	 * paid-amount bookkeeping and checkpoint callbacks to every method here.
	 */
	protected DGCInternal mInternal;

	/**
	 * 0x03e9 is 1001 in decimal. This is the request code given to startActivityForResult, and the
	 * only one onActivityResult passes on to performActivityResultForPurchase.
	 */
	private static final int REQUEST_CODE_PURCHASE = 0x03e9;

	// -------------充值方式判断----------begin
	/* 乐逗购买 */
	public static final int TYPE_PRODUCT_LEDOU = 0;

	/* 购买预注册商品 */
	public static final int TYPE_PRODUCT_REGISTED = 1;

	/* 购买CP自定义商品 */
	public static final int TYPE_PRODUCT_CUSTOM = 2;

	/* 购买虚拟货币 */
	public static final int TYPE_PRODUCT_VIRTUALMONEY = 3;

	/** 购买单个 checkpoint */
	public static final int TYPE_PRODUCT_CHECKPOINT = 4;

	/** 购买 checkpoint group */
	public static final int TYPE_PRODUCT_CPGROUP = 5;

	/**
	 * Read once from the "product_type" extra in onCreate. It picks the branch in
	 * nativePurcharseProduct and startPurchaseProduct. Result handling ignores it and reads the
	 * copy that comes back in the result intent instead.
	 */
	private int productType;
	// -------------充值方式判断 ----------end

	public static final double LIMIT_DAY_TEST = 0.03;
	/**
	 * The test-mode branches of getLimitDay and getLimitMonth use the literals 0.03 and 0.05
	 * rather than these constants, so editing only the constants does not change the limits that
	 * are applied.
	 */
	public static final double LIMIT_MONTH_TEST = 0.05;

	public static final double LIMIT_DAY_CM = 100;  // 中国移动每日累计限额
	public static final double LIMIT_MONTH_CM = 300; // 中国移动每月累计限额

	public static final double LIMIT_DAY_CT = 50; // 中国电信每日累计限额
	public static final double LIMIT_MONTH_CT = 300; // 中国电信每月累计限额

	public static final double LIMIT_DAY_CM_MM = 300; // 中国移动方式2 每日累计限额
	public static final double LIMIT_MONTH_CM_MM = 500; // 中国移动方式2 每月累计限额

	public static final double LIMIT_DAY_CU = 100; // 联通每日累计限额
	public static final double LIMIT_MONTH_CU = 300; // 联通每月累计限额

	public static final double LIMIT_DAY_CU_WGAME = 100; // 联通沃游戏每日累计限额
	public static final double LIMIT_MONTH_CU_WGAME = 300; // 联通沃游戏每月累计限额

	public static final double LIMIT_DAY_CM_MM_LX = 300; // 中国移动方式3 每日累计限额
	public static final double LIMIT_MONTH_CM_MM_LX = 1000; // 中国移动方式3 每月累计限额

    /**
     * Hand-assigned view ids used with rootLayout.findViewById. They must stay distinct from each
     * other and from TITLE_VIEW_ID - 3 (1001), which the title bar uses.
     */
    private static final int CONTENT_VIEW_ID = 1002;
    private static final int FOOTER_VIEW_ID = 1003;
    private static final int TITLE_VIEW_ID = 1004;
    private static final int PRICE_VIEW_ID = 1005;

	/**
	 * Seconds in a day. It is multiplied by a product's duration and added to epoch seconds when
	 * an expiry date is set.
	 */
	public static final long DAY = 86400;

	private static final int REQUEST_CODE_NATIVE_PURCHASE = 1001;
	/**
	 * Set only for TYPE_PRODUCT_CUSTOM (default 0). It multiplies the unit price into wapMoney and
	 * is sent as the order quantity.
	 */
	private int quantity;
	/**
	 * Screen density from DebugConfig. Every dp-like size in this class is multiplied by it and
	 * cast to int pixels.
	 */
	private float density;
	/**
	 * True only when a registered-product intent carries is_active=true. It then skips the method
	 * grid, changes the title text, and decides whether failures finish the activity and trigger
	 * notifyActivateFailed.
	 */
	boolean isActive = false;
	/**
	 * Overwritten in startPurchaseProduct from DGCInternal before each payment;
	 * startPaymentInternal receives its own parameter of the same name.
	 */
	private boolean orderIdRequired = false;
	/**
	 * The item being bought. For registered products it is looked up by identifier; for other
	 * types it is deserialized from the "item" extra. A null item ends onCreate at once.
	 */
	Item item;
	/**
	 * Opaque caller data passed back to the delegate. For virtual money it must itself be a JSON
	 * string with "extral_info" and "serverId" keys.
	 */
	String extraInfo;
	String serverId;
	/**
	 * Pay methods for the item. Their identifier strings must parse as integers, because
	 * nativePurcharseProduct calls Integer.parseInt on them.
	 */
	ArrayList<ProductInfo> payMethods;

	/**
	 * Kept so that later code can find the title, price and content views by id after
	 * initDefaultView builds them.
	 */
	private RelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Density must be read before any layout code, because every margin and the panel width
		// depend on it.
		density = DebugConfig.getDensity(this);

		mInternal = DGCInternal.getInstance();
		Intent i = getIntent();
		// A missing extra is treated as a registered product, so the default case below is reached
		// only for an explicit unknown value.
		productType = i.getIntExtra("product_type", PurchageActivity.TYPE_PRODUCT_REGISTED);
		// Each branch fills item and payMethods. Only the registered branch reads is_active and
		// resolves the item through PaymentAPI, and only the custom branch reads quantity. An
		// unknown type leaves item null and is caught by the null check below.
		switch (productType) {
			case PurchageActivity.TYPE_PRODUCT_CHECKPOINT:
			case PurchageActivity.TYPE_PRODUCT_CPGROUP:
			case PurchageActivity.TYPE_PRODUCT_VIRTUALMONEY: {
				// Checkpoint, checkpoint-group and virtual-money purchases do not read serverId
				// here. Virtual money instead carries its server id inside the extraInfo JSON,
				// while the checkpoint types send a null server_id.
				item = (Item) i.getSerializableExtra("item");
				payMethods = mInternal.getPayMethods(item);

				extraInfo = i.getStringExtra("extraInfo");
			}
			break;
			case PurchageActivity.TYPE_PRODUCT_REGISTED: {
				String identifier = i.getStringExtra("identifier");
				isActive = i.getBooleanExtra("is_active", false);
				item = PaymentAPI.getInstance(this).findItemByIdentifier(identifier);
				payMethods = mInternal.getPayMethods(item);
				extraInfo = i.getStringExtra("extraInfo");
				serverId = i.getStringExtra("serverId");
			    LibLog.info(TAG, "identifier:" + identifier);
			}
			break;
			case PurchageActivity.TYPE_PRODUCT_CUSTOM: {
				item = (Item) i.getSerializableExtra("item");
				payMethods = mInternal.getPayMethods(item);
				extraInfo = i.getStringExtra("extraInfo");
				serverId = i.getStringExtra("serverId");
				quantity = i.getIntExtra("quantity", 0);
			}
			break;
			default:
				Log.e(TAG, "wrong product type");
				break;
		}

		// Covers an unknown product type, an identifier that PaymentAPI cannot find, and a missing
		// "item" extra. The user sees a toast and no delegate callback is made.
		if (item == null) {
			mInternal.makeToast("道具信息错误");
			finish();
			return;
		}

		// Activation pays with the method named in the intent's "method" extra, without building
		// any UI. With exactly one pay method, the grid is skipped and that method is used
		// directly. In both cases onCreate returns before setContentView.
		if (isActive) {
			nativePurcharseProduct(i.getStringExtra("method"));
			return;
		} else {
			if (payMethods.size() == 1) {
				nativePurcharseProduct(payMethods.get(0).identifier);
				return;
			}
		}

		// Reached only when the grid will be shown, so this event counts real displays of the
		// method chooser.
		StatisticsHelper.onEvent("101"); // 启动支付界面

        RelativeLayout r = new RelativeLayout(this);
        rootLayout = r;
        // 0x88000000 is black at about half opacity, which dims whatever is behind the panel.
        r.setBackgroundColor(0x88000000);
        r.setGravity(Gravity.CENTER);
        setContentView(r, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout l = new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER_VERTICAL);
        // The panel is 440 density-scaled pixels wide; for example, density 2.0 gives 880 px. Its
        // height wraps its content.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams((int) (440 * density),
				ViewGroup.LayoutParams.WRAP_CONTENT);
        r.addView(l, lParams);

		// Builds the title bar, content area and footer. It must run before the findViewById calls
		// below, which look for the views it creates.
		initDefaultView(l, this);

        // With no pay methods, the activity finishes after the UI has already been built and
        // reports nothing to the delegate.
        int methodsCount = payMethods.size();
        if (methodsCount == 0) {
			finish();
			LibLog.warn(TAG, "Methods.size is 0.");
			return;
		}

        if (isActive && methodsCount <= 1) {
			showDescriptionView();
        } else if (!isActive && methodsCount == 1) {
            nativePurcharseProduct(payMethods.get(0).identifier);
		}

        // TITLE_VIEW_ID and PRICE_VIEW_ID were set in initDefaultView and fillContent. The lookups
        // search from rootLayout, so they find those views only while the content tree is still
        // attached.
        TextView tvTitle = (TextView)rootLayout.findViewById(PurchageActivity.TITLE_VIEW_ID);
        TextView tvPrice = (TextView)rootLayout.findViewById(PurchageActivity.PRICE_VIEW_ID);
        if (isActive) {
            tvTitle.setText("感谢支持正版游戏");
            if (tvPrice != null) {
                // The price text reads the raw "price" parameter from the item, so whatever string
                // is stored there appears unformatted before the currency word.
                tvPrice.setText("确认支付" + item.getParam("price") + "元激活游戏");
            }
        } else {
            tvTitle.setText("购买道具");
            tvPrice.setText(item.product.name + " 价格：" + item.getParam("price") + "元");
        }
	}

    // 显示激活游戏说明界面
    private void showDescriptionView() {
        // Replaces the whole content area, including the price label and the method grid, with the
        // product description and two buttons of equal width.
        LinearLayout contentView = (LinearLayout)rootLayout.findViewById(CONTENT_VIEW_ID);
        contentView.removeAllViews();

        TextView desView = new TextView(this);
        desView.setTextSize(18);
        desView.setTextColor(0xff666666);

        desView.setText(item.product.description);
        LinearLayout.LayoutParams desParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in density-scaled pixels; at density 1.5 the 20-unit margins become 30 px.
        desParams.topMargin = (int) (20 * density);
        desParams.leftMargin = (int) (20 * density);
        desParams.rightMargin = (int) (20 * density);
        desParams.bottomMargin = (int) (30 * density);
        contentView.addView(desView, desParams);

        LinearLayout buttonsLayout = new LinearLayout(this);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.leftMargin = (int) (20 * density);
        buttonsParams.rightMargin = (int) (20 * density);
        buttonsParams.bottomMargin = (int) (10 * density);
        contentView.addView(buttonsLayout, buttonsParams);

        Button confirmBtn = new Button(this);
        confirmBtn.setText("确认激活");
        // Width 0 with weight 1 on both buttons splits the row evenly. The cancel button's 20-unit
        // left margin provides the gap between them.
        buttonsLayout.addView(confirmBtn, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // The confirm button gets its listener with this activity as its only argument; any state
        // the listener needs must be read from the activity.
        confirmBtn.setOnClickListener(new PurchaseButtonListener(PurchageActivity.this));

        Button cancelBtn = new Button(this);
        cancelBtn.setText("取消");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = (int) (20 * density);
        buttonsLayout.addView(cancelBtn, lp);
        cancelBtn.setOnClickListener(new RetryPurchaseListener(this));
    }

    // for dialog
    private void initDefaultView(LinearLayout l, Context ctx) {

        RelativeLayout titleLayout = new RelativeLayout(ctx);
        // The title bar gets id 1001 (1004 - 3). That keeps it apart from the title text, price
        // and content ids, although it equals REQUEST_CODE_NATIVE_PURCHASE, which is a request
        // code and not a view id.
        titleLayout.setId(TITLE_VIEW_ID - 3);
        // The background comes from DGCInternal's drawable loader by file name, so the asset must
        // exist under that exact name.
        titleLayout.setBackgroundDrawable(DGCInternal.getInstance().getDrawable("title_bg.9.png"));
        l.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(ctx);
		title.setId(TITLE_VIEW_ID);
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title is centred in the bar, while the close control below is pinned to the right
        // edge and centred vertically, so a long title can run under it.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(title, titleParams);

        // TabTextView takes a pair of drawables in setDrawables. Its click goes to
        // PurchaseCancelListener, which is built with this activity.
        TabTextView closeRece = new TabTextView(ctx);
        closeRece.setDrawables(DGCInternal.getInstance().getDrawable("close_btn_normal.png"),
                      DGCInternal.getInstance().getDrawable("close_btn_down.png"));
        closeRece.setOnClickListener(new PurchaseCancelListener(this));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(closeRece, closeParams);

		// The content area receives its views from fillContent. showDescriptionView can later
		// clear and refill it, which is why it carries CONTENT_VIEW_ID.
		LinearLayout contentRoot = new LinearLayout(ctx);
        contentRoot.setId(PurchageActivity.CONTENT_VIEW_ID);
		contentRoot.setOrientation(LinearLayout.VERTICAL);

        contentRoot.setGravity(Gravity.CENTER_HORIZONTAL);
        contentRoot.setBackgroundColor(Color.WHITE);
		l.addView(contentRoot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Fills the content area only after it has been added to the panel, so its children are
		// attached to the live hierarchy.
		fillContent(contentRoot);

		LinearLayout bottomRoot = new LinearLayout(ctx);
        bottomRoot.setId(PurchageActivity.FOOTER_VIEW_ID);
        bottomRoot.setBackgroundDrawable(DGCInternal.getInstance().getDrawable("footer_bg.9.png"));
        l.addView(bottomRoot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
		bottomRoot.setGravity(Gravity.CENTER);
		// The footer holds a single clickable hotline line built in fillBottom.
		fillBottom(bottomRoot);
	}

	/**
	 * Adds an empty price label, filled later in onCreate, and a two-column grid with one cell per
	 * pay method. The grid's adapter holds the same payMethods list, so it shows whatever that
	 * list contains when cells are drawn.
	 */
	private void fillContent(LinearLayout l) {
		TextView view1 = new TextView(this);
		view1.setId(PurchageActivity.PRICE_VIEW_ID);
		view1.setTextColor(0xff666666);
		LinearLayout.LayoutParams view1LayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view1LayoutParams.topMargin = (int) (density * 5);
		l.addView(view1, view1LayoutParams);

		GridView gridView = new GridView(this);
		gridView.setNumColumns(2);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// A transparent selector removes the grid's default highlight, because the press feedback
		// comes from the TabTextView icons in each cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(new PayMethodAdapter(payMethods));
		l.addView(gridView, new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Builds the footer text with spans by character index. The first 5 characters are the label
	 * and are drawn black; the rest is underlined and blue. If the label text changes length, the
	 * 5 must change with it.
	 */
	private void fillBottom(LinearLayout l) {
		TextView view2 = new TextView(this);
        SpannableStringBuilder ssb = new SpannableStringBuilder();

		ssb.append("客户热线：0123-45678900");

		// Span end offsets are exclusive, so 0 to 5 covers characters 0 through 4, the label and
		// its colon.
		ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ssb.setSpan(new UnderlineSpan(), 5, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(0xff0066cc), 5, ssb.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		view2.setText(ssb);

		// The whole text view is clickable, not only the underlined part, because the listener is
		// on the view rather than on a ClickableSpan.
		view2.setOnClickListener(new HotlineClickListener(this));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = (int) (density * 10);
		params.bottomMargin = (int) (density * 10);
		l.addView(view2, params);
	}

	/**
	 * These lifecycle hooks only log in debug builds. Nothing is saved or restored, so fields such
	 * as item and payMethods are not kept across a process restart.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (DebugConfig.DEBUG) {
			Log.i(TAG, "onRestoreInstanceState");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (DebugConfig.DEBUG) {
			Log.i(TAG, "onSaveInstanceState");
		}
	}

	/**
	 * Adapter over the pay-method list. Each cell shows the method's icon and name, and a click on
	 * the icon starts PurchaseClickListener with that ProductInfo.
	 */
	final class PayMethodAdapter extends BaseAdapter {

		/**
		 * Captured reference to the enclosing activity; getView uses PurchageActivity.this
		 * directly instead.
		 */
		final PurchageActivity outer = PurchageActivity.this;

		private ArrayList<ProductInfo> methods;

		public PayMethodAdapter(ArrayList<ProductInfo> methods) {
			this.methods = methods;
		}

		@Override
		public final int getCount() {
			return methods.size();
		}

		@Override
		public final Object getItem(int position) {
			return methods.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// The position serves as the id, because ProductInfo has no id that this adapter uses.
			return position;
		}

		@Override
		public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
			ProductInfo info = methods.get(paramInt);
			RelativeLayout itemlayout = new RelativeLayout(PurchageActivity.this);
			itemlayout.setPadding(0, 0, 0, (int) (10 * density));
			TabTextView icon = new TabTextView(PurchageActivity.this);
			// The fixed id 100 is unique inside each cell. The name label's BELOW rule refers to
			// it, so the two must change together.
			icon.setId(100);
			// The two drawables are looked up by the strings in info.icon and info.appVCode.
			icon.setDrawables(DGCInternal.getInstance().getDrawable(info.icon),
                   DGCInternal.getInstance().getDrawable(info.appVCode));
			icon.setOnClickListener(new PurchaseClickListener(this, info));
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rlp.topMargin = (int) (18 * density);
			itemlayout.addView(icon, rlp);

			TextView name = new TextView(PurchageActivity.this);
			name.setText(info.name);
			name.setTextColor(0xff0082d9);
			rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.topMargin = (int) (5 * density);
			rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rlp.addRule(RelativeLayout.BELOW, 100);
			itemlayout.addView(name, rlp);
			return itemlayout;
		}
	}

	/**
	 * Entry point for paying with one method id, given as a decimal string. A registered product
	 * must first decrypt to a positive price. Methods with spending caps must not go over their
	 * daily or monthly limit. Finally startPurchaseProduct is called with the order type, quantity
	 * and total money that fit the product type.
	 */
	public void nativePurcharseProduct(String method) {
		PaymentAPI api = PaymentAPI.getInstance(this);

		// The method id must be numeric. A non-numeric string throws NumberFormatException here,
		// before anything else has happened.
		int methodInt = Integer.parseInt(method);
		// Stays 0 for every type except registered products. For those other types the limit check
		// below therefore compares only the amount already paid against the cap.
		float price = 0;
		String params = item.params;
		if (productType == PurchageActivity.TYPE_PRODUCT_REGISTED) {
			try {

				// The params string is stored encrypted. Decrypting it and parsing the JSON must
				// both succeed, and "price" must parse as a float above 0. Any failure, including
				// the explicit throw for a price of 0 or less, ends the purchase with
				// PaymentError(20).
				ParamsCipher cipher = new ParamsCipher("skynet_p");
				params = cipher.decrypt(params.trim());

				JSONObject paramsJson = new JSONObject(params);
				price = Float.parseFloat(paramsJson.getString("price"));
				if (price <= 0) {
					throw new RuntimeException();
				}
			} catch (Exception e) {
				Log.e(TAG, "invalid price, products.txt was modified");
				PaymentDelegate delegate = api.getDelegate();
				if (delegate != null) {
					// The delegate is told through both onProductPurchaseFailed overloads, the
					// short one and the one with extraInfo, serverId and an empty order id, so
					// implementers of either form see the failure.
					delegate.onProductPurchaseFailed(PaymentAPI.toPayableProduct(item),
							new PaymentError(20));

					delegate.onProductPurchaseFailed(PaymentAPI.toPayableProduct(item), extraInfo,
							serverId, "", new PaymentError(20));
				}
				finish();
				return;
			}
		}
		// The cap check runs only for methods that have limits. isReachedLimit uses the decrypted
		// price; for example, a 6.0 price with 95 already paid today on method 26 outside test
		// mode gives 101, which is over 100.
		if (isPayMethodHasLimit(methodInt) && isReachedLimit(methodInt, price)) {
			performExceedLimitLogic(methodInt, price);
			finish();
			return;
		}
		// 订单类型：2 为道具，8 为虚拟货币
		switch (productType) {
			case PurchageActivity.TYPE_PRODUCT_REGISTED:
			case PurchageActivity.TYPE_PRODUCT_CHECKPOINT:
			case PurchageActivity.TYPE_PRODUCT_CPGROUP:
				// One unit at the unit price. The -1 version code is passed through to
				// startPaymentInternal but is not read there.
				startPurchaseProduct(methodInt, productType,
						2, 1,
						Float.parseFloat(item.getParam("price")), -1, item);
				break;
			case PurchageActivity.TYPE_PRODUCT_CUSTOM:
				startPurchaseProduct(methodInt, productType,
						2, quantity,
						Float.parseFloat(item.getParam("price")) * quantity, -1, item);
				break;
			case PurchageActivity.TYPE_PRODUCT_VIRTUALMONEY:
				startPurchaseProduct(methodInt, productType,
						8, 1,
						Float.parseFloat(item.getParam("price")), -1, item);
				break;

			default:
				break;
		}
	}

	/**
	 * Lists the methods that have spending caps. The set must match the branches in getLimitDay
	 * and getLimitMonth, which return 0 for any other method.
	 */
	private boolean isPayMethodHasLimit(int method) {
		switch (method) {
            case 7:
            case 16:
            case 26:
            case 32:
            case 34:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Returns the daily cap for a method, or 0.03 in test mode. Method 26 uses LIMIT_DAY_CM, 7
	 * LIMIT_DAY_CT, 32 LIMIT_DAY_CU, 16 LIMIT_DAY_CM_MM and 34 LIMIT_DAY_CU_WGAME. Any other
	 * method gets 0.
	 */
	private double getLimitDay(int method) {
		double r = 0.00;
		if (method == 26) {
			r = DGCInternal.isTestMode() ? 0.03 : LIMIT_DAY_CM;
		} else if (method == 7) {
			r = DGCInternal.isTestMode() ? 0.03 : LIMIT_DAY_CT;
		} else if (method == 32) {
			r = DGCInternal.isTestMode() ? 0.03 : LIMIT_DAY_CU;
		} else if (method == 16) {
			r = DGCInternal.isTestMode() ? 0.03 : LIMIT_DAY_CM_MM;
		} else if (method == 34) {
			r = DGCInternal.isTestMode() ? 0.03 : LIMIT_DAY_CU_WGAME;
		}
		return r;
	}

	/**
	 * Monthly counterpart of getLimitDay, with the same method mapping and 0.05 in test mode. For
	 * example, method 16 outside test mode returns 500.
	 */
	private double getLimitMonth(int method) {
		double r = 0.00;
		if (method == 26) {
			r = DGCInternal.isTestMode() ? 0.05 : LIMIT_MONTH_CM;
		} else if (method == 7) {
			r = DGCInternal.isTestMode() ? 0.05 : LIMIT_MONTH_CT;
		} else if (method == 32) {
			r = DGCInternal.isTestMode() ? 0.05 : LIMIT_MONTH_CU;
		} else if (method == 16) {
			r = DGCInternal.isTestMode() ? 0.05 : LIMIT_MONTH_CM_MM;
		} else if (method == 34) {
			r = DGCInternal.isTestMode() ? 0.05 : LIMIT_MONTH_CU_WGAME;
		}
		return r;
	}

	/**
	 * The check is strictly greater than, so reaching the cap exactly is allowed. With a limit of
	 * 100 and 94 already paid, a price of 6 gives 100 and passes, while 6.01 is refused.
	 */
	private boolean isReachedPayDayLimit(int method, float price) {
		return floatToDouble(price) + mInternal.getDayPaidAmount(method) > getLimitDay(method);
	}

	private boolean isReachedPayMonthLimit(int method, float price) {
		return floatToDouble(price) + mInternal.getMonthPaidAmount(method) > getLimitMonth(method);
	}

	private boolean isReachedLimit(int method, float price) {
		// The daily check comes first and short-circuits. performExceedLimitLogic repeats both
		// checks in the same order to choose between error 20 and error 21.
		return isReachedPayDayLimit(method, price) || isReachedPayMonthLimit(method, price);
	}

	/**
	 * Goes through the float's decimal string so that the double carries the short value. Widening
	 * 0.1f directly gives 0.10000000149011612, while this path gives 0.1, which keeps the sums
	 * against the caps and the paid totals free of float noise.
	 */
	private double floatToDouble(float value) {
		return new BigDecimal(String.valueOf(value)).doubleValue();
	}

	/**
	 * Reports a limit failure: the daily limit gives PaymentError(20) and the monthly limit
	 * PaymentError(21), each sent through both delegate overloads. With one method or fewer the
	 * activity finishes here; the caller finishes it again in every case.
	 */
	private void performExceedLimitLogic(int method, float price) {
		String msgText = "已达到今日支付上限";
		if (isReachedPayDayLimit(method, price)) {
			if (payMethods.size() <= 1) {
				finish();
			}
			// The non-operator build adds a suggestion to choose another method; the operator
			// build shows only the short message. The month branch below gives the same choice,
			// written with the condition the other way round.
			mInternal.makeToast(!DGC.isOperaterVersion() ? "已达到今日支付上限，请选用其他支付方式" : msgText);
			PaymentDelegate delegate = PaymentAPI.getInstance(this).getDelegate();
			if (delegate != null) {
				delegate.onProductPurchaseFailed(PaymentAPI.toPayableProduct(item),
						new PaymentError(20));

				delegate.onProductPurchaseFailed(PaymentAPI.toPayableProduct(item), extraInfo,
						serverId, "", new PaymentError(20));
			}
		} else if (isReachedPayMonthLimit(method, price)) {
			if (payMethods.size() <= 1) {
				finish();
			}
			mInternal.makeToast(DGC.isOperaterVersion() ? "已达到本月支付上限" : "已达到本月支付上限，请选用其他支付方式");
			PaymentDelegate delegate = PaymentAPI.getInstance(this).getDelegate();
			if (delegate != null) {
				delegate.onProductPurchaseFailed(PaymentAPI.toPayableProduct(item),
						new PaymentError(21));
				delegate.onProductPurchaseFailed(PaymentAPI.toPayableProduct(item), extraInfo,
						serverId, "", new PaymentError(21));
			}
		}
	}

	/**
	 * Builds the payment intent for DGCPaymentActivity and hands it to startPaymentInternal.
	 * Quantity and wapMoney are put as floats, so readers must use getFloatExtra; offlinePurchase
	 * does this for "quantity".
	 */
	private void startPurchaseProduct(int method,
			int product_type,int order_type,float quantity, float wapMoney, int version_code, Item item) {
		// 记录客户端时间
		mInternal.savePrefLong("client_time",System.currentTimeMillis());
		Intent i = new Intent(this, DGCPaymentActivity.class);
		i.putExtra("method", method);
		i.putExtra("product_type",product_type);
		i.putExtra("quantity", quantity);
		i.putExtra("wapMoney", wapMoney);

		float price = 0;
		String name = null;
		String desc = null;

		HashMap<String, Object> extras = new HashMap<String, Object>();
		HashMap<String, Object> params = new HashMap<String, Object>();

		// Each branch fills price, name, desc and the extras map. Exceptions are swallowed, so a
		// failure leaves the values set so far and sends null name or desc and a price of 0.
		switch (product_type) {
			case PurchageActivity.TYPE_PRODUCT_REGISTED: {
				try {
					price = Float.parseFloat(item.getParam("price"));
					name = item.product.name;

					// Method 26 and method 7 each have their own description field, which is used
					// when it is non-empty; everything else falls back to the general description.
					if (method == 26
						&& !TextUtils.isEmpty(item.product.descCM)) {
						desc = item.product.descCM;
					} else if (method == 7
						&& !TextUtils.isEmpty(item.product.descCT)) {
						desc = item.product.descCT;
					} else {
						desc = item.product.description;
					}
					extras.put("product_identifier", item.product.identifier);
					extras.put("product_id", item.product.id);

					extras.put("extral_info", extraInfo);
					extras.put("server_id", serverId);

					// The intent gets the encrypted params string as it is stored. The local
					// params map gets the decrypted JSON keys and values, and only that map goes
					// to startPaymentInternal.
					if (item.params != null) {
						ParamsCipher cipher = new ParamsCipher("skynet_p");
						String paramsString = cipher.decrypt(item.params.trim());
						i.putExtra("params", item.params);
						JSONObject json = new JSONObject(paramsString);
						@SuppressWarnings("unchecked")
						Iterator<String> ite = json.keys();
						while (ite.hasNext()) {
							String key = ite.next();
							Object value = json.get(key);
							params.put(key, value);
						}
					}
				} catch (Exception e) {
					if (DebugConfig.DEBUG) {
						e.printStackTrace();
					}
				}
			}
			break;
			case PurchageActivity.TYPE_PRODUCT_VIRTUALMONEY: {
				try {
					// For virtual money, extraInfo must be JSON. Its "extral_info" and "serverId"
					// values become the extras, and the product identifier is the fixed string
					// VIRTUALMONEY.
					JSONObject object = new JSONObject(extraInfo);
					extras.put("extral_info", object.get("extral_info"));
					extras.put("server_id", object.get("serverId"));
					extras.put("product_id",this.item.product.id);
					extras.put("product_identifier", "VIRTUALMONEY");
					price = Float.parseFloat(item.getParam("price"));
					name = item.product.name;
					desc = "VIRTUALMONEY";
				} catch (Exception e) {
					if (DebugConfig.DEBUG) {
						e.printStackTrace();
					}
				}
			}
			break;
			case PurchageActivity.TYPE_PRODUCT_CHECKPOINT:
			case PurchageActivity.TYPE_PRODUCT_CPGROUP:
				// The checkpoint ids come straight from the launching intent. They are sent back
				// in extras so that the result handler can report the right checkpoint or group.
				extras.put("cp_id", getIntent().getStringExtra("cp_id"));
				extras.put("cp_group_id", getIntent().getStringExtra("cp_group_id"));
				// and on as a custom product
			case PurchageActivity.TYPE_PRODUCT_CUSTOM: {
				try {
					String id = item.product.id;
					price = Float.parseFloat(item.getParam("price"));
					name = item.product.name;
					desc = item.product.description;
					extras.put("product_id", id);
					extras.put("extral_info", extraInfo);
					extras.put("server_id", serverId);
				} catch (Exception e) {
					if (DebugConfig.DEBUG) {
						e.printStackTrace();
					}
				}
			}
			break;
			default:
				break;
		}
		i.putExtra("name", name);
		i.putExtra("desc", desc);
		i.putExtra("price", price);
		i.putExtra("type", order_type);
		// The extras map is sent as a JSON string. Result handling parses it back and reads keys
		// such as product_id, product_identifier, server_id and extral_info.
		i.putExtra("extras", new JSONObject(extras).toString());


		//IS order_id have to get
		orderIdRequired = DGCInternal.getInstance(this).isOrderIdRequired();
		// An order is created first when the method is 31 or when DGCInternal says order ids are
		// required.
		startPaymentInternal(i, method, order_type, wapMoney, quantity, price,
                (method == 31 || orderIdRequired),
				version_code, extras, params);

	};

    /**
     * Chooses how to start payment. A disabled channel is dropped without a message. When an order
     * is required, the code checks the network, shows a progress dialog and logs in or creates the
     * order, and the callbacks continue the purchase. Method 1001 without a login logs in in the
     * background first. Every other case launches the payment screen directly.
     */
    private void startPaymentInternal(Intent i, int method, int type,
			float wapMoney, float quantity, float price,
			boolean orderIdRequired, int paymentVersionCode,
			HashMap<String, Object> extras, HashMap<String, Object> params) {
		boolean canPay = PaymentChannels.isPayMethodEnabled(method);
        // After the negation, canPay is true exactly when the channel is not enabled, and that
        // branch does nothing, so the activity stays open with no callback.
        canPay = !canPay;
		if (canPay) {
			// 支付方式不可用，放弃支付
		} else if (orderIdRequired) {
			if (!PermissionUtil.isNetworkAvailable(this)) {
				mInternal.makeToast(mInternal.getString("NETWORK_ERROR"));
				// Without a network, the activity closes only for activation or a single method.
				// Otherwise it stays open so the user can pick another method.
				if (isActive || payMethods.size() <= 1) {
					finish();
				}
			} else {
				ProgressDialog dialog = new ProgressDialog(this);
				dialog.setCancelable(true);
				dialog.setMessage(DGCInternal.getInstance().getString("MSG_WAIT_FOR_RESPONSE"));
				dialog.show();
				// A logged-out user logs in first. PurchaseLoadCallback receives everything needed
				// to create the order afterwards, and cancelling the dialog goes to
				// DialogCancelListener2.
				if (!mInternal.isLoggedIn()) {
					dialog.setOnCancelListener(new DialogCancelListener2(this));
					mInternal.setLoginCallback(new PurchaseLoadCallback(this, method, type, quantity, price,
							wapMoney, extras,dialog, i));
					mInternal.login();
				} else {
					// Already logged in, the order is created at once. PurchaseOrderListener
					// receives the dialog and the prepared intent.
					PaymentItem.createOrder(method, type, quantity, wapMoney, extras,
							new PurchaseOrderListener(this,extras,method,dialog,i));
				}

			}
		} else if (1001 == method && !mInternal.isLoggedIn()) {
			if (!PermissionUtil.isNetworkAvailable(this)) {
				mInternal.makeToast(mInternal.getString("NETWORK_ERROR"));
				if (isActive || payMethods.size() <= 1) {
					finish();
				}
			} else {
				ProgressDialog dialog = new ProgressDialog(this);
				dialog.setCancelable(true);
				dialog.setMessage(DGCInternal.getInstance().getString("MSG_WAIT_FOR_RESPONSE"));
				dialog.show();
				// make dialog can be canceled
				dialog.setOnCancelListener(new PurchaseCancelListener2(this));
				// user login in the server background
				mInternal.setLoginCallback(new BackgroundLoginCallback(this, dialog, i));
				mInternal.login();
			}
		} else {
			// The result comes back to onActivityResult with REQUEST_CODE_PURCHASE.
			startActivityForResult(i, REQUEST_CODE_PURCHASE);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DebugConfig.DEBUG) {
			Log.i(TAG,
					"onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode
							+ ", method="
							+ (data != null ? data.getIntExtra("method", -1) : -1));
        }
		// A missing result intent counts as failure. A checkpoint purchase, detected by a cp_id
		// extra on the launching intent, is reported only through onCheckpointPurchased. Anything
		// else gets PaymentError(19) through both delegate overloads. finish() only schedules
		// closing, so the reporting after it still runs.
		if (data == null) {
			finish();
			String cpId = getIntent().getStringExtra("cp_id");
			if (cpId != null) {
				// a checkpoint (or its group) was on sale: the checkpoint fails
				mInternal.onCheckpointPurchased(cpId, false);
				return;
			}
			PaymentDelegate delegate = PaymentAPI.getInstance(this).getDelegate();
			if (delegate != null) {
				delegate.onProductPurchaseFailed(PaymentAPI.toPayableProduct(item),
						new PaymentError(19));
				delegate.onProductPurchaseFailed(PaymentAPI.toPayableProduct(item), extraInfo,
						this.serverId, "", new PaymentError(19));
			}
			return;
		} else {
			// Results for any other request code are ignored here and go only to the superclass.
			if (requestCode == REQUEST_CODE_PURCHASE) {
                performActivityResultForPurchase(data,resultCode);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
    /**
     * Handles a payment result. An invalid method only logs. Methods that need no server go to
     * offlinePurchase. Result code 112 stores the order as pending and syncs it. Any other code is
     * dispatched by the product type in the result, then followed by shared success or failure
     * handling.
     */
    private void performActivityResultForPurchase(Intent data, int resultCode) {
            PaymentAPI api = PaymentAPI.getInstance(this);
            PaymentDelegate delegate = api.getDelegate();
            // 支付方式
            int method = data.getIntExtra("method", -1);
            // The method -1 path returns without finishing, so the activity stays on screen.
            if (method == -1) {
                LibLog.warn(TAG, "unexpected method in REQUEST_CODE_NATIVE_PURCHASE " + method);
            } else {
                boolean noServerSupported = data.getBooleanExtra("noNeedServerSupported", false);
                // 无需服务器处理的充值方式
                if (noServerSupported) {
                      offlinePurchase(data, resultCode);
                }else{
                    String orderId = data.getStringExtra("order.id");
                    float amount = data.getFloatExtra("wapMoney",0);
                    int flag = data.getIntExtra("type",-1);
                    // This local productType comes from the result intent and hides the field of
                    // the same name for the rest of the method.
                    int productType = data.getIntExtra("product_type", -1);
                    String extras = data.getStringExtra("extras");
                    JSONObject object = null;
                    try {
                            // If extras is missing or not JSON, object stays null. Most type
                            // branches below then return early without finishing or reporting.
                            object = new JSONObject(extras);
                    } catch (JSONException e2) {
                            e2.printStackTrace();
                    }
                    // 112: 已支付，等待支付结果
                    if (resultCode == 112) {
                        // Builds a minimal PaymentItem with product id, order id, method and order
                        // type. It is saved under its order id in PaymentDB, and syncOrders is
                        // asked to resolve it later.
                        PaymentItem pi = new PaymentItem();
                        Product p = new Product();
                        try {
                                p.id = object.getString("product_id");
                        } catch (JSONException e) {
                                e.printStackTrace();
                                p.id = "";
                        }
                        pi.product = p;
                        pi.orderId = orderId;
                        pi.payMethod = method;
                        pi.orderType = flag;
                        try {
                            PaymentDB.getInstance(this).saveRequestOrder(pi.orderId,pi.generate().toString());
                            mInternal.syncOrders();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
           
                        double money = this.floatToDouble(amount);
                        //记录下用户的充值金额
                        mInternal.addPaidAmount(method, money);
           
                        mInternal.makeToast("支付完成,请耐心等待支付结果");
                        finish();
                    } else {
                        switch (productType) {
                        case PurchageActivity.TYPE_PRODUCT_LEDOU:
                            // The string fetched here is not used, so a LEDOU result only reaches
                            // the shared handling after the switch.
                            mInternal.getString("PAY_LEDOU_FAIL");
                            break;
                        case PurchageActivity.TYPE_PRODUCT_REGISTED: {
                            if (object != null) {
                                String productIdentifier = "";
                                String serverId = "";
                                String extra = "";
                                try {
                                        productIdentifier = object.getString("product_identifier");
                                        serverId = object.getString("server_id");
                                        extra = object.getString("extral_info");
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }

                                // 110: 支付成功
                                if (resultCode == 110) {
                                    // 成功购买/价格分页支付后需要更新商品信息
                                    Item purchasedItem = null;
                                    List<Item> productList = api.productsList();
                                    for (Item item : productList) {
                                        if (item.product.identifier.equals(productIdentifier)) {
                                            item.itemCount++;
                                            if (item.product.type == 2) {
                                                    item.expireDate = (System.currentTimeMillis() / 1000)
                                                                    + item.product.duration
                                                                    * DAY;
                                            }
                                            purchasedItem = item;
                                            break;
                                        }
                                    }

                                    // 纠正用户ID
                                    for (Item p : productList) {
                                        p.myId = DGCInternal.getInstance().getUserId();
                                    }

                                    // 内购结束后需更新商品信息
                                    OutputStream productsFile = null;
                                    try {
                                        // The whole list is rewritten to the app-private file
                                        // "products" (mode 0). A write failure is only logged in
                                        // debug builds, leaving the in-memory counts changed and
                                        // the file unchanged.
                                        productsFile = DGCInternal.getInstance().getContext().openFileOutput("products", 0);
                                        SerializeUtil.writeObject(productsFile, productList);
                                    } catch (IOException e) {
                                       if (DebugConfig.DEBUG) {
                                               e.printStackTrace();
                                        }
                                    }

                                    double money = this.floatToDouble(amount);
                                    // 记录下用户的充值金额
                                    mInternal.addPaidAmount(method, money);
                                    // Method 1001 is passed to the delegate as a purchase-request
                                    // flag.
                                    boolean isPurchaseRequest = 1001 == method ? true : false;
                                    // Only products whose id is shorter than 13 characters reach
                                    // onProductPurchased; for example, a 13-character id is
                                    // counted and saved but the delegate is not told.
                                    if (delegate != null && purchasedItem != null
                                            && purchasedItem.product.id.length() < 13) {
                                        delegate.onProductPurchased(
                                               PaymentAPI.toPayableProduct(purchasedItem),
                                                       isPurchaseRequest);

                                        delegate.onProductPurchased(
                                               PaymentAPI.toPayableProduct(purchasedItem),
                                               extra,
                                               serverId,
                                                    orderId,
                                                    isPurchaseRequest);
                                    }
                                    if (isActive) {
                                        if (PurchaseDialog.current != null) {
                                                PurchaseDialog.current.dismiss();
                                        }
                                    }
                                } else {
                                    // The failure callback is sent only when there is a single
                                    // method. With several methods the user can retry, and the
                                    // shared code below shows a toast instead.
                                    if (payMethods.size() <= 1) {
                                        final Item failedItem = api.findItemByIdentifier(productIdentifier);
                                        if (delegate != null && failedItem != null) {
                                                delegate.onProductPurchaseFailed(
                                                                 PaymentAPI.toPayableProduct(failedItem),
                                                                 new PaymentError(-1));

                                                delegate.onProductPurchaseFailed(PaymentAPI.toPayableProduct(failedItem),
                                                               extra, serverId, orderId, new PaymentError(-1));

                                        }
                                    }
                                }
                            } else {
                               return;
                            }
                        }
                        break;
                        // For custom products, three overloads of the success or failure callback
                        // are called, each with more detail than the last. Any JSON error skips
                        // every callback.
                        case PurchageActivity.TYPE_PRODUCT_CUSTOM: {
                            try {
                               String productId = null;
                               if (object != null) {
                                       productId = object.getString("product_id");
                               }
                               String extra = object.getString("extral_info");
                               String serverId = object.getString("server_id");
                               if (resultCode == 110) {
                                     if (delegate != null) {
                                            delegate.onCustomProductBought(productId);
                                            delegate.onCustomProductBought(productId, orderId, extra);
                                            delegate.onCustomProductBought(productId, orderId, extra, serverId);
                                     }
                               } else {
                                     String  reason = mInternal.getString("custom_buy_failed");
                                     if (delegate != null) {
                                            delegate.onCustomProductBoughtFailed(productId,reason);
                                            delegate.onCustomProductBoughtFailed(productId, orderId, extra,          reason);
                                            delegate.onCustomProductBoughtFailed(productId, orderId, extra, serverId, reason);
                                     }
                                }
                            } catch (Exception e) {
                                    if (DebugConfig.DEBUG) {
                                         e.printStackTrace();
                                    }
                            }
                        }
                        break;
                        case PurchageActivity.TYPE_PRODUCT_VIRTUALMONEY: {
                            if (object != null) {
                               try {
                                        // An open ChargeDialog is dismissed whatever the result,
                                        // before the extras are read.
                                        if (ChargeDialog.current != null) {
                                            ChargeDialog.current.dismiss();
                                        }
                                        String serverId = object.getString("server_id");
                                        String extra = object.getString("extral_info");
                                        String productId = object.getString("product_id");
                                        String reason = mInternal.getString("custom_buy_failed");
                                        if (resultCode == 110) {
                                              if (delegate != null) {
                                                      delegate.onVirtualMoneyBought(productId, orderId, extra, serverId);
                                                      delegate.onVirtualMoneyBought(productId);
                                              }
                                        } else {
                                              if (delegate != null) {
                                                    delegate.onVirtualMoneyBoughtFailed(productId, orderId, extra, serverId, reason);
                                                    delegate.onVirtualMoneyBoughtFailed(productId, reason);
                                             }
                                       }
                               } catch (Exception e) {
                                        if (DebugConfig.DEBUG) {
                                             e.printStackTrace();
                                         }
                                      }
                            } else {
                                    return;

                            }
                            }
                            break;
                            case PurchageActivity.TYPE_PRODUCT_CHECKPOINT: {
                                if (object != null) {
                                    try {
                                        // For a checkpoint, the result goes to
                                        // onCheckpointPurchased with the cp_id from extras; the
                                        // looked-up failure string is not used.
                                        String cpId = object.getString("cp_id"); if (resultCode == 110) { mInternal.onCheckpointPurchased(cpId, true);
                                        } else {
                                               mInternal.onCheckpointPurchased(cpId, false);
                                               mInternal.getString("purchase_checkpoint_failed");
                                       }
                                    } catch (JSONException e) {
                                        if (DebugConfig.DEBUG) {
                                             e.printStackTrace();
                                       }
                                    }
                                }else{
                                     return;
                                }
                            }
                            break;
                            case PurchageActivity.TYPE_PRODUCT_CPGROUP: {
                                if (object != null) {
                                    try {
                                        // A group purchase needs both the group id and the
                                        // checkpoint id. A missing key skips the callback.
                                        String cpGroupId = object.getString("cp_group_id"); String cpId = object.getString("cp_id");
                                        if (resultCode == 110) {
                                              mInternal.onCheckpointGroupPurchased(cpId, cpGroupId, true);
                                        } else {
                                              mInternal.onCheckpointGroupPurchased(cpId, cpGroupId, false);
                                        }
                                        mInternal.getString("purchase_checkpoint_group_failed");
                                    } catch (JSONException e) {
                                          if (DebugConfig.DEBUG) {
                                              e.printStackTrace();
                                          }
                                    }
                                } else {
                                    return;
                                }
                            }
                            break;
                            default:
                                break;
                            }
                        // Shared success handling: record the order with EventReporter status "1"
                        // (skipped for method 31), finish, dismiss an activation dialog, and show
                        // a toast.
                        if (resultCode == 110) {
                        if (method != 31) {
                               EventReporter.record(orderId, "1");
                               EventReporter.flush();
                        }
                        finish();
                        if (isActive) {
                               if (PurchaseDialog.current != null) {
                                      PurchaseDialog.current.dismiss();
                               }
                        }
                        mInternal.makeToast("购买成功");
           
                      } else {
                              // Shared failure handling: record status "0". With several methods
                              // and no activation, the activity stays open with a failure toast;
                              // otherwise it finishes. Activation also sends notifyActivateFailed.
                              EventReporter.record(orderId, "0");
                              EventReporter.flush();
           
                              if (!isActive && payMethods.size() > 1) {
                                   mInternal.makeToast(mInternal.getString("PURCHASE_PRODUCT_FAIL"));
                              } else {
                                      finish();
                              }
                              // 激活回调
                              if (isActive) {
                                    mInternal.notifyActivateFailed(mInternal.getActivateListener());
                              }
                      }
                    }
           
                    }
                }
        }
       
    /**
     * Completes a payment that needs no server step. 110 and 111 count as success: the matching
     * cached item is counted, the products file is rewritten, the paid total grows and the
     * delegate is told. For 110 with a method other than 1001, an order with device and timing
     * details is also created. Any other code is a failure.
     */
    private void offlinePurchase(Intent data, int resultCode) {
            PaymentAPI api = PaymentAPI.getInstance(this);
            PaymentDelegate delegate = api.getDelegate();
            // 支付方式
            int method = data.getIntExtra("method", -1);
            // Unlike performActivityResultForPurchase, an invalid method only logs here and
            // processing goes on with -1.
            if (method == -1) {
                 LibLog.warn(TAG, "unexpected method in REQUEST_CODE_NATIVE_PURCHASE " + method);
            }
            float amount = data.getFloatExtra("wapMoney",0);
            int type = data.getIntExtra("type",-1);
            data.getIntExtra("product_type", -1);
            data.getFloatExtra("price", 0);
            String extras = data.getStringExtra("extras");
    
            String extral = "";
            String serverId = "";
            String productIdentifier = "";
            String productId = "";
            // If extras is missing or lacks a key, the fields read before the failure keep their
            // values and the rest stay empty strings, so lookup by an empty identifier finds
            // nothing.
            try {
                   JSONObject object = new JSONObject(extras);
                   productIdentifier = object.getString("product_identifier");
                   productId = object.getString("product_id");
                   extral = object.getString("extral_info");
                   serverId = object.getString("server_id");
            } catch (JSONException e) {
                 e.printStackTrace();
            }
    
            LibLog.info(TAG, "identifier:" + productIdentifier + " productId:" + productId);
    
            float quantity = data.getFloatExtra("quantity", 0);
            PaymentAPI iSrc = api;
            int offline_type = method;
            float orderQuantity = quantity;
    
            List<Item> productList = iSrc.productsList();
            Item purchasedItem = null;
            Iterator<Item> itemIterator = productList.iterator();
            // Stops at the first item with a matching identifier. purchasedItem is set even on
            // failure, so the failure callbacks below can name the product.
            do {
                    if (!itemIterator.hasNext()) {
                         break;
                 }
                Item i = itemIterator.next();
                if (!i.product.identifier.equals(productIdentifier)) {
                    continue;
                }
                // 成功购买/价格分页支付后需要更新商品信息
                if ((110 == resultCode)
                                || (111 == resultCode)) {
                    i.itemCount++;
                }
                purchasedItem = i;
                break;
            } while (true);
    
    
            if ((110 == resultCode)
                                || (111 == resultCode)) {
                    // Same bookkeeping as the online path: stamp every item with the current user
                    // id and rewrite the private "products" file.
                    Iterator<Item> idIterator = productList.iterator();
                    while (idIterator.hasNext()) {
                         Item p = idIterator.next();
                         p.myId = DGCInternal.getInstance().getUserId();
                    }
          
                    OutputStream productsFile = null;
                    try {
                           productsFile = DGCInternal.getInstance().getContext().openFileOutput("products", 0);
                           SerializeUtil.writeObject(productsFile, productList);
                    } catch (IOException e) {
                          if (DebugConfig.DEBUG) {
                                e.printStackTrace();
                           }
                    }
                    HashMap<String, Object> extra = new HashMap<String, Object>();
                    extra.put("product_id", productId);
                   
                    // Only code 110 with a method other than 1001 creates a server order. Code 111
                    // and method 1001 skip it but still update counts, totals and the delegate.
                    if (111 != resultCode
                                  && 1001 != offline_type) {
            
                           String extraResult = "";
                           try {
                                         // -999 marks a missing smsStatue extra, and in that case
                                         // the key is left out.
                                         int sms_status = data.getIntExtra("smsStatue", -999);
                                         long client_time = this.mInternal.getPrefLong("client_time");
                                         // The start time saved in startPurchaseProduct is
                                         // subtracted from now, and both values are sent in
                                         // seconds; for example, a start 12,500 ms ago gives
                                         // callback_use_time 12.
                                         long callback_use_time = System.currentTimeMillis() - client_time;
        
                                         String net_type = PermissionUtil.getNetworkType(getApplicationContext());
                                         String ip = PermissionUtil.getIpAddress();
                                         if (sms_status != -999) {
                                               extra.put("sms_statue", sms_status);
                                         }
                                         extra.put("client_time", client_time / 1000);
                                         extra.put("callback_use_time",callback_use_time / 1000);
                                         extra.put("net_type", net_type);
                                         extra.put("ip", ip);
                                         extra.put("security_software", this.mInternal.getSecuritySoftware(getApplicationContext()));
                                         extra.put("os", DGCInternal.getOsInfo(getApplicationContext()));
                                         extra.put("imsi", PermissionUtil.getImsi(getApplicationContext()));
                                         extra.put("imei", PermissionUtil.getImei(getApplicationContext()));
                                         extra.put("apk_sign",
                                                        PermissionUtil.getApkSignature(getApplicationContext()));
                                         // The same map is both turned into the extraResult string
                                         // for OfflineOrderCallback and passed as the order
                                         // extras, so createOrder sees the device fields too. If
                                         // any lookup throws, the map keeps only the fields added
                                         // before the failure and extraResult stays empty.
                                         JSONObject obj = new JSONObject(extra);
                                         extraResult = obj.toString();
                                         LibLog.info(TAG, " " + extraResult);
                          } catch (Exception e) {
                               LibLog.error(TAG, e.getMessage(), e);
                        }
                        PaymentItem.createOrder(
                           offline_type,
                           type,
                           orderQuantity,
                           amount,
                           extra,
                           new OfflineOrderCallback(
                           this, productId, offline_type, orderQuantity, amount, extraResult));
                    }
        
                    double money = this.floatToDouble(amount);
                    // 记录下用户的充值金额
                    mInternal.addPaidAmount(offline_type, money);
        
                    // Method 1001 is reported to the delegate as a purchase request, and the order
                    // id is empty because no server order is known here.
                    boolean isPurchaseRequest = 1001 == offline_type ? true: false;
                    if (delegate != null && purchasedItem != null
                             && purchasedItem.product.id.length() < 13) {
                          delegate.onProductPurchased(
                                  PaymentAPI.toPayableProduct(purchasedItem), isPurchaseRequest);
                          delegate.onProductPurchased(
                          PaymentAPI.toPayableProduct(purchasedItem),
                          extral,
                          serverId, "", isPurchaseRequest);
     
                     }
           
                     finish();
                     if (isActive) {
                        if (PurchaseDialog.current != null) {
                              PurchaseDialog.current.dismiss();
                        }
                     }
          
                } else {
            
                     // Failure keeps the activity open with a toast only when several methods
                     // exist and this is not activation; otherwise it finishes.
                     if (payMethods.size() > 1 && !isActive) {
                        mInternal.makeToast(mInternal.getString("PURCHASE_PRODUCT_FAIL"));
                     } else { finish(); }
                      // The delegate failure callbacks go out only for a single method and a known
                      // item. Activation failure is reported separately whatever the method count.
                      if (payMethods.size() <= 1) {
                                if (delegate != null && purchasedItem != null) {
                                    delegate.onProductPurchaseFailed(
                                    PaymentAPI.toPayableProduct(purchasedItem),
                                    new PaymentError(-1));
                                    delegate.onProductPurchaseFailed(
                                    PaymentAPI.toPayableProduct(purchasedItem),
                                    extral,
                                    serverId,
                                    "",
                                    new PaymentError(-1));
                                }
                      }
                     if (isActive) {
                         mInternal.notifyActivateFailed(mInternal.getActivateListener());
                      }
                }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and ignored by returning true. Every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			// click back nav
	    } else {
            return super  .onKeyDown(keyCode, event);
        }
        return true;
	}
}
