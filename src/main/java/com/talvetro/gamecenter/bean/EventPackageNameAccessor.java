/*
 * Reads and writes the packageName string of an Event, under the key name passed to the
 * constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class EventPackageNameAccessor extends StringAccessor
{
    EventPackageNameAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than an Event throws ClassCastException in set and get.
     */
    @Override
    public final void set(final Property o, final String packageName) {
        ((Event)o).packageName = packageName;
    }
    
    @Override
    public final String get(final Property o) {
        return ((Event)o).packageName;
    }
}
