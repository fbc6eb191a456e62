package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.BooleanProperty;
import com.talvetro.gc.property.Property;

/**
 * A field description for {@link Achievement#hidden}.
 * @see BooleanProperty
 */
final class FlagBooleanProperty extends BooleanProperty{

	FlagBooleanProperty(String name){
		super(name);
	}
	/**
	 * Stores the value in hidden; obj must be an Achievement or the cast throws.
	 */
	@Override
	public final void set(Property obj, boolean val) {
		((Achievement) obj).hidden= val;
	}

	@Override
	public final boolean get(Property obj) {
		return ((Achievement) obj).hidden;
	}

}
