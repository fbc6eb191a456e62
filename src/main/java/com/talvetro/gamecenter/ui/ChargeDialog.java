/*
 * Builds a full-screen, white top-up dialog entirely in code: a top bar with a title and a close
 * button, then a form where the player picks an amount from a spinner or, when custom amounts are
 * enabled, types one into a text field. A single ChargeListener handles the pay, close and
 * service-phone clicks and the spinner selections, and keeps selectedIndex and the custom field's
 * visibility in step with the choice. On pay, submitPayment builds an Item carrying the price and
 * product, packs productId, extraInfo and serverId into a JSON string, and starts PurchageActivity
 * with both. The adapter and listener read amountList and density, so the constructor sets these
 * before it builds any layout.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.resource.Product;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.util.ParamsCipher;
import com.talvetro.lib.util.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ChargeDialog extends Dialog {
    private static String TAG;
    
    /**
     * The content block is placed BELOW this id, so the id must be set on the top bar before the
     * content is added to the root.
     */
    private static final int TOP_BAR_ID = 800;
    
    /**
     * These ids are matched in ChargeListener.onClick to choose the action. They must stay
     * distinct from each other and from the 0x2201 and 0x2202 ids that buildPaymentForm uses for
     * layout rules.
     */
    private static final int PAY_BUTTON_ID = 2049;
    private static final int CLOSE_BUTTON_ID = 2050;
    
    private static final int SERVICE_PHONE_ID = 2054;
    
    /**
     * Set by the constructor to the most recently created dialog.
     */
    public static ChargeDialog current = null;
    
    private Activity activity;
    private String serverId;
    private String extraInfo;
    private String productId;
    
    /**
     * Taken from DebugConfig and used to scale every size in the layout. For example, at density
     * 2.0 a padding of 20 * density becomes 40 pixels.
     */
    private float density;
    
    /**
     * Built once in the constructor. Its last index is the free-entry choice only when custom
     * amounts are enabled; otherwise every entry is a fixed amount.
     */
    private List<String> amountList;
    
    private Spinner amountSpinner;
    
    private EditText customAmountInput;
    
    private ChargeListener clickListener;
    
    private RelativeLayout rootLayout;
    
    private DGCInternal dgc;
    private PaymentAPI paymentApi;
    
    static {
        TAG = "ChargeViewDialog";
    }
    
    /**
     * Amount labels in display order. The last label is the free-entry choice, and buildAmountList
     * drops it when custom amounts are disabled.
     */
    private final String[] AMOUNTS = {
        "10", "20", "50", "100", "200", "500", "其他"
    };
    
    /**
     * Position of the spinner's current choice, updated by onItemSelected. submitPayment compares
     * it with the last index of amountList to decide whether to read the custom field.
     */
    private int selectedIndex = 0;
    
    // The last entry ("other") is only offered when custom amounts are enabled.
    private List<String> buildAmountList() {
        final List<String> list = new ArrayList<String>();
        
        for (int i = 0; i < AMOUNTS.length; ++i) {
            // With seven labels, the test is true only at i == 6. If custom amounts are off, the
            // loop stops there and yields the six fixed amounts; otherwise all seven labels are
            // added.
            if (i == (AMOUNTS.length - 1) && !DGCInternal.isCustomAmountEnabled())
                break;
            
            list.add(AMOUNTS[i]);
        }
        
        return list;
    }
    
    /**
     * One instance serves the close image, the service text, the pay button and the spinner.
     * onClick picks the action from the view id set in the build methods.
     */
    private final class ChargeListener implements View.OnClickListener, AdapterView.OnItemSelectedListener {
        
        @Override
        public void onClick(final View v) {
            switch(v.getId()) {
            case PAY_BUTTON_ID:
                submitPayment();
                break;
                
            case CLOSE_BUTTON_ID:
                dismiss();
                break;
                
            case SERVICE_PHONE_ID:
                // Dials the service number through PermissionUtil, using the activity as the
                // context.
                PermissionUtil.callPhone(activity, "075555500000");
                break;
            }
        }
        
        @Override
        public void onItemSelected(final AdapterView<?> parent, 
                final View view, final int position, final long id) {
            // The position is stored before the visibility check, so submitPayment later sees the
            // same choice that decided whether the field is shown.
            selectedIndex = position;
            
            // The field is shown only for the last entry, and only while custom amounts are
            // enabled. INVISIBLE rather than GONE keeps the field's space in the row, so the row
            // does not shift when it appears.
            if (DGCInternal.isCustomAmountEnabled() &&
                    position == (amountList.size() - 1)) {
                customAmountInput.setVisibility(View.VISIBLE);
            } else {
                customAmountInput.setVisibility(View.INVISIBLE);
            }
        }
        
        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
        }
    }
    
    /**
     * Adapter over amountList. Item ids are positions, every row uses the single view type 0, and
     * getView and getDropDownView build a new row on each call.
     */
    private final class AmountAdapter implements SpinnerAdapter {
        
        @Override
        public void registerDataSetObserver(final DataSetObserver observer) {
        }
        
        @Override
        public void unregisterDataSetObserver(final DataSetObserver observer) {
        }
        
        @Override
        public int getCount() {
            return amountList.size();
        }
        
        @Override
        public Object getItem(final int position) {
            return amountList.get(position);
        }
        
        @Override
        public long getItemId(final int position) {
            return (long) position;
        }
        
        @Override
        public boolean hasStableIds() {
            return false;
        }
        
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final LinearLayout layout = new LinearLayout(activity);
            
            final TextView content = new TextView(activity);
            content.setText(amountList.get(position));
            content.setTextColor(Color.BLACK);
            content.setTextSize(15 * density);
            
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Only the left margin is non-zero, 10 * density, which indents the selected amount
            // inside the spinner.
            params.setMargins((int) (10 * density), (int) (0 * density), 0, (int) (0 * density));
            
            layout.addView(content, params);
            return layout;
        }
        
        @Override
        public int getItemViewType(final int position) {
            return 0;
        }
        
        @Override
        public int getViewTypeCount() {
            return 1;
        }
        
        @Override
        public boolean isEmpty() {
            return false;
        }
        
        /**
         * Drop-down rows get a light gray background, larger text (20 rather than 15 times
         * density) and 10 * density margins on the left, top and bottom.
         */
        @Override
        public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
            final LinearLayout layout = new LinearLayout(activity);
            layout.setBackgroundColor(0xffdcdcdc);
            
            final TextView tv = new TextView(activity);
            tv.setText(amountList.get(position));
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(20 * density);
            
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (10 * density),
                              (int) (10 * density),
                              0,
                              (int) (10 * density));
            
            layout.addView(tv, params);
            return layout;
        }
        
    }
    
    /**
     * Opens the top-up dialog over the activity: info is the game's extra info, serverId its
     * server and productId the virtual-money product sent with the order.
     */
    public static ChargeDialog open(final Activity activity, final String info,
                                    final String serverId, final String productId) {
        // The dialog is shown at once, and the instance is returned so the caller can keep or
        // dismiss it.
        final ChargeDialog dialog = new ChargeDialog(activity, info, serverId, productId);
        dialog.show();
        return dialog;
    }

    /**
     * Private; instances are made by open(). Each new dialog replaces the static
     * current reference, so only the latest one is reachable through it.
     */
    private ChargeDialog(final Activity activity,
                         final String info, final String serverId, final String productId) {
        // android.R.style.Theme makes the dialog fill the screen. Setting the owner activity ties
        // the dialog to the activity that opened it.
        super(activity, android.R.style.Theme);
        setOwnerActivity(activity);
        // requestWindowFeature must be called before setContentView, which comes later in this
        // constructor; Android throws if the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        current = this;
        
        this.activity = activity;
        this.extraInfo = info;
        this.serverId = serverId;
        this.productId = productId;
        
        // clickListener must exist before buildFullLayout and buildPaymentForm attach it to the
        // views.
        this.dgc = DGCInternal.getInstance();
        this.clickListener = new ChargeListener();
        
        // AmountAdapter reads amountList, so the list is built before buildPaymentForm creates the
        // spinner.
        this.amountList = buildAmountList();
        this.paymentApi = PaymentAPI.getInstance(this.activity);
        
        // Every size in the build methods multiplies by density, so it is read before any layout
        // is built.
        this.density = DebugConfig.getDensity(this.activity);
        
        final RelativeLayout root = new RelativeLayout(this.activity);
        root.setBackgroundColor(Color.WHITE);
        
        rootLayout = root;
        setContentView(rootLayout, new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.FILL_PARENT,
                                            ViewGroup.LayoutParams.FILL_PARENT));
        // The top bar is added first so that TOP_BAR_ID already belongs to a view in the root when
        // the content's BELOW rule refers to it.
        buildFullLayout(root);
        
        final LinearLayout content = new LinearLayout(this.activity);
        content.setOrientation(LinearLayout.VERTICAL);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, TOP_BAR_ID);
        
        rootLayout.addView(content, params);
        buildPaymentForm(content);
    }
    
    private void buildContentView() {
        final RelativeLayout root = new RelativeLayout(this.activity);
        root.setBackgroundColor(Color.WHITE);

        this.rootLayout = root;
        setContentView(rootLayout, new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.FILL_PARENT,
                                            ViewGroup.LayoutParams.FILL_PARENT));
        
        buildFullLayout(root);
        
        final LinearLayout content = new LinearLayout(this.activity);
        content.setOrientation(LinearLayout.VERTICAL);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, TOP_BAR_ID);
        
        rootLayout.addView(content, params);
        buildPaymentForm(content);
    }
    
    /**
     * Fills the root with the top bar: a FrameLayout with a nine-patch background holds a
     * RelativeLayout, which carries a hidden back button on the left, a centered one-line title
     * and a close image on the right.
     */
    private void buildFullLayout(final RelativeLayout root) {
        final DGCInternal dgc = DGCInternal.getInstance();
        final float density = this.density;
        
        final FrameLayout topBar = new FrameLayout(this.activity);
        {
            topBar.setBackgroundDrawable(dgc.getDrawable("dgc_bg_top_bar.9.png"));
            topBar.setId(TOP_BAR_ID);
            
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            
            root.addView(topBar, params);
        }
        
        final RelativeLayout topSubBar = new RelativeLayout(this.activity);
        {
            topSubBar.setGravity(Gravity.CENTER_VERTICAL);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            topBar.addView(topSubBar, params);
            
            final TabTextView back = new TabTextView(this.activity);
            {
                back.setTextColor(0xffffffff);
                back.setTextSize(16);
                back.setGravity(Gravity.CENTER);
                back.setText(DGCInternal.getInstance().getString("BACK"));
                // GONE rather than INVISIBLE, so the back button takes no space in the bar.
                back.setVisibility(View.GONE);
                
                back.setPadding((int) (10 * density), 0, 0, (int) (3 * density));
                back.setDrawables(dgc.getDrawable("dgc_btn_mainback01.png"), 
                        dgc.getDrawable("dgc_btn_mainback02.png"));
                
                final RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                backParams.topMargin = (int) (8 * density);
                backParams.leftMargin = (int) (10 * density);
                backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                topSubBar.addView(back, backParams);
            }
            
            final TextView title = new TextView(this.activity);
            {
                title.setTextColor(0xffffffff);
                title.setTextSize(20);
                title.setGravity(Gravity.CENTER);
                title.setSingleLine();
                title.setText("虚拟币充值");
                title.setEllipsize(TextUtils.TruncateAt.END);
                
                final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                titleParams.topMargin = (int) (4 * density);
                // Left and right margins of 120 * density keep the centered title clear of the
                // side buttons. A longer title is cut off with an ellipsis at the end.
                titleParams.leftMargin = (int) (120 * density);
                titleParams.rightMargin = (int) (120 * density);
                titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                topSubBar.addView(title, titleParams);
            }
            
            final ImageView close = new ImageView(this.activity);
            {
                // onClick matches this id and dismisses the dialog.
                close.setId(CLOSE_BUTTON_ID);
                close.setOnClickListener(clickListener);
                close.setBackgroundDrawable(dgc.getDrawable("dgc_btn_close.png"));
                
                final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                topSubBar.addView(close, params2);
            }
        }
    }
    
    /**
     * Adds the form rows to the vertical content layout from top to bottom: the prompt, the amount
     * row, the notice, the service phone line and the pay button.
     */
    private void buildPaymentForm(final LinearLayout content) {
        final DGCInternal dgc = DGCInternal.getInstance();
        
        final TextView text = new TextView(this.activity);
        {
            text.setText("请选择您的支付面额：");
            text.setTextSize(15 * density);
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(0xfff9e8d2);
            
            final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            text.setPadding((int) (20 * density), (int) (20 * density), 0, (int) (20 * density));
            
            content.addView(text, textParams);
        }
        
        final RelativeLayout select = new RelativeLayout(this.activity);
        select.setGravity(Gravity.CENTER_VERTICAL);
        {
            final LinearLayout.LayoutParams selectParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, (int) (100 * density));
            content.addView(select, selectParams);
            
            final TextView text1 = new TextView(this.activity);
            text1.setText("面额:");
            text1.setTextColor(Color.BLACK);
            text1.setTextSize(15 * density);
            text1.setPadding(0, (int) (20 * density), 0, 0);
            // The local ids 0x2201 and 0x2202 exist only for the relative rules below. The spinner
            // sits right of the label, and the custom field sits right of the spinner and is
            // bottom-aligned with it.
            text1.setId(0x2201);
            
            final RelativeLayout.LayoutParams text1Params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            text1Params.leftMargin = (int) (20 * density);
            
            select.addView(text1, text1Params);
            
            this.amountSpinner = new Spinner(this.activity);
            amountSpinner.setAdapter(new AmountAdapter());
            amountSpinner.setId(0x2202);
            amountSpinner.setOnItemSelectedListener(clickListener);
            
            final RelativeLayout.LayoutParams amountSpinnerParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            amountSpinnerParams.addRule(RelativeLayout.RIGHT_OF, 0x2201);
            
            select.addView(amountSpinner, amountSpinnerParams);
            
            this.customAmountInput = new EditText(activity);
            customAmountInput.setSingleLine();
            // Starts hidden, and onItemSelected shows it only when the last entry is chosen.
            customAmountInput.setVisibility(View.INVISIBLE);
            
            final RelativeLayout.LayoutParams customInputParams = new RelativeLayout.LayoutParams(
                    (int) (150 * density), LayoutParams.WRAP_CONTENT);
            // The field is 150 * density wide and placed beside the spinner, so typing an amount
            // does not move the spinner.
            customInputParams.addRule(RelativeLayout.RIGHT_OF, 0x2202);
            customInputParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0x2202);
            
            select.addView(customAmountInput, customInputParams);
        }
        
        final TextView notice = new TextView(this.activity);
        {
            notice.setText("请仔细确认以上信息后再进行下一步操作。如有疑问请点击帮助!");
            notice.setTextColor(Color.BLACK);
            notice.setTextSize((int) (15 * density));
            
            final LinearLayout.LayoutParams text2Params = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            text2Params.setMargins((int) (20 * density), 0, (int) (20 * density), 0);
            
            content.addView(notice, text2Params);
        }
        
        final TextView service = new TextView(this.activity);
        {
            service.setText("客服电话: 0755-55500000");
            // This id routes a tap on the phone text to the dial branch of onClick.
            service.setId(SERVICE_PHONE_ID);
            service.setOnClickListener(clickListener);
            service.setTextColor(Color.BLUE);
            service.setTextSize((int) (15 * density));
            
            final LinearLayout.LayoutParams serviceParams2 = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            serviceParams2.setMargins((int) (20 * density), 0, (int) (20 * density), 0);
            
            content.addView(service, serviceParams2);
        }
        
        final StateButton pay = new StateButton(this.activity);
        {
            pay.setDrawables(dgc.getDrawable("chat_button_bg_green2.9.png"),
                             dgc.getDrawable("chat_button_bg_green_selected2.9.png"));
            pay.setText("充值");
            // onClick matches this id and calls submitPayment.
            pay.setId(PAY_BUTTON_ID);
            pay.setTextSize(15 * density);
            pay.setTextColor(Color.WHITE);
            pay.setOnClickListener(clickListener);
            
            final LinearLayout.LayoutParams payButtonParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, (int) (60 * density));
            
            // A 40 * density top margin separates the button from the service line. The side
            // margins match the 20 * density indent of the rows above.
            payButtonParams.setMargins((int) (20 * density),
                                       (int) (40 * density),
                                       (int) (20 * density),
                                       0);
            
            content.addView(pay, payButtonParams);
        }
    }
    
    /**
     * Reads the chosen amount, stores it as the item's price, fills in the product, and starts
     * PurchageActivity with the item and a JSON string of the order context. On invalid input it
     * stops before the Intent is built.
     */
    private void submitPayment() {
        final Item item = new Item();
        item.product = new Product();
        // An empty params object, so that setParam below can store the price.
        item.params = new ParamsCipher("skynet_p").encrypt("{}");
        
        final String price;
        
        // This is the same test that onItemSelected uses to show the field, so the text field is
        // read only while it is visible.
        if (DGCInternal.isCustomAmountEnabled() &&
                selectedIndex == (amountList.size() - 1)) {
            
            try {
                // The text is trimmed and parsed, so an empty or non-numeric field throws and
                // the catch shows the error; the trimmed text itself is stored as the price.
                price = customAmountInput.getText().toString().trim();
                Double.parseDouble(price);
                item.setParam("price", price);
            } catch (Exception e) {
                // On failure the field is cleared and the method returns, so no purchase screen is
                // opened. For example, "abc" or an empty field ends here, while " 12.5 " passes
                // and is stored as "12.5".
                Toast.makeText(activity, "请输入正确的数字！", Toast.LENGTH_LONG).show();
                customAmountInput.setText("");
                return;
            }
        } else {
            // A fixed entry uses its label as the price, for example "50".
            item.setParam("price", amountSpinner.getSelectedItem().toString());
        }
        
        item.product.name = "虚拟币充值";
        item.product.id = productId;
        
        // The keys are sent exactly as written, so renaming one changes the JSON that the purchase
        // screen gets. HashMap does not keep insertion order, so the key order in the string is
        // not fixed.
        final Map<String,String> map = new HashMap<String, String>();
        map.put("product_id", productId);
        map.put("extral_info", extraInfo);
        map.put("serverId", serverId);

        String ext = new JSONObject(map).toString();
        
        final Intent intent = new Intent(activity, PurchageActivity.class);
        intent.putExtra("product_type", 3);
        // putExtra with an object compiles only when Item is Serializable or Parcelable, and the
        // item is then carried inside the Intent.
        intent.putExtra("item", item);
        intent.putExtra("extraInfo", ext);
        
        // The dialog is not dismissed here, so it is still in place behind the started activity.
        activity.startActivity(intent);
    }
    
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
}
