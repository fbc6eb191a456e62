/*
 * Reads the value into Player beans through toBean; a plain string or number throws JSONException.
 */
package com.talvetro.lib.parse;

import com.talvetro.gamecenter.resource.Player;
import com.talvetro.lib.json.JsonParser;

/** Type 100: a Player. */
public final class PlayerTypeFactory extends TypeFactory {
	@Override
	public Object create(Object value) throws Exception {
		return JsonParser.toBean(Player.class, value);
	}
}
