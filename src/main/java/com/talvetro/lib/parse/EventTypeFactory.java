/*
 * Maps the reply value to Events through toBean, so an array gives a list and JSON null gives
 * null.
 */
package com.talvetro.lib.parse;

import com.talvetro.gamecenter.bean.Events;
import com.talvetro.lib.json.JsonParser;

/** Type 801: an Events bean. */
public final class EventTypeFactory extends TypeFactory {
	@Override
	public Object create(Object value) throws Exception {
		return JsonParser.toBean(Events.class, value);
	}
}
