/*
 * String accessor for Achievement.earnedDesc; set and get cast the Property to Achievement, and
 * the name passed to the constructor is handed unchanged to StringAccessor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * A field description for {@link Achievement#earnedDesc}.
 * @see StringAccessor
 */
final class ExtraStringProperty extends StringAccessor{

	ExtraStringProperty(String name){
		super(name);
	}
	@Override
	public final void set(Property obj, String val) {
		((Achievement) obj).earnedDesc= val;
	}

	@Override
	public final String get(Property obj) {
		return ((Achievement) obj).earnedDesc;
	}

}
