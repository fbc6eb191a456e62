/*
 * Descriptor whose factory returns a new, empty WhiteListInfo; the Class and the name it receives
 * go straight to PropertyDescriptor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

/**
 * 白名单描述符
 * @see PropertyDescriptor
 */
 final class WhiteListDescriptor extends PropertyDescriptor {

	WhiteListDescriptor(Class v,String name) {
		super(v, name);
	}
	
	public final Property factory() {
		return new WhiteListInfo();
	}
}
