/*
 * Error model that goes through the Property JSON machinery and is also built directly from raw
 * reply text. fromJson and create are the two ways in, and both keep code and errorCode equal. The
 * descriptor from buildProperties maps only code and message, and CodeAccessor sets errorCode as
 * well.
 */
package com.talvetro.lib.internal;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.gc.property.StringAccessor;

import org.json.JSONObject;

/**
 * The error of a request: the server's error reply ({"code","message"}, also wrapped in "error"),
 * or a local failure (no connection, timeout, unreadable reply). errorCode carries the same value
 * as code.
 */
public class BaseInfo extends Property {
	private static final long serialVersionUID = 2318305541839212217L;

	public static final String TYPE_NAME = "BaseInfo";

	private static final String KEY_CODE = "code";
	private static final String KEY_MESSAGE = "message";

	public int code;
	public String message;
	public int errorCode;

	public BaseInfo() {
	}

	public static BaseInfo create(int code, String message) {
		final BaseInfo info = new BaseInfo();
		info.code = code;
		info.errorCode = code;
		info.message = message;
		return info;
	}

	/**
	 * Reads {"code","message"} or {"error":{"code","message"}} (also "error_code"/"error" as text);
	 * null when the text is no such object.
	 */
	public static BaseInfo fromJson(String text) {
		try {
			JSONObject json = new JSONObject(text);
			final Object error = json.opt("error");
			// When "error" is an object, its fields take the place of the top level; when it is a
			// string, it is kept as a fallback message.
			if (error instanceof JSONObject) {
				json = (JSONObject) error;
			}
			// Text without either code key is not treated as an error, so {"message":"m"} gives
			// null.
			if (!json.has(KEY_CODE) && !json.has("error_code")) {
				return null;
			}
			// code wins over error_code when both are present, and a non-numeric value reads as 0
			// through optInt.
			final int code = json.has(KEY_CODE) ? json.optInt(KEY_CODE) : json.optInt("error_code");
			String message = json.optString(KEY_MESSAGE, null);
			// For example, {"error_code":5,"error":"bad"} gives code 5 and message "bad", because
			// "error" is a string and there is no message key.
			if (message == null && error instanceof String) {
				message = (String) error;
			}
			return create(code, message);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Every call makes a new descriptor. errorCode has no accessor of its own because CodeAccessor
	 * fills it together with code.
	 */
	public static final PropertyDescriptor buildProperties() {
		final PropertyDescriptor descriptor = new Descriptor();
		descriptor.properties.put(KEY_CODE, new CodeAccessor(KEY_CODE));
		descriptor.properties.put(KEY_MESSAGE, new MessageAccessor(KEY_MESSAGE));
		return descriptor;
	}

	@Override
	public String getRegisterName() {
		return TYPE_NAME;
	}

	@Override
	public String toString() {
		// For example, code 404 with message "Not found" prints as "404: Not found".
		return code + ": " + message;
	}

	private static final class Descriptor extends PropertyDescriptor {
		Descriptor() {
			super(BaseInfo.class, TYPE_NAME);
		}

		@Override
		public final Property factory() {
			return new BaseInfo();
		}
	}

	private static final class CodeAccessor extends IntAccessor {
		CodeAccessor(String key) {
			super(key);
		}

		/**
		 * Sets both fields so that errorCode stays equal to code when the object is filled from
		 * JSON.
		 */
		@Override
		public final void set(Property target, int value) {
			((BaseInfo) target).code = value;
			((BaseInfo) target).errorCode = value;
		}

		@Override
		public final int get(Property target) {
			return ((BaseInfo) target).code;
		}
	}

	private static final class MessageAccessor extends StringAccessor {
		MessageAccessor(String key) {
			super(key);
		}

		@Override
		public final void set(Property target, String value) {
			((BaseInfo) target).message = value;
		}

		@Override
		public final String get(Property target) {
			return ((BaseInfo) target).message;
		}
	}
}
