/*
 * Reads and writes the msg string of an Event, under the key name passed to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class EventMsgAccessor extends StringAccessor
{
    EventMsgAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than an Event throws ClassCastException here.
     */
    @Override
    public final void set(final Property o, final String msg) {
        ((Event)o).msg = msg;
    }
    
    @Override
    public final String get(final Property o) {
        return ((Event)o).msg;
    }
}
