/*
 * String accessor that stores into and reads from ActionInfo.id, the field
 * ActionInfo.buildProperties registers under the id key.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class ActionIdProperty extends StringAccessor{
	ActionIdProperty(String name) {
		super(name);
	}

	public final void set(Property obj, String val) {
		((ActionInfo) obj).id = val;
	}

	public final String get(Property obj) {
		return ((ActionInfo) obj).id;
	}

}
