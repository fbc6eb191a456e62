/*
 * Serializable holder of a custom product's id, name and unit price, with no checks of its own;
 * the price rule rests with its callers.
 */
package com.talvetro.gamecenter.payment;

import java.io.Serializable;

/**
 * CP 自定义的非道具类商品（不在 products.txt 中），用于 {@link PaymentAPI#buyCustomProduct}、
 * {@link PaymentAPI#redeemCustomProduct} 与 {@link PaymentAPI#spendPoints(CustomProduct)}
 */
public class CustomProduct implements Serializable {

	/**
	 * Fixed, so serialized objects stay readable while the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	/** 商品id */
	public String id;

	/** 商品名称 */
	public String name;

	/** 单价（必须大于0） */
	public float price;

	public CustomProduct() {
	}
}
