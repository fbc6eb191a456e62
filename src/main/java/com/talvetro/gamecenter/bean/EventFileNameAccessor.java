/*
 * Reads and writes the fileName string of an Event, under the key name passed to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class EventFileNameAccessor extends StringAccessor
{
    EventFileNameAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than an Event throws ClassCastException in set and get.
     */
    @Override
    public final void set(final Property o, final String fileName) {
        ((Event)o).fileName = fileName;
    }
    
    @Override
    public final String get(final Property o) {
        return ((Event)o).fileName;
    }
}
