/*
 * Carries the outcome of one payment order and maps each of its fields to a string key.
 * buildProperties creates a PaymentResultDescriptor and registers one accessor per field under the
 * private key constants, so each key reaches exactly one field. The product is handled as a whole
 * nested Property, while the other fields are plain strings or ints. PaymentResultCallback adds a
 * data-free onComplete to ResponseCallback for callers that only need to know a request finished.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.resource.Product;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.HashMap;

public class PaymentResult extends Property {


    public static final String PAYMENT_RESULT = "PaymentResult";
    private static final String PRODUCT_KEY = "product";
    private static final String ORDER_ID_KEY = "order_id";
    private static final String STATUS_KEY = "status";
    private static final String PAYMETHOD_KEY = "paymethod";
    private static final String CP_ID_KEY = "cp_id";
    private static final String CP_GROUP_ID_KEY = "cp_group_id";
    private static final String EXTRAL_INFO_KEY = "extral_info";
    private static final String SERVER_ID_KEY = "server_id";
    private static final long serialVersionUID = 5412152933423619012L;

    /**
     * 该次订单对应的产品
     */
    public Product product;

    /**
     * 订单 ID
     */
    public String orderId;

    /**
     * 支付结果状态
     */

    public int status;

    /**
     * 支付方式 ID
     */
    public int paymethod;

    /**
     * CP ID
     */
    public String cpId;

    /**
     * CP 组 ID
     */
    public String cpGroupId;

    /**
     * 额外信息
     */
    public String extralInfo;

    /**
     * 区服 ID
     */
    public String serverId;

    @Override
    public String getRegisterName() {
        return PAYMENT_RESULT;
    }

    public static PropertyDescriptor buildProperties() {
        // The literal equals PAYMENT_RESULT, so the descriptor name and getRegisterName agree.
        PropertyDescriptor descriptor = new PaymentResultDescriptor(PaymentResult.class, "PaymentResult");
        HashMap<String, PropertyAccessor> properties = descriptor.properties;

        // The product accessor is an ObjectAccessor constructed from Product.class rather than a
        // name string; the whole Product is set or read as one Property, unlike the scalar fields
        // registered below.
        properties.put(PRODUCT_KEY, new PaymentResultProductProperty(Product.class));
        properties.put(ORDER_ID_KEY, new PaymentResultOrderIdProperty(ORDER_ID_KEY));
        properties.put(STATUS_KEY, new PaymentResultStatusProperty(STATUS_KEY));
        properties.put(PAYMETHOD_KEY, new PaymentResultPaymethodProperty(PAYMETHOD_KEY));
        properties.put(CP_ID_KEY, new PaymentResultCpIdProperty(CP_ID_KEY));
        properties.put(CP_GROUP_ID_KEY, new PaymentResultCpGroupIdProperty(CP_GROUP_ID_KEY));
        properties.put(EXTRAL_INFO_KEY, new PaymentResultExtralInfoProperty(EXTRAL_INFO_KEY));
        properties.put(SERVER_ID_KEY, new PaymentResultServerIdProperty(SERVER_ID_KEY));
        return descriptor;
    }


    /**
     * onFail(BaseInfo) comes from the base ResponseCallback, so implementers handle both success
     * and failure.
     */
    public interface PaymentResultCallback extends ResponseCallback {
        void onComplete();
    }
}
