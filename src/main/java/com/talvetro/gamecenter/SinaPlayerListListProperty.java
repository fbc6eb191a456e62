/*
 * Reads and writes the list field of a SinaPlayerList for the property framework. Both methods
 * cast the target without checking its type.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.ListAccessor;
import com.talvetro.gc.property.Property;

import java.util.List;

/**
 * Binds SinaPlayerList.list; the target must be a SinaPlayerList or the cast throws.
 */
final class SinaPlayerListListProperty extends ListAccessor {

    SinaPlayerListListProperty(String key) {
        super(key);
    }

    /**
     * The unchecked cast changes only the static type, so elements are not checked here. A list
     * holding other objects fails later, when an element is read as a SinaPlayer.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void set(Property target, List<?> value) {
        ((SinaPlayerList) target).list = (List<SinaPlayer>) value;
    }

    @Override
    public final List<?> get(Property target) {
        return ((SinaPlayerList) target).list;
    }
}
