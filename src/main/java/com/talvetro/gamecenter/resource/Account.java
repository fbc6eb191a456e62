/*
 * Account groups one user's linked records as Property fields: Game, Player, Security, Sina,
 * Tencent, Channel and Renren objects. buildProperties creates a descriptor whose map ties each
 * lowercase key to an accessor that reads or writes the matching field. Code holding only that map
 * can then fill or read an Account by key.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

public class Account extends Property {
    private static final long serialVersionUID = 1423828400794506315L;

    /**
     * 该对象对应的类型名称
     */
    public static final String TYPE_NAME = "Account";

    public Game game;
    public Player player;
    public Security security;
    public Sina sina;
    public Tencent tencent;
    public Channel channel;
    public Renren renren;

    /**
     * Unlike the scalar accessors elsewhere, each accessor here is built from the field's class
     * and not from its key. The literal map key is therefore the only place the name appears.
     */
    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new AccountDescriptor(Account.class, TYPE_NAME);

        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        properties.put("game", new AccountGameProperty(Game.class));
        properties.put("player", new AccountPlayerProperty(Player.class));
        properties.put("security", new AccountSecurityProperty(Security.class));
        properties.put("sina", new AccountSinaProperty(Sina.class));
        properties.put("channel", new AccountChannelProperty(Channel.class));
        properties.put("renren", new AccountRenrenProperty(Renren.class));
        properties.put("tencent", new AccountTencentProperty(Tencent.class));
        return descriptor;
    }

	@Override
	public String getRegisterName() {
		// Returns the same TYPE_NAME given to the descriptor, so instances and descriptor report
		// one name.
		return TYPE_NAME;
	}

}
