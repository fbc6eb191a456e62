/*
 * Reports a select-dialog choice to the page with the message id given at construction and the
 * chosen item. For example, id 7 with text Red and value r yields msgID 7 and a selectItem object
 * with text Red and value r.
 */
package com.talvetro.gamecenter.ui;

import java.util.HashMap;

import org.json.JSONObject;

import com.talvetro.lib.util.SelectDialog;

final class SelectItemCallback implements SelectDialog.OnItemSelectedListener {
	private final int msgId;
	final DGCWebNav webNav;

	SelectItemCallback(DGCWebNav webNav,int msgId) {
		this.webNav = webNav;
		this.msgId = msgId;
	}

	@Override
	public final void onItemSelected(String text, String value) {
		webNav.executeJavascript(String.format("DGC.Application.selectCallback(%s)",
				new JSONObject(
						new HashMap<String, Object>() {
							{
								put("msgID", msgId);
								put("selectItem", new JSONObject(
										new HashMap<String, Object>() {
											{
												put("text", text);
												put("value", value);
											}
										}));
							}
						}).toString()));
	}
	
}
