/*
 * Int accessor that reads and writes the points field of a Property cast to Achievement; the key
 * it answers to is whatever name the caller passes to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * A field description for {@link Achievement#points}.
 * @see IntAccessor
 */
final class CountIntProperty extends IntAccessor{

		CountIntProperty(String name){
			super(name);
		}
		@Override
		public final void set(Property obj, int val) {
			((Achievement) obj).points = val;
		}

		@Override
		public final int get(Property obj) {
			return ((Achievement) obj).points;
		}

}
