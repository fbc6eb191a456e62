/*
 * Mutable holder of a user profile. It keeps counts as strings, has a get/set pair for each field,
 * and has a toString that joins every field into one line.
 */
package com.talvetro.gamecenter;

public class SinaUserInfo {

	private String id = "";
	private String nickName = "";
	private String avatar = "";
	/**
	 * This is the only field without an initializer. getLocation therefore returns null until
	 * setLocation is called, and toString prints the text "null" for it.
	 */
	private String location;
	private String url = "";
	private String sex = "";
	/**
	 * The counts are stored as text exactly as set and nothing here parses them, so a caller
	 * needing numbers must parse them and handle non-numeric values.
	 */
	private String followersCount = "";
	private String friendsCount = "";
	private String statusesCount = "";

	public String getId() {
		return id;
	}

	public void setId(String mId) {
		this.id = mId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String mNickName) {
		this.nickName = mNickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String mAvatar) {
		this.avatar = mAvatar;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String mLocation) {
		this.location = mLocation;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String mUrl) {
		this.url = mUrl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String mSex) {
		this.sex = mSex;
	}

	public String getFollowersCount() {
		return followersCount;
	}

	public void setFollowersCount(String mFollowersCount) {
		this.followersCount = mFollowersCount;
	}

	public String getFriendsCount() {
		return friendsCount;
	}

	public void setFriendsCount(String mFriendsCount) {
		this.friendsCount = mFriendsCount;
	}

	public String getStatusesCount() {
		return statusesCount;
	}

	public void setStatusesCount(String mStatusesCount) {
		this.statusesCount = mStatusesCount;
	}

	@Override
	public String toString() {
		// The labels carry an m prefix that the field names lack. Concatenating a null field gives
		// "null" rather than throwing.
		return "mId : " + id + ",mNickName : " + nickName + ",mAvatar : "
				+ avatar + ",mLocation : " + location + ",mUrl : " + url
				+ ",mSex : " + sex + ",mFollowersCount : " + followersCount
				+ ",mFriendsCount : " + friendsCount + ",mStatusesCount : "
				+ statusesCount;
	}

}
