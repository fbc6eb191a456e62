/*
 * Holds a payment method's string fields, integer value arrays and an app_v_code, and maps some of
 * them to keys through a "PaymentMethod" descriptor. buildProperties registers accessors for four
 * of the fields. requestPaymentProfile asks the server for a profile by game, channel and type and
 * reports back through PaymentMethodCallbackAdapter.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.HashMap;

/**
 * 支付方式信息
 */
public class ProductInfo extends Property {


    public static final String PAYMENT_METHOD = "PaymentMethod";
    private static final String IDENTIFIER_KEY = "identifier";
    private static final String NAME_KEY = "name";
    private static final String ICON_KEY = "icon";
    private static final String LIST_VALUES_KEY = "list_values";
    private static final String ACTUAL_VALUES_KEY = "actual_values";
    private static final String COIN_VALUES_KEY = "coin_values";
    private static final String RATE_KEY = "rate";
    private static final String APP_V_CODE_KEY = "app_v_code";
    private static final String DISCOUNT_KEY = "discount";

    private static final long serialVersionUID = -4222981340029465608L;

    /**
     * 支付方式的唯一标识
     */
    public String identifier;

    /**
     * 支付方式的名字
     */
    public String name;

    /**
     * 支付方式的图标
     */
    public String icon;

    public int[] listValues;


    public int[] actualValues;


    public String appVCode;

    @Override
    public String getRegisterName() {
        return PAYMENT_METHOD;
    }

    /**
     * identifier, name, icon and the pressed image appVCode are registered, under the keys
     * "identifier", "name", "icon" and "app_v_code".
     */
    public static final PropertyDescriptor buildProperties() {
        // The descriptor name is PAYMENT_METHOD, matching getRegisterName; listValues and
        // actualValues get no accessor in this map, so this descriptor does not fill them.
        PropertyDescriptor descriptor = new PaymentMethodDescriptor(ProductInfo.class, PAYMENT_METHOD);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;

        properties.put(IDENTIFIER_KEY, new PaymentMethodIdentifierProperty(IDENTIFIER_KEY));
        properties.put(NAME_KEY, new PaymentMethodNameProperty(NAME_KEY));
        properties.put(ICON_KEY, new PaymentMethodIconProperty(ICON_KEY));
        properties.put(APP_V_CODE_KEY, new PaymentMethodAppVCodeProperty(APP_V_CODE_KEY));
        return descriptor;
    }

    /**
     * 按游戏、渠道和类型请求支付配置
     *
     * @param appId     游戏 ID
     * @param channelId 渠道 ID
     * @param payway    支付类型
     * @param callback  结果回调
     */
    private static void requestPaymentProfile(String appId, String channelId, String payway, PaymentMethodCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("game_id", appId);
        map.put("channel_id", channelId);
        map.put("type", payway);
        // The three arguments become the request entries game_id, channel_id and type; on success
        // the adapter calls onComplete without the response object, so the caller gets no profile
        // data through this callback.
        HttpClient2.request("GET", "paymentprofile", map, 4353, 213, new PaymentMethodCallbackAdapter(callback));
    }



    /**
     * onComplete carries no data; errors arrive through the onFail inherited from
     * ResponseCallback.
     */
    public interface PaymentMethodCallback extends ResponseCallback {
        void onComplete();
    }
}
