/*
 * Stand-in for the China Unicom Wo game SMS payment SDK's constants
 * (com.linktech.linksmspayment.utiltools.ResourceTool).
 */
package com.linktech.linksmspayment.utiltools;

public class ResourceTool {
	/** Request code of the payment screen (LinkSMSMainActivity). */
	public static final int SDK_DATA_REQ = 2011;

	private ResourceTool() {
	}
}
