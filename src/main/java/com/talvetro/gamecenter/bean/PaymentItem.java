/*
 * Models a server-created order and starts its creation. createOrder flattens the caller's extras
 * and the fixed order values into one string map and posts it. It wraps the caller's OrderCallback
 * in an OrderCallbackAdapter, which casts the reply to PaymentItem. buildProperties maps each
 * reply key to the accessor that fills one field. PaymentItemDescriptor supplies the empty object
 * for that parsing. The key constants name the reply fields, so changing one stops the matching
 * field from being filled.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.resource.Product;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 支付订单: the order the server creates for a purchase (reply type 121 of payments/create), also
 * kept locally as its generate() text until the payment result is known.
 */
public class PaymentItem extends Property {

    /**
     * Serves both as the registered name returned by getRegisterName and as the descriptor name in
     * buildProperties.
     */
    public static final String PAYMENT_ITEM = "PaymentItem";
    private static final String PRODUCT_KEY = "product";
    private static final String ORDER_ID_KEY = "order_id";
    private static final String PAYMETHOD_KEY = "paymethod";
    private static final String ORDER_TYPE_KEY = "order_type";
    /**
     * The reply field is spelled "extral_info", and this exact text is what ties it to orderExtra.
     */
    private static final String EXTRAL_INFO_KEY = "extral_info";
    private static final long serialVersionUID = -3174519000523474610L;

    /**
     * 订单对应的产品
     */
    public Product product;

    /**
     * 订单 ID
     */
    public String orderId;

    /**
     * 订单的额外信息, handed to the payment screen as "order.extra"
     */
    public String orderExtra;

    /**
     * 支付方式 ID
     */
    public int payMethod;

    /**
     * 订单类型
     */
    public int orderType;

    /**
     * Game profile values of the order, sent by the server under the keys "a" to "z".
     */
    public String valueA;
    public float valueB;
    public String valueC;
    public String valueJ;
    public int valueK;
    public float valueL;
    public int valueM;
    public float valueN;
    public boolean valueO;
    public String valueY;
    public int valueZ;

    /**
     * Left empty so that the descriptor factory and the parser can create an order before filling
     * it field by field.
     */
    public PaymentItem() {
    }

    @Override
    public String getRegisterName() {
        return PAYMENT_ITEM;
    }

    /**
     * Creates an order on the server (POST payments/create). The pay method, order type,
     * quantity and amount are sent with every extra as text; the new order reaches
     * callback.onOrderCreated, an error callback.onFail.
     */
    public static void createOrder(int payMethod, int type, float quantity, float amount, HashMap<String, Object> extras, OrderCallback callback) {
        // Every value is sent as text, so all numbers and extras are turned into strings here.
        HashMap<String, String> params = new HashMap<String, String>();
        // A null extras map is allowed and simply adds nothing.
        if (extras != null) {
            Iterator<Map.Entry<String, Object>> it = extras.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                // Extras whose value is null are skipped rather than sent as the text "null".
                if (entry.getValue() != null) {
                    // Non-string extras go through String.valueOf; an Integer 3 becomes "3".
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // The fixed values are put after the extras, so an extra with a key such as "price" or
        // "type" is overwritten by them.
        params.put("paymethod", String.valueOf(payMethod));
        params.put("type", String.valueOf(type));
        // Floats are written with String.valueOf, so a quantity of 2 becomes "2.0" and an amount
        // of 6.5 becomes "6.5".
        params.put("quantity", String.valueOf(quantity));
        params.put("price", String.valueOf(amount));
        // The recharge field is sent with the same value as price, as the record upload does.
        params.put("recharge", String.valueOf(amount));
        // Whatever getChannelId returns is stored under "channel_id" without a check.
        params.put("channel_id", DGCInternal.getInstance().getChannelId());
        // The call takes the adapter rather than the caller's callback, so a null callback still
        // lets the request run and only its result is dropped.
        HttpClient2.request("POST", "payments/create", params, 4353, 121, new OrderCallbackAdapter(callback));
    }

    /**
     * The GameProfile accessors carry the profile values; product, order id, pay method, order
     * type and extra are the order itself.
     */
    public static PropertyDescriptor buildProperties() {
        // The descriptor takes the class and PAYMENT_ITEM, and its factory supplies the empty
        // PaymentItem that these accessors fill.
        PropertyDescriptor descriptor = new PaymentItemDescriptor(PaymentItem.class, PAYMENT_ITEM);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        // This accessor is built with Product.class instead of a key string. Its set casts the
        // incoming value to Product, so a value of any other class throws.
        properties.put(PRODUCT_KEY, new PaymentItemProductProperty(Product.class));
        properties.put(ORDER_ID_KEY, new PaymentItemOrderIdProperty(ORDER_ID_KEY));
        properties.put(PAYMETHOD_KEY, new PaymentItemPayMethodProperty(PAYMETHOD_KEY));
        properties.put(ORDER_TYPE_KEY, new PaymentItemOrderTypeProperty(ORDER_TYPE_KEY));
        properties.put(EXTRAL_INFO_KEY, new PaymentItemOrderExtraProperty(EXTRAL_INFO_KEY));
        // Single-letter keys are used exactly as the reply sends them; only the letters listed
        // here are read.
        properties.put("a", new GameProfileAProperty("a"));
        properties.put("b", new GameProfileBProperty("b"));
        properties.put("c", new GameProfileCProperty("c"));
        properties.put("j", new GameProfileJProperty("j"));
        properties.put("k", new GameProfileKProperty("k"));
        properties.put("l", new GameProfileLProperty("l"));
        properties.put("m", new GameProfileMProperty("m"));
        properties.put("n", new GameProfileNProperty("n"));
        properties.put("o", new GameProfileOProperty("o"));
        properties.put("y", new GameProfileYProperty("y"));
        properties.put("z", new GameProfileZProperty("z"));
        return descriptor;
    }

    /**
     * Result of createOrder. Failures arrive through onFail, inherited from ResponseCallback.
     */
    public interface OrderCallback extends ResponseCallback {
        /**
         * Receives the PaymentItem parsed from the payments/create reply, cast by
         * OrderCallbackAdapter.
         */
        void onOrderCreated(PaymentItem item);
    }
}
