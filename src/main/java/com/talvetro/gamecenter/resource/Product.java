/*
 * Product describes a purchasable item definition: identifier and id, name, description, icon,
 * type, limits, timestamps, price and carrier-specific descriptions. buildProperties creates a
 * ProductDescriptor and registers one accessor per wire key. The three carrier descriptions use
 * inline keys instead of constants. The PRODUCT_TYPE_ constants are named values that code can
 * compare with the int type field.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

public class Product extends Property {
	private static final long serialVersionUID = -7250277448168934271L;

	// 类型名称
	public static final String TYPE_NAME = "Product";

	// 成员变量
	public String identifier;
	/**
	 * identifier and id are two separate fields with two separate keys and accessors; neither is
	 * derived from the other.
	 */
	public String id;
	public String name;
	public String description;
	public String icon;
	public int type;
	public int maxPerPlayer;
	public int duration;
	public long created;
	public long updated;
	public float price;
	/** 各运营商的道具描述 */
	public String descCM;
	public String descCU;
	public String descCT;

	// 成员key
	private static final String KEY_ID = "id";
	private static final String KEY_IDENTIFIER = "identifier";
	private static final String KEY_NAME = "name";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_ICON = "icon";
	private static final String KEY_TYPE = "type";
	/**
	 * The key maxperplayer has no separators, so it does not match the camelCase field name
	 * maxPerPlayer.
	 */
	private static final String KEY_MAX_PER_PLAYER = "maxperplayer";
	private static final String KEY_DURATION = "duration";
	private static final String KEY_CREATED = "created";
	private static final String KEY_UPDATED = "updated";

	/**
	 * Returns a new descriptor each call. Any key missing from these puts has no accessor, and a
	 * map lookup for it returns null.
	 */
	public static final PropertyDescriptor buildProperties() {
		PropertyDescriptor descriptor = new ProductDescriptor(Product.class, TYPE_NAME);

		HashMap<String, PropertyAccessor> properties = descriptor.properties;
		properties.put(KEY_IDENTIFIER, new ProductIdentifierProperty(KEY_IDENTIFIER));
		properties.put(KEY_ID, new ProductIdProperty(KEY_ID));
		properties.put(KEY_NAME, new ProductNameProperty(KEY_NAME));
		properties.put(KEY_DESCRIPTION, new ProductDescriptionProperty(KEY_DESCRIPTION));
		properties.put(KEY_ICON, new ProductIconProperty(KEY_ICON));
		properties.put(KEY_TYPE, new ProductTypeProperty(KEY_TYPE));
		properties.put(KEY_MAX_PER_PLAYER, new ProductMaxPerPlayerProperty(KEY_MAX_PER_PLAYER));
		properties.put(KEY_DURATION, new ProductDurationProperty(KEY_DURATION));
		properties.put(KEY_CREATED, new ProductCreatedProperty(KEY_CREATED));
		properties.put(KEY_UPDATED, new ProductUpdatedProperty(KEY_UPDATED));
		// The suffixes cm, cu and ct pair each literal key with the descCM, descCU and descCT
		// fields of the same ending.
		properties.put("description_cm", new ProductDescCMProperty("description_cm"));
		properties.put("description_cu", new ProductDescCUProperty("description_cu"));
		properties.put("description_ct", new ProductDescCTProperty("description_ct"));

		return descriptor;
	}

	@Override
	public String getRegisterName() {
		return TYPE_NAME;
	}

	/**
	 * Compare product.type against these constants instead of bare 0, 1 and 2.
	 */
	public static final int PRODUCT_TYPE_0 = 0;

	public static final int PRODUCT_TYPE_1 = 1;

	public static final int PRODUCT_TYPE_2 = 2;
}
