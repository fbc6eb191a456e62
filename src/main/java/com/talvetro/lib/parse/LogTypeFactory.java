/*
 * Reads the value into Event beans through toBean; an array gives an ArrayList and JSON null gives
 * null.
 */
package com.talvetro.lib.parse;

import com.talvetro.gamecenter.bean.Event;
import com.talvetro.lib.json.JsonParser;

/** Type 800: log entries, read as Event beans (one, or a list). */
public final class LogTypeFactory extends TypeFactory {
	@Override
	public Object create(Object value) throws Exception {
		return JsonParser.toBean(Event.class, value);
	}
}
