/*
 * Object accessor for AdGroupInfo.adContent; set casts the value to AdContentInfo, so storing any
 * other Property subtype throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class TypedRefProperty extends com.talvetro.gc.property.ObjectAccessor {

	TypedRefProperty(Class type) {
		super(type);
	}

	@Override
	public final void set(Property o, Property value) {
		AdGroupInfo a = (AdGroupInfo)o;
		a.adContent = (AdContentInfo)value;
	}

	@Override
	public final Property get(Property o) {
		AdGroupInfo a = (AdGroupInfo)o;
		return a.adContent;
	}
}
