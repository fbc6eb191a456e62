/*
 * Item represents an owned item: its Product, expiry, count, timestamps, two flags and an encoded
 * params string. getParam and setParam decrypt params with one shared ParamsCipher, parse the text
 * as a JSON object, and read or replace one string entry. setParam then encrypts the changed
 * object back into params. buildProperties maps wire keys to accessors, including one built from
 * Product.class for the nested product.
 */
package com.talvetro.gamecenter.resource;

import android.util.Log;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.lib.util.ParamsCipher;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Item extends Property {
	private static final long serialVersionUID = -824550331057897653L;

	/** 类型名称 */
	public static final String TYPE_NAME = "Item";

	/** 商品对象 */
	public Product product;
	/** 到期日期 */
	public long expireDate;

	/** 道具规格 */
	public String params;

	/** 道具数量 */
	public int itemCount;

	/** 创建时间 */
	public long created;

	/** 更新时间 */
	public long updated;

	/** 是否支持用道具支付 */
	public boolean enableCoinsPay;
	
	/** 是否免费道具 */
	public boolean isFree;
	
	/** 道具ID */
	public String myId;

	/** 属性名称 */
	private static final String KEY_PRODUCT = "product";
	/**
	 * These keys are lowercase with no separators, such as expiredate and itemcount. The keys
	 * registered as literals below use snake_case instead.
	 */
	private static final String KEY_EXPIRE_DATE = "expiredate";
	private static final String KEY_ITEM_COUNT = "itemcount";
	private static final String KEY_CREATED = "created";
	private static final String KEY_UPDATED = "updated";

	/** params编码对象 */
	private static final ParamsCipher paramsCodec = new ParamsCipher("skynet_p");

	@Override
	public String getRegisterName() {
		return TYPE_NAME;
	}

	/**
	 * 从参数里面获取某个字段
	 */
	public final String getParam(String key) {
		// Returns null in four cases: params is null, decrypt returns null, the text is not valid
		// JSON, or key is absent. In the last two cases the JSONException from parsing or from
		// getString is caught and ignored.
		String result = null;
		if (params != null) {
			String content = paramsCodec.decrypt(params);
			if (content == null) {
				// A failed decrypt is only logged under the Item tag, and the method still returns
				// null.
				Log.e(TYPE_NAME, "wrong params:" + params);
			} else {
				try {
					JSONObject obj = new JSONObject(content);
					result = obj.getString(key);
				} catch (JSONException e) {
				}
			}
		}
		return result;
	}

	/**
	 * 设置参数字段，此方法不会主动更新道具
	 */
	public final void setParam(String key, String value) {
		// With params null there is no object to update, so the call does nothing. A key cannot be
		// added to an Item whose params was never set.
		if (params != null) {
			String content = paramsCodec.decrypt(params);
			if (content == null) {
				Log.e(TYPE_NAME, "wrong params:" + params);
			} else {
				try {
					JSONObject obj = new JSONObject(content);
					// put replaces an existing value for key or adds a new entry. With a null
					// value, org.json removes the key instead.
					obj.put(key, value);
					// params is replaced only after put and toString succeed. If a JSONException
					// is thrown, the old encoded string is kept unchanged.
					params = paramsCodec.encrypt(obj.toString());
				} catch (JSONException e) {
				}
			}
		}
	}

	public static PropertyDescriptor buildProperties() {
		PropertyDescriptor descriptor = new ItemDescriptor(Item.class, TYPE_NAME);

		HashMap<String, PropertyAccessor> properties = descriptor.properties;
		properties.put(KEY_PRODUCT, new ItemProductProperty(Product.class));
		properties.put(KEY_EXPIRE_DATE, new ItemExpireDateProperty(KEY_EXPIRE_DATE));
		properties.put(KEY_ITEM_COUNT, new ItemCountProperty(KEY_ITEM_COUNT));
		properties.put(KEY_CREATED, new ItemCreatedProperty(KEY_CREATED));
		properties.put(KEY_UPDATED, new ItemUpdatedProperty(KEY_UPDATED));
		// These three entries use inline literals, not constants. Their snake_case keys differ
		// from the style of the KEY_ fields above.
		properties.put("enable_coin_payment", new ItemCoinsPayProperty("enable_coin_payment"));
		properties.put("is_free", new ItemFreeProperty("is_free"));
        // The params accessor handles the field as its encoded string; getParam and setParam are
        // the code here that decrypt it.
        properties.put("params", new ItemParamsProperty("params"));

		return descriptor;
	}
}
