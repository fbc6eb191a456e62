/*
 * Holds a payment library update as a url string and an isLatest flag. buildProperties pairs a
 * PaymentLibraryUpdateDescriptor, whose factory makes empty instances, with one accessor per
 * field, keyed by the strings that data must carry.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

public class PaymentLibraryUpdate extends Property {

    public String url;
    public boolean isLatest;

    private static final long serialVersionUID = 9193941895996423576L;


    @Override
    public String getRegisterName() {
        return "PaymentLibraryUpdate";
    }

    public static PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new PaymentLibraryUpdateDescriptor(PaymentLibraryUpdate.class, "PaymentLibraryUpdate");
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        properties.put("url", new PaymentLibraryUpdateUrlProperty("url"));
        // The key string, not the field name, is what data must use to reach isLatest.
        properties.put("is_lastest", new PaymentLibraryUpdateLatestProperty("is_lastest"));
        return descriptor;
    }
}
