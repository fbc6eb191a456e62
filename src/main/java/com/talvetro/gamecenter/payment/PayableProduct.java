/*
 * Serializable value object describing one item for sale; fields are public and set by whoever
 * builds it, with no validation and no defaults beyond Java's zero, false and null.
 */
package com.talvetro.gamecenter.payment;

import java.io.Serializable;

/**
 * 可购买的道具，由 {@link PaymentAPI#toPayableProduct(com.talvetro.gamecenter.resource.Item)} 从道具列表生成
 */
public class PayableProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 道具图标地址 */
	public String icon;

	/** 道具标识符 */
	public String identifier;

	/** 道具名称 */
	public String name;

	/** 是否消耗品 */
	public boolean isConsumable;

	/** 是否已经购买（订阅类道具未过期） */
	public boolean isOwned;

	/** 已购买的数量 */
	public int num;

	/** 价格 */
	public float price;

	/** 是否可以用虚拟币支付 */
	public boolean enableCoinsPay;

	/** 是否免费 */
	public boolean isFree;

	public PayableProduct() {
	}
}
