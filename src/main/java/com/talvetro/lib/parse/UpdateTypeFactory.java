/*
 * Reads the unwrapped reply value into an UpdateResource through toBean. An array would give a
 * list, which UpdateRequestListener treats as no update.
 */
package com.talvetro.lib.parse;

import com.talvetro.gamecenter.resource.UpdateResource;
import com.talvetro.lib.json.JsonParser;

/** Type 101: the reply of version/checkupdate, an UpdateResource. */
public final class UpdateTypeFactory extends TypeFactory {
	@Override
	public Object create(Object value) throws Exception {
		return JsonParser.toBean(UpdateResource.class, value);
	}
}
