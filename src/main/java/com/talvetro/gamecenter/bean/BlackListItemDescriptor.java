/*
 * Descriptor for the nested PaymentListChooser.BlackListItem type, whose factory returns a new,
 * empty BlackListItem with pk still null on each call.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class BlackListItemDescriptor extends PropertyDescriptor {

    BlackListItemDescriptor(Class clazz, String pname) {
        super(clazz, pname);
    }

    public final Property factory() {
        return new PaymentListChooser.BlackListItem();
    }
}
