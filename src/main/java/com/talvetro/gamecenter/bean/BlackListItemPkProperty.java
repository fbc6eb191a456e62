/*
 * String accessor for the pk field of PaymentListChooser.BlackListItem;
 * BlackListItem.buildProperties registers it under the key "pk", and both methods cast their
 * Property argument to that nested class.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class BlackListItemPkProperty extends StringAccessor {

    BlackListItemPkProperty(String pname) {
        super(pname);
    }

    @Override
    public final void set(Property obj, String value) {
        ((PaymentListChooser.BlackListItem) obj).pk = value;
    }

    @Override
    public final String get(Property obj) {
        return ((PaymentListChooser.BlackListItem) obj).pk;
    }
}
