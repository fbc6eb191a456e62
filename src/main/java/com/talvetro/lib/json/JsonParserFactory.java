/*
 * Builds a JsonParser by type id without parsing anything; the class lookup and the reading happen
 * in parse.
 */
package com.talvetro.lib.json;

/**
 * Parser for a JSON text of a given type id (see TypeRegistry).
 */
public final class JsonParserFactory {
	private JsonParserFactory() {
	}

	public static JsonParser create(int typeId, String json) {
		return new JsonParser(typeId, json);
	}
}
