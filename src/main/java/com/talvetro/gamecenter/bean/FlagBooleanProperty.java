/*
 * Boolean accessor that writes and reads Achievement.hidden on the given Property; a Property of
 * any other class fails the cast with ClassCastException at runtime.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

/**
 * A field description for {@link Achievement#hidden}.
 * @see BooleanAccessor
 */
final class FlagBooleanProperty extends BooleanAccessor{

	FlagBooleanProperty(String name){
		super(name);
	}
	@Override
	public final void set(Property obj, boolean val) {
		((Achievement) obj).hidden= val;
	}

	@Override
	public final boolean get(Property obj) {
		return ((Achievement) obj).hidden;
	}

}
