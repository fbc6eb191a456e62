/*
 * Int accessor for ActionInfo.type, registered under the type key; a field that was never set
 * reads as 0, the Java default for int.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

final class ActionTypeProperty extends IntAccessor{
	ActionTypeProperty(String name) {
		super(name);
	}

	public final void set(Property obj, int val) {
		((ActionInfo) obj).type = val;
	}

	public final int get(Property obj) {
		return ((ActionInfo) obj).type;
	}

}
