/*
 * Public-field record of one social-network user, with a copy constructor.
 */
package com.talvetro.gamecenter;

/***
 * 
 * sns类型的用户信息
 * 
 * 
 */
public class SNSPlayer {
	public String mPlayerId = "";
	public String mNickName = "";
	public String mAvatarUrl = "";
	public String mPhoneNum = "";

	public SNSPlayer() {

	}

	/**
	 * Copies the four String references; passing null throws NullPointerException.
	 */
	public SNSPlayer(SNSPlayer sp) {
		mPlayerId = sp.mPlayerId;
		mNickName = sp.mNickName;
		mAvatarUrl = sp.mAvatarUrl;
		mPhoneNum = sp.mPhoneNum;
	}
}
