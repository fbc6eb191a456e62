package com.talvetro.gamecenter.payment;

import java.util.List;

/**
 * 道具购买（支付）代理
 */
public abstract class PaymentDelegate {
	/**
	 * 道具列表同步成功
	 * 
	 * @param products
	 *            道具列表
	 */

	public void onProductsSynced(List<PayableProduct> products) {
	}

	/**
	 * Receives code 10 when syncProducts finds no items.
	 */
	public void onProductsSyncFailed(PaymentError failMessage) {
	}

	public void onProductConsumed(PayableProduct product) {
	}

	/**
	 * The product is null when the identifier was unknown (code 10). Code 7 means the item is not
	 * consumable. Server codes that are not numeric arrive as -1.
	 */
	public void onProductConsumeFailed(PayableProduct product, PaymentError failMessage) {
	}

	/**
	 * 购买道具成功
	 * 
	 * @param product
	 *            购买的道具
	 * @param isRedeem
	 *            是否为兑换
	 */
	@Deprecated
	public void onProductPurchased(PayableProduct product, boolean isRedeem) {
	}

	/**
	 * 购买道具成功
	 * @param product
	 * @param extraInfo
	 * @param serverId
	 * @param orderId
	 * @param isRedeem
	 */
	public void onProductPurchased(PayableProduct product, String extraInfo, String serverId, String orderId,
			boolean isRedeem) {
	}

	/**
	 * PaymentAPI fires this together with the five-argument overload. Subclasses overriding both
	 * will see each failure twice.
	 */
	@Deprecated
	public void onProductPurchaseFailed(PayableProduct product, PaymentError failMessage) {
	}

	/**
	 * 购买道具失败
	 * 
	 * @param product
	 * @param extraInfo
	 * @param serverId
	 * @param orderId
	 * @param failMessage
	 */
	public void onProductPurchaseFailed(PayableProduct product, String extraInfo, String serverId, String orderId,
			PaymentError failMessage) {
	}

	/**
	 * 非道具类商品购买成功
	 * 
	 * @param id
	 */

	@Deprecated
	public void onCustomProductBought(String id) {
	}

	/**
	 * Every handler here defaults to doing nothing, so subclasses override only what they need.
	 */
	@Deprecated
	public void onCustomProductBought(String productId, String orderId, String extraInfo) {
	}

	/**
	 * 非道具类商品购买成功
	 * 
	 * @param productId
	 */

	public void onCustomProductBought(String productId, String orderId, String extraInfo, String serverId) {
	}

	@Deprecated
	public void onCustomProductBoughtFailed(String id, String error) {
	}

	@Deprecated
	public void onCustomProductBoughtFailed(String productId, String orderId, String extraInfo, String errorDetail) {
	}

	/**
	 * 非道具类商品购买失败
	 * 
	 * @param productId
	 * @param orderId
	 * @param errorDetail
	 */
	public void onCustomProductBoughtFailed(String productId, String orderId, String extraInfo, String serverId, String errorDetail) {
	}

	/**
	 * 获取免费积分成功
	 * 
	 * @param points
	 */
	public void onOffersPointsGot(int points) {
	}

	/**
	 * 获取免费积分失败
	 * 
	 */
	public void onOffersPointsGotFailed() {
	}

	/**
	 * PaymentAPI only reports the failure counterpart of this callback.
	 */
	public void onPointsSpentOnCustomProduct(String id) {
	}

	public void onPointsSpentOnCustomProductFailed(String id) {
	}

	public void onPointsSpent(PayableProduct product) {
	};

	/**
	 * The product may be null when spendPoints was given an unknown identifier.
	 */
	public void onPointsSpentFailed(PayableProduct product) {
	};

	/**
	 * 兑换码兑换成功
	 * 
	 * @param product
	 */
	public void onProductRedeemed(PayableProduct product) {
	}

	/**
	 * 兑换码兑换失败
	 * 
	 * @param product
	 * @param errorDetail
	 */
	public void onProductRedeemedFailed(PayableProduct product, String errorDetail) {
	}

	/**
	 * 购买非道具类商品通过兑换码兑换
	 * 
	 * @param id
	 */
	public void onCustomProductRedeemed(String id) {
	}

	/**
	 * 购买非道具类商品通过兑换码兑换失败
	 * 
	 * @param id
	 * @param errorDetail
	 */
	public void onCustomProductRedeemedFailed(String id, String errorDetail) {
	}

	/**
	 * 充值成功
	 * 
	 * @param id
	 */

	@Deprecated
	public void onVirtualMoneyBought(String id) {

	}
	
	/**
	 * 充值成功
	 * 
	 * @param id
	 */
	public void onVirtualMoneyBought(String id, String orderId,
			String extraInfo, String serverId) {

	}

	/**
	 * 充值失败
	 * 
	 * @param id
	 * @param errorDetail
	 */
	@Deprecated
	public void onVirtualMoneyBoughtFailed(String id, String errorDetail) {

	}

	/**
	 * 充值失败
	 * 
	 * @param id
	 * @param orderId
	 * @param extraInfo
	 * @param serverId
	 * @param errorDetail
	 */

	public void onVirtualMoneyBoughtFailed(String id, String orderId,
			String extraInfo, String serverId, String errorDetail) {

	};

}
