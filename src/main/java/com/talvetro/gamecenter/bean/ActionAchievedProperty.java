/*
 * Boolean accessor that reads and writes ActionInfo.achieved on a Property cast to ActionInfo, and
 * is registered under the is_achieve key.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class ActionAchievedProperty extends BooleanAccessor{
	ActionAchievedProperty(String name) {
		super(name);
	}

	@Override
	public final void set(Property obj, boolean val) {
		((ActionInfo) obj).achieved = val;
	}

	@Override
	public final boolean get(Property obj) {
		return ((ActionInfo) obj).achieved;
	}

}
