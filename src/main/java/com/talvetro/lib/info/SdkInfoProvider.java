/*
 * Interface only; implementers supply the network type and the device id as strings.
 */
package com.talvetro.lib.info;

/**
 * Device facts the SDK runtime reports.
 */
public interface SdkInfoProvider {
	public String getNetworkType();

	public String getDeviceId();
}
