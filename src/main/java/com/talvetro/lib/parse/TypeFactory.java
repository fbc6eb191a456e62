/*
 * JsonParser calls create with the value left after unwrapping "result"; any exception thrown
 * reaches the caller of parse.
 */
package com.talvetro.lib.parse;

/**
 * Builds the result of one type id from the reply's "result" value (a JSONObject, a JSONArray or a
 * plain value). Subclasses need a public no-argument constructor: TypeRegistry creates them.
 */
public abstract class TypeFactory {
	public abstract Object create(Object value) throws Exception;
}
