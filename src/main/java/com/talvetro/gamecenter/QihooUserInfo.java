/*
 * Mutable holder of a user's profile strings, with a get/set pair per private field and a toString
 * that joins them into one line.
 */
package com.talvetro.gamecenter;

public class QihooUserInfo {

	/**
	 * Every private field starts as an empty string, so getters return "" rather than null until a
	 * setter stores something else.
	 */
	private String id = "";
	private String userName = "";
	private String avatar = "";
	private String sex = "";
	private String area = "";
	private String nickName = "";

	/**
	 * This field is public, has no getter or setter, and is left out of toString.
	 */
	public String displayName = "";

	public String getId() {
		return id;
	}

	public void setId(String mId) {
		this.id = mId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String mUserName) {
		this.userName = mUserName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String mAvatar) {
		this.avatar = mAvatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String mSex) {
		this.sex = mSex;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String mArea) {
		this.area = mArea;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String mNickName) {
		this.nickName = mNickName;
	}

	@Override
	public String toString() {
		return "mId : " + id + ",mUserName : " + userName + ",mAvatar : "
				+ avatar + ",mSex : " + sex + ",mArea : " + area
				+ ",mNickName : " + nickName;
	}

}
