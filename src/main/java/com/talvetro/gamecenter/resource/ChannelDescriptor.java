/*
 * Describes the Channel type to the property framework and creates empty Channel instances for it.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class ChannelDescriptor extends PropertyDescriptor {

    /**
     * Type and name are handed unchanged to PropertyDescriptor.
     */
    ChannelDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Channel for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Channel();
    }
}
