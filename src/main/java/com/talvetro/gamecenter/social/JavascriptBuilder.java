/*
 * Builds the script text that a page runs to receive results from the SDK. Each method fills a
 * JSONObject and splices its toString output into a call. Because org.json escapes the values,
 * quotes or newlines in error text or user info stay inside string literals and do not break the
 * script.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.resource.Account;
import com.talvetro.gc.property.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scripts that the game center pages (DGCWebNav) run to get results from the SDK. Each calls a
 * function of the page's DGC.Application object with one JSON argument.
 */
public final class JavascriptBuilder {
	private JavascriptBuilder() {
	}


	/**
	 * Result of the page call callId: {"callId":..,"success":..[,"errorDetail":..]}.
	 */
	public static String callbackScript( int callId, boolean success, String error ) {
		JSONObject result = new JSONObject();
		try {
			result.put( "callId", callId );
			result.put( "success", success );
			if ( !success ) {
				// org.json drops a key whose value is null, so a null error leaves errorDetail out
				// entirely.
				result.put( "errorDetail", error );
			}
		} catch( JSONException e ) {
		}
		return String.format( "DGC.Application.callback(%s)", result.toString() );
	}


	/**
	 * The account now logged in: its player, game, channel, sina, tencent, renren and security
	 * parts, each as the object its property writes.
	 */
	public static String accountScript( Account account ) {
		JSONObject result = new JSONObject();
		// A null account still produces a call, with an empty object: notifyAccount({}).
		if ( account != null ) {
			put( result, "player", account.player );
			put( result, "game", account.game );
			put( result, "channel", account.channel );
			put( result, "sina", account.sina );
			put( result, "tencent", account.tencent );
			put( result, "renren", account.renren );
			put( result, "security", account.security );
		}
		return String.format( "DGC.Application.notifyAccount(%s)", result.toString() );
	}


	/**
	 * Result of a QQ (Tencent) login: {"success":..,"flag":..,"errorDetail"|"userInfo":..}.
	 */
	public static String tencentLoginScript( boolean success, String flag, String error, String userInfo ) {
		JSONObject result = new JSONObject();
		try {
			result.put( "success", success );
			// A null flag, userInfo or error is left out of the object in the same way.
			result.put( "flag", flag );
			if ( success ) {
				result.put( "userInfo", userInfo );
			} else {
				result.put( "errorDetail", error );
			}
		} catch( JSONException e ) {
		}
		return String.format( "DGC.Application.tencentLoginCallback(%s)", result.toString() );
	}


	private static void put( JSONObject target, String key, Property part ) {
		if ( part == null ) {
			return;
		}
		try {
			// The generated text is parsed again so that it nests as an object instead of a quoted
			// string; a part that yields null, is not a JSON object or throws is skipped, and the
			// other parts are still added.
			String json = part.generate();
			if ( json != null ) {
				target.put( key, new JSONObject( json ) );
			}
		} catch( Exception e ) {
		}
	}
}
