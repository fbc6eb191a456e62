/*
 * Wraps a success flag and an optional error into a DGC.Application.onResponse call, with org.json
 * escaping the error text.
 */
package com.talvetro.gamecenter.social;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Script that hands the result of a page request back to the game center page.
 */
public final class JsResponse {
	private JsResponse() {
	}


	/**
	 * {@code DGC.Application.onResponse({"success":..,"errorDetail":..})}; the error is sent only
	 * on failure.
	 */
	public static String build( boolean success, String error ) {
		JSONObject result = new JSONObject();
		try {
			result.put( "success", success );
			if ( !success ) {
				// A null error is dropped by org.json, leaving only "success".
				result.put( "errorDetail", error );
			}
		} catch( JSONException e ) {
		}
		return String.format( "DGC.Application.onResponse(%s)", result.toString() );
	}
}
