/*
 * String accessor that copies a value into a Product's descCM field or reads it back; the
 * constructor hands its key to StringAccessor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Product.descCM; the target must be a Product or the cast throws.
 */
final class ProductDescCMProperty extends StringAccessor {

    ProductDescCMProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Product) target).descCM = value;
    }

    @Override
    public final String get(Property target) {
        return ((Product) target).descCM;
    }
}
