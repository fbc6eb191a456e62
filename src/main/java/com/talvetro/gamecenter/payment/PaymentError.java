/*
 * Wraps one numeric error code, fixed at construction, and turns it into a Chinese message for
 * display.
 */
package com.talvetro.gamecenter.payment;

/**
 * 道具模块的错误信息
 */
public class PaymentError {
	/** 一般错误（购买失败） */
	public static final int ERROR_GENERAL = -1;
	/** 道具不是消耗品 */
	public static final int ERROR_NOT_CONSUMABLE = 7;
	/** 未发现道具 */
	public static final int ERROR_UNKNOWN_PRODUCT = 10;
	/** 没有支付结果（用户取消） */
	public static final int ERROR_CANCELED = 19;
	/** 超出每日支付限额或价格错误 */
	public static final int ERROR_DAILY_LIMIT = 20;
	/** 超出每月支付限额 */
	public static final int ERROR_MONTHLY_LIMIT = 21;

	private final int errorCode;

	public PaymentError(int code) {
		this.errorCode = code;
	}

	/**
	 * 错误码：-1 购买失败，7 不是消耗品，10 未发现道具，19 取消购买，20 超出每日限额（或价格错误），21 超出每月限额，
	 * 其他为服务器返回的错误码
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		// Codes not listed fall to the default branch, e.g. 500 gives 服务器错误(500); 20 gives the
		// daily-limit text even when the cause was a wrong price.
		switch (errorCode) {
		case ERROR_GENERAL:
			return "购买失败";
		case ERROR_NOT_CONSUMABLE:
			return "道具不是消耗品";
		case ERROR_UNKNOWN_PRODUCT:
			return "未发现道具";
		case ERROR_CANCELED:
			return "取消购买";
		case ERROR_DAILY_LIMIT:
			return "已达到今日支付上限";
		case ERROR_MONTHLY_LIMIT:
			return "已达到本月支付上限";
		default:
			return "服务器错误(" + errorCode + ")";
		}
	}
}
