/*
 * Reads and writes the birthday Date of a Player; Player.buildProperties registers it under the
 * key birthdate.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.DateField;
import com.talvetro.gc.property.Property;

import java.util.Date;

/**
 * Binds Player.birthday; the target must be a Player or the cast throws.
 */
final class PlayerBirthdayProperty extends DateField {

    PlayerBirthdayProperty(String key) {
        super(key);
    }

    /**
     * The Date reference is stored as given, not copied; null clears it.
     */
    @Override
    public final void set(Property target, Date value) {
        ((Player) target).birthday = value;
    }

    @Override
    public final Date get(Property target) {
        return ((Player) target).birthday;
    }
}
