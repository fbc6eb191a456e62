/*
 * Models a payment-list choice as a list of blacklisted items, each carrying only a pk string. The
 * outer class and its nested BlackListItem each build their own descriptor: the outer one maps
 * "black_list" to a list accessor, the inner one maps "pk" to a string accessor. Each descriptor's
 * factory produces empty instances of its own class.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;
import java.util.List;

public class PaymentListChooser extends Property {

    public List<BlackListItem> blackList;

    public static final String PAYMENT_LIST_CHOOSER = "PaymentListChooser";
    private static final long serialVersionUID = 2853664410700803522L;

    @Override
    protected String getRegisterName() {
        return PAYMENT_LIST_CHOOSER;
    }

    public static PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new PaymentListChooserDescriptor(PaymentListChooser.class, PAYMENT_LIST_CHOOSER);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        // Registered under the key "black_list", but the accessor itself is given BLACK_LIST_ITEM,
        // "BlackListItem", as its name rather than the key.
        properties.put("black_list", new PaymentListChooserBlackListProperty(BlackListItem.BLACK_LIST_ITEM));
        return descriptor;
    }

    /**
     * A nested item type with its own register name and descriptor, so items in blackList can be
     * built and filled independently of the outer class.
     */
    public static class BlackListItem extends Property {

        public static final String BLACK_LIST_ITEM = "BlackListItem";
        public String pk;
        private static final long serialVersionUID = 1833269746081872084L;

        @Override
        protected String getRegisterName() {
            return BLACK_LIST_ITEM;
        }

        public static PropertyDescriptor buildProperties() {
            PropertyDescriptor descriptor = new BlackListItemDescriptor(BlackListItem.class, BLACK_LIST_ITEM);
            HashMap<String, PropertyAccessor> properties = descriptor.properties;
            properties.put("pk", new BlackListItemPkProperty("pk"));
            return descriptor;
        }
    }
}
