/*
 * Reads and writes the boolean allowCheckInactiveGame of a DgcServiceConfig, under the key name
 * passed to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class DgcAllowCheckInactiveGameAccessor extends BooleanAccessor
{
    DgcAllowCheckInactiveGameAccessor(final String s) {
        super(s);
    }
    
    /**
     * The DgcServiceConfig constructor leaves this field false. Any other Property type throws
     * ClassCastException.
     */
    @Override
    public final void set(final Property property, final boolean allowCheckInactiveGame) {
        ((DgcServiceConfig)property).allowCheckInactiveGame = allowCheckInactiveGame;
    }
    
    @Override
    public final boolean get(final Property property) {
        return ((DgcServiceConfig)property).allowCheckInactiveGame;
    }
}
