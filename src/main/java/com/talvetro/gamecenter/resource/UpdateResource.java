/*
 * Parsed reply of the update check, built through the descriptor from buildProperties, which maps
 * the server keys url and is_force to downloadUrl and forced. The field names differ from the wire
 * keys, so the key strings in buildProperties are the only link between them.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

/**
 * Reply of version/checkupdate (type 101): where the new version is downloaded, and whether the
 * update is forced. No address means no update.
 */
public class UpdateResource extends Property {
    private static final long serialVersionUID = 4385191992470336372L;

    public static final String TYPE_NAME = "UpdateResource";

    public String downloadUrl;
    public boolean forced;

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new UpdateResourceDescriptor(UpdateResource.class, TYPE_NAME);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        // Each key string goes both into the map and into the accessor's constructor; changing one
        // without the other splits them.
        properties.put("url", new UpdateResourceDownloadUrlProperty("url"));
        properties.put("is_force", new UpdateResourceForcedProperty("is_force"));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }
}
