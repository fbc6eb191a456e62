/*
 * Holds the redeem reply: an int status and two nested objects. buildProperties registers a key
 * accessor for status and class-typed accessors for product and game. The descriptor factory
 * supplies the empty object that these fill.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.resource.Game;
import com.talvetro.gamecenter.resource.Product;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

/**
 * Reply of promotioncode/update (type 212): the status of the code and the product and game it
 * redeems.
 */
public class RedeemResult extends Property {
    private static final long serialVersionUID = -941606676296030105L;

    public static final String TYPE_NAME = "RedeemResult";

    /**
     * status stays 0, the Java default, until its accessor sets it.
     */
    public int status;
    public Product product;
    public Game game;

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new RedeemResultDescriptor(RedeemResult.class, TYPE_NAME);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        properties.put("status", new RedeemResultStatusProperty("status"));
        // The nested accessors get a class instead of a key, and the map key alone ties them to
        // the reply fields "product" and "game".
        properties.put("product", new RedeemResultProductProperty(Product.class));
        properties.put("game", new RedeemResultGameProperty(Game.class));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }
}
