/*
 * Connects the enable_coin_payment key of Channel's descriptor to Channel.enableCoinPayment. set
 * stores the boolean and get returns it, casting the target to Channel each time.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

/**
 * 渠道是否支持道具支付的属性
 */
final class ChannelCoinPaymentProperty extends BooleanAccessor {

	ChannelCoinPaymentProperty(String key) {
		super(key);
	}

	@Override
	public final void set(Property target, boolean value) {
		((Channel) target).enableCoinPayment = value;
	}

	@Override
	public final boolean get(Property target) {
		return ((Channel) target).enableCoinPayment;
	}

}
