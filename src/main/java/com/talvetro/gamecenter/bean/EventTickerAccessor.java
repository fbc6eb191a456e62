/*
 * Reads and writes the ticker string of an Event, under the key name passed to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class EventTickerAccessor extends StringAccessor
{
    EventTickerAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than an Event throws ClassCastException in set and get.
     */
    @Override
    public final void set(final Property o, final String ticker) {
        ((Event)o).ticker = ticker;
    }
    
    @Override
    public final String get(final Property o) {
        return ((Event)o).ticker;
    }
}
