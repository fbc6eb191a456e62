/*
 * Gives ExtraInfo a descriptor under the name ExtraInfo but adds no accessors to it, unlike Player
 * and LocalConfig.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

/**
 * Extra account information of the login reply. The SDK reads none of its fields.
 */
public class ExtraInfo extends Property {
    private static final long serialVersionUID = 1455562452957334961L;

    /**
     * Used both as the descriptor name and by getRegisterName, so the two stay in step.
     */
    public static final String TYPE_NAME = "ExtraInfo";

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new ExtraInfoDescriptor(ExtraInfo.class, TYPE_NAME);
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }
}
