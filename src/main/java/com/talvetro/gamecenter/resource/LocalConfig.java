/*
 * Holds local settings and describes them to the property framework. buildProperties maps each
 * snake_case key to an accessor class that writes one field, and LocalConfigDescriptor.factory
 * creates the empty instance whose constructor sets the defaults first. getRegisterName and the
 * descriptor both use TYPE_NAME.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

/**
 * The game's local SDK configuration file (skynet_config.json).
 */
public class LocalConfig extends Property {
    private static final long serialVersionUID = -189818037370093974L;

    public static final String TYPE_NAME = "LocalConfig";

    public String gameVersion;
    public String channelId;
    public String locale;
    public boolean showToast;
    public String pay;
    public boolean carrierVersion;

    /**
     * Toasts are shown unless the file turns them off.
     */
    public LocalConfig() {
        showToast = true;
    }

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new LocalConfigDescriptor(LocalConfig.class, TYPE_NAME);
        // Accessors go straight into the descriptor's own properties map, which is returned with
        // it.
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        properties.put("game_version", new LocalConfigGameVersionProperty("game_version"));
        properties.put("channel_id", new LocalConfigChannelIdProperty("channel_id"));
        properties.put("locale", new LocalConfigLocaleProperty("locale"));
        properties.put("show_toast", new LocalConfigShowToastProperty("show_toast"));
        properties.put("pay", new LocalConfigPayProperty("pay"));
        // Keys need not match field names: is_carrier_version feeds carrierVersion and
        // game_version feeds gameVersion.
        properties.put("is_carrier_version", new LocalConfigCarrierVersionProperty("is_carrier_version"));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }
}
