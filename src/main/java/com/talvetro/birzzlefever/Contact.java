/*
 * Plain data holder for one contact, filled through setters; only the phone number can be read
 * back.
 */
package com.talvetro.birzzlefever;

/**
 * One address book entry: contact id, phone number (without dashes) and display name.
 */
public class Contact {
	private long mPhotoid;
	private String mPhonenum;
	private String mName;

	public Contact() {
	}

	public void setPhotoid(long photoid) {
		mPhotoid = photoid;
	}

	public String getPhonenum() {
		return mPhonenum;
	}

	public void setPhonenum(String phonenum) {
		mPhonenum = phonenum;
	}

	public void setName(String name) {
		mName = name;
	}
}
