/*
 * Reads and writes the created Date of an Achievement, under the key name passed to the
 * constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.DateField;
import com.talvetro.gc.property.Property;

import java.util.Date;

final class ObjectDateAccessor extends DateField
{
    ObjectDateAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than an Achievement throws ClassCastException in set and get.
     */
    @Override
    public final void set(final Property o, final Date created) {
        ((Achievement)o).created = created;
    }
    
    @Override
    public final Date get(final Property o) {
        return ((Achievement)o).created;
    }
}
