/*
 * String accessor that copies a value into an UpdateResource's downloadUrl field or reads it back;
 * the constructor hands its key to StringAccessor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds UpdateResource.downloadUrl; the target must be a UpdateResource or the cast throws.
 */
final class UpdateResourceDownloadUrlProperty extends StringAccessor {

    UpdateResourceDownloadUrlProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((UpdateResource) target).downloadUrl = value;
    }

    @Override
    public final String get(Property target) {
        return ((UpdateResource) target).downloadUrl;
    }
}
