/*
 * String accessor whose set and get touch only Achievement.preEarnedDesc on a Property cast to
 * Achievement; the constructor name passes straight to StringAccessor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * A field description for {@link Achievement#preEarnedDesc}.
 * @see StringAccessor
 */
final class NameStringProperty extends StringAccessor{

	NameStringProperty(String name){
		super(name);
	}
	@Override
	public final void set(Property obj, String val) {
		((Achievement) obj).preEarnedDesc= val;
	}

	@Override
	public final String get(Property obj) {
		return ((Achievement) obj).preEarnedDesc;
	}

}
