/*
 * Turns the raw JSON text of a score sampling reply into a map for DGC.OnScoreSamplingListener.
 * The reply must be a String holding an object whose "result" object has "meanValue" and
 * "devValue"; those two values are copied under the same keys.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.HashMap;

import org.json.JSONObject;

final class ScoreSamplingCallbackAdapter implements ResponseCallback {
	ScoreSamplingCallbackAdapter( DGCInternal dgcInternal, DGC.OnScoreSamplingListener listener ) {
		this.dgcInternal = dgcInternal;
		this.listener = listener;
	}


	@Override
	public final void onSuccess( Object obj ) {
		// Any parse error, missing key or wrong reply type lands in the catch and becomes
		// onFailed, so format errors and network failures reach the listener the same way.
		// Example: {"result":{"meanValue":50,"devValue":12}} yields a map with meanValue 50 and
		// devValue 12.
		try {
			HashMap<String, Object> data = new HashMap<String, Object>();
			JSONObject result = new JSONObject( (String)obj ).getJSONObject( "result" );
			data.put( "meanValue", result.get( "meanValue" ) );
			data.put( "devValue", result.get( "devValue" ) );
			if ( listener != null ) {
				listener.onSuccess( data );
			}
		} catch( Exception e ) {
			if ( DebugConfig.DEBUG ) {
				e.printStackTrace();
			}
			if ( listener != null ) {
				listener.onFailed();
			}
		}
	}


	@Override
	public final void onFail( BaseInfo error ) {
		if ( listener != null ) {
			listener.onFailed();
		}
	}


	final DGCInternal dgcInternal;
	private final DGC.OnScoreSamplingListener listener;
}
