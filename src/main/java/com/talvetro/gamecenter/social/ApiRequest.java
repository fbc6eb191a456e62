package com.talvetro.gamecenter.social;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.gamecenter.bean.ServerAddress;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.lib.http.HttpRequest;
import com.talvetro.lib.internal.RequestError;
import com.talvetro.lib.internal.RequestManager;
import com.talvetro.lib.internal.ResponseListener;
import com.talvetro.lib.internal.ResponseReader;
import com.talvetro.lib.util.AesCipher;
import com.talvetro.lib.util.ParamsCipher;

import java.util.HashMap;

public class ApiRequest {
	public static void sendRequest( String username, String password, String cInfo, String loginType, String locInfo, ResponseListener listener ) {
		RequestManager.getExecutor().execute( new SocialLoginTask( username, locInfo, loginType, cInfo, password, listener ) );
	}


	public static void sendMapRequest( HashMap<String, String> paramMap, ResponseListener listener ) {
		RequestManager.getExecutor().execute( new SinaGrantTask( null, listener ) );
	}


	public static void sendPostRequest( String username, String password, String method, ResponseListener listener ) {
		RequestManager.getExecutor().execute( new RegisterTask( method, username, password, listener ) );
	}


	public static void openIdLogin( String code, String id, ResponseListener listener ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "player_id", code );
		if ( !TextUtils.isEmpty( id ) ) {
			params.put( "extraInfo", id );
		}
		RequestManager.request( "POST", "account/openid_sessionid", params, 4353, 201, listener );
	}


	public static boolean refreshServerAddress() {
		if ( !DGCInternal.getInstance().isAddressRefreshEnabled() || DebugConfig.addressMode != 1 ) {
			return false;
		}
		long t = System.currentTimeMillis();
		if ( System.currentTimeMillis() < PreferenceManager.getDefaultSharedPreferences( DGCInternal.getInstance().getContext() ).getLong( "address_exp", 0L ) ) {
			if ( DebugConfig.debug ) {
				Log.d( TAG, "not expire" );
			}
			ServerAddress address = ServerAddress.parse( decryptAddress( PreferenceManager.getDefaultSharedPreferences( DGCInternal.getInstance().getContext() ).getString( "address_string", "" ) ) );
			if ( address == null ) {
				return false;
			} else if ( DebugConfig.serverHost.equals( address.host ) && DebugConfig.serverPath.equals( address.path ) && DebugConfig.serverToken.equals( address.token ) ) {
				if ( DebugConfig.debug ) {
					Log.d( TAG, "already the latest" );
				}
				return false;
			} else {
				synchronized( ApiRequest.class ) {
					DebugConfig.serverHost = address.host;
					DebugConfig.serverPath = address.path;
					DebugConfig.serverToken = address.token;
				}
				return true;
			}
		}
		RequestManager.RequestBuilder builder = new RequestManager.RequestBuilder();
		DGCInternal internal = DGCInternal.getInstance();
		builder.setMethod( "GET" );
		builder.setUrl( DebugConfig.addressUrl );
		builder.setRetry( -1 );
		builder.setParams( (HashMap)null );
		builder.setNetworkListener(internal);
		builder.setStatusListener(internal);
		builder.setProgressListener(internal);
		builder.setTimeout( 8000L );
		HttpRequest request = builder.build().withConfig( RequestManager.getConfig() );
		Object result = new ResponseReader( request ).read( -1 );
		if ( result instanceof RequestError ) {
			return false;
		}
		String data = ( (String)result ).trim();
		if ( !TextUtils.isEmpty( data ) && data.length() > 10 ) {
			ServerAddress address = ServerAddress.parse( decryptAddress( data ) );
			if ( address == null ) {
				return false;
			}
			long expire = System.currentTimeMillis() + ( address.ttl * 1000 );
			PreferenceManager.getDefaultSharedPreferences( DGCInternal.getInstance().getContext() ).edit().putLong( "address_exp", expire ).commit();
			PreferenceManager.getDefaultSharedPreferences( DGCInternal.getInstance().getContext() ).edit().putString( "address_string", data ).commit();
			if ( DebugConfig.serverHost.equals( address.host ) && DebugConfig.serverPath.equals( address.path ) && DebugConfig.serverToken.equals( address.token ) ) {
				if ( DebugConfig.debug ) {
					Log.d( TAG, "already the latest" );
				}
				return false;
			}
			DebugConfig.serverHost = address.host;
			DebugConfig.serverPath = address.path;
			DebugConfig.serverToken = address.token;
			long t2 = System.currentTimeMillis();
			if ( DebugConfig.debug ) {
				Log.d( TAG, "totalTime:" + ( t2 - t ) );
			}
			return true;
		}
		return false;
	}


	// Layout: two-character version, eight-character key, then the encrypted payload
	private static String decryptAddress( String address ) {
		String version = address.substring( 0, 2 );
		String key = address.substring( 2, 10 );
		String data = address.substring( 10 );
		String decrypted = null;
		try {
			if ( version.equals( "01" ) ) {
				decrypted = new ParamsCipher( key ).decrypt( data );
			} else if ( version.equals( "02" ) ) {
				decrypted = AesCipher.decrypt( key, data );
			}
		} catch( Exception e ) {
			if ( DebugConfig.debug ) {
				e.printStackTrace();
			}
		}
		return decrypted;
	}


	static final String TAG = "ApiRequest";
}
