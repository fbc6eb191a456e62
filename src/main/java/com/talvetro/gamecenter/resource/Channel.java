/*
 * Channel carries five boolean switches, each filled from one snake_case key. buildProperties
 * registers one BooleanAccessor subclass per key and passes the same string as map key and
 * accessor key. Each accessor casts its target to Channel and reads or writes the matching field.
 * The class is final and its keys are private, so other code reaches these values through the
 * fields or through the descriptor map.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

public final class Channel extends Property {
    private static final long serialVersionUID = -3669348564707223072L;

    /**
     * 实体类型
     */
    public static final String TYPE_NAME = "Channel";

    /**
     * 属性 - 显示登录
     */
    private static final String KEY_SHOW_LOGIN = "show_login";

    /**
     * 属性 - 显示Toast
     */
    private static final String KEY_SHOW_OTHER_TOAST = "show_other_toast";

    /**
     * 属性 - 是否显示游戏
     */
    private static final String KEY_SHOW_GAME_TAB = "show_game_tab";

    /**
     * 属性 - 显示装机量
     */
	private static final String KEY_SHOW_INSTALL = "show_install";
    
    /**
     * 属性 - 支持道具支付
     */
	private static final String KEY_ENABLE_COIN_PAYMENT = "enable_coin_payment";


    /**
     * 是否显示登录
     */
    public boolean showLogin;

    /**
     * 是否显示其他提示
     */
    public boolean showOtherToast;

    /**
     * 是否显示游戏标签
     */
    public boolean showGameTab;

    /**
     * 是否显示安装量
     */
    public boolean showInstall;
    
    /**
     * 是否支持道具支付
     */
    public boolean enableCoinPayment;

	private void copyFrom(Channel channel) {

        if (channel == null) {
            throw new NullPointerException("The copy object is null");
        }

        showLogin = channel.showLogin;

    }

    /**
     * Returns a new descriptor each call. A map lookup with any key not listed here returns null,
     * because only these five entries exist.
     */
    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new ChannelDescriptor(Channel.class, TYPE_NAME);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        properties.put(KEY_SHOW_LOGIN, new ChannelShowLoginProperty(KEY_SHOW_LOGIN));
        properties.put(KEY_SHOW_OTHER_TOAST, new ChannelShowOtherToastProperty(KEY_SHOW_OTHER_TOAST));
        properties.put(KEY_SHOW_GAME_TAB, new ChannelShowGameTabProperty(KEY_SHOW_GAME_TAB));
        properties.put(KEY_SHOW_INSTALL, new ChannelShowInstallProperty(KEY_SHOW_INSTALL));
        // Item registers its own flag under the same enable_coin_payment string. Each type builds
        // a separate descriptor map, so the two entries never collide.
        properties.put(KEY_ENABLE_COIN_PAYMENT, new ChannelCoinPaymentProperty(KEY_ENABLE_COIN_PAYMENT));
        return descriptor;
    }

    @Override
    public final String getRegisterName() {
        return TYPE_NAME;
    }

}
