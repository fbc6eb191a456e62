/*
 * List accessor for PaymentListChooser.blackList; set performs an unchecked cast of the incoming
 * List<?>, so element types are not checked until an element is read as BlackListItem.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.ListAccessor;
import com.talvetro.gc.property.Property;

import java.util.List;

final class PaymentListChooserBlackListProperty extends ListAccessor {

    PaymentListChooserBlackListProperty(String pname) {
        super(pname);
    }

    @Override
    public final void set(Property obj, List<?> value) {
        ((PaymentListChooser) obj).blackList = (List<PaymentListChooser.BlackListItem>)value;
    }

    @Override
    public final List<?> get(Property obj) {
        return ((PaymentListChooser)obj).blackList;
    }
}
