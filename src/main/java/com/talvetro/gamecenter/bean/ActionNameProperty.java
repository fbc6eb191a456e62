/*
 * String accessor that binds the name key to ActionInfo.name; get returns the field as stored,
 * which is null until something sets it.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class ActionNameProperty extends StringAccessor{
	ActionNameProperty(String name) {
		super(name);
	}

	public final void set(Property obj, String val) {
		((ActionInfo) obj).name = val;
	}

	public final String get(Property obj) {
		return ((ActionInfo) obj).name;
	}

}
