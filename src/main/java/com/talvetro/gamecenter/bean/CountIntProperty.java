package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntProperty;
import com.talvetro.gc.property.Property;

/**
 * A field description for {@link Achievement#points}.
 * @see IntProperty
 */
final class CountIntProperty extends IntProperty{

		CountIntProperty(String name){
			super(name);
		}
		/**
		 * Stores the value in points; obj must be an Achievement or the cast throws.
		 */
		@Override
		public final void set(Property obj, int val) {
			((Achievement) obj).points = val;
		}

		@Override
		public final int get(Property obj) {
			return ((Achievement) obj).points;
		}

}
