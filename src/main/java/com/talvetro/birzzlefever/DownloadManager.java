/*
 * Has no fields and no methods beyond an empty constructor.
 */
package com.talvetro.birzzlefever;

/**
 * Holder for BirzzleFever's download manager field; the downloads themselves run in
 * DownloadTask.
 */
public class DownloadManager {

	public DownloadManager() {
	}
}
