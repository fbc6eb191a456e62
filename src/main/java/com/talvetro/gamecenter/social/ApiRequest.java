/*
 * Static entry points for account requests and for refreshing the server address. The send methods
 * hand a task object to HttpClient2's executor, so they return at once and the ResponseCallback
 * hears the outcome later; openIdLogin goes through HttpClient2.request instead.
 * refreshServerAddress keeps an encrypted address string and its expiry time in the default shared
 * preferences, and copies the decoded values into DebugConfig's static serverHost, serverPath and
 * serverToken. decryptAddress turns a cached or downloaded string into the plain text that
 * ServerAddress.parse reads.
 */
package com.talvetro.gamecenter.social;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.gamecenter.bean.ServerAddress;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.lib.http.HttpResponse;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.internal.ResponseParser;
import com.talvetro.lib.util.AesCipher;
import com.talvetro.lib.util.ParamsCipher;

import java.util.HashMap;

public class ApiRequest {
	/**
	 * SocialLoginTask receives the arguments in a different order than this method takes them
	 * (username, locInfo, loginType, cInfo, password), so changing either signature must keep them
	 * matched.
	 */
	public static void sendRequest( String username, String password, String cInfo, String loginType, String locInfo, ResponseCallback listener ) {
		HttpClient2.getExecutor().execute( new SocialLoginTask( username, locInfo, loginType, cInfo, password, listener ) );
	}


	public static void sendMapRequest( HashMap<String, String> paramMap, ResponseCallback listener ) {
		HttpClient2.getExecutor().execute( new SinaGrantTask( paramMap, listener ) );
	}


	/**
	 * method is passed to RegisterTask first, ahead of the credentials.
	 */
	public static void sendPostRequest( String username, String password, String method, ResponseCallback listener ) {
		HttpClient2.getExecutor().execute( new RegisterTask( method, username, password, listener ) );
	}


	public static void openIdLogin( String code, String id, ResponseCallback listener ) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "player_id", code );
		// extraInfo is sent only when id is neither null nor empty, as TextUtils.isEmpty decides.
		if ( !TextUtils.isEmpty( id ) ) {
			params.put( "extraInfo", id );
		}
		HttpClient2.request( "POST", "account/openid_sessionid", params, 4353, 201, listener );
	}


	/**
	 * Returns true only when DebugConfig's three address fields were changed. It does nothing
	 * unless refresh is enabled and addressMode is 1. While the cached expiry lies in the future
	 * it decodes the cached string with no network use; otherwise it downloads a new string,
	 * caches it with a new expiry and applies it. It returns false when the values already match,
	 * the download fails or the text cannot be decoded.
	 */
	public static boolean refreshServerAddress() {
		if ( !DGCInternal.getInstance().isAddressRefreshEnabled() || DebugConfig.addressMode != 1 ) {
			return false;
		}
		long t = System.currentTimeMillis();
		// address_exp defaults to 0, so with no stored expiry the time check fails and the code
		// falls through to the download.
		if ( System.currentTimeMillis() < PreferenceManager.getDefaultSharedPreferences( DGCInternal.getInstance().getContext() ).getLong( "address_exp", 0L ) ) {
			if ( DebugConfig.DEBUG ) {
				Log.d( TAG, "not expire" );
			}
			ServerAddress address = ServerAddress.parse( decryptAddress( PreferenceManager.getDefaultSharedPreferences( DGCInternal.getInstance().getContext() ).getString( "address_string", "" ) ) );
			if ( address == null ) {
				return false;
			} else if ( DebugConfig.serverHost.equals( address.serviceUrl ) && DebugConfig.serverPath.equals( address.feedUrl ) && DebugConfig.serverToken.equals( address.secureUrl ) ) {
				if ( DebugConfig.DEBUG ) {
					Log.d( TAG, "already the latest" );
				}
				return false;
			} else {
				// The three fields are written together under the class lock.
				synchronized( ApiRequest.class ) {
					DebugConfig.serverHost = address.serviceUrl;
					DebugConfig.serverPath = address.feedUrl;
					DebugConfig.serverToken = address.secureUrl;
				}
				return true;
			}
		}
		HttpClient2.HttpRequestBuilder builder = new HttpClient2.HttpRequestBuilder();
		DGCInternal internal = DGCInternal.getInstance();
		builder.setMethod( "GET" );
		builder.setUrl( DebugConfig.addressUrl );
		builder.setRetry( -1 );
		builder.setParams( (HashMap)null );
		builder.setConfigurator(internal);
		builder.setRequestListener(internal);
		builder.setErrorListener(internal);
		builder.setTimeout( 8000L );
		HttpResponse request = builder.build().execute( HttpClient2.getDefaultClient() );
		Object result = new ResponseParser( request ).parse( -1 );
		// A BaseInfo result means the request or its parsing failed; any other result is treated
		// as the response body text.
		if ( result instanceof BaseInfo ) {
			return false;
		}
		String data = ( (String)result ).trim();
		// Bodies of ten characters or fewer are rejected, because decryptAddress takes a
		// two-character version and an eight-character key before any payload.
		if ( !TextUtils.isEmpty( data ) && data.length() > 10 ) {
			ServerAddress address = ServerAddress.parse( decryptAddress( data ) );
			if ( address == null ) {
				return false;
			}
			// expiry is read as seconds: for example expiry 3600 stores now plus 3,600,000 ms as
			// address_exp.
			long expire = System.currentTimeMillis() + ( address.expiry * 1000 );
			PreferenceManager.getDefaultSharedPreferences( DGCInternal.getInstance().getContext() ).edit().putLong( "address_exp", expire ).commit();
			// The raw, still-encrypted text is cached, not the decoded form, so the cached branch
			// above decrypts it again on every call; both values are committed before the
			// comparison, so the cache is renewed even when the address is unchanged.
			PreferenceManager.getDefaultSharedPreferences( DGCInternal.getInstance().getContext() ).edit().putString( "address_string", data ).commit();
			if ( DebugConfig.serverHost.equals( address.serviceUrl ) && DebugConfig.serverPath.equals( address.feedUrl ) && DebugConfig.serverToken.equals( address.secureUrl ) ) {
				if ( DebugConfig.DEBUG ) {
					Log.d( TAG, "already the latest" );
				}
				return false;
			}
			DebugConfig.serverHost = address.serviceUrl;
			DebugConfig.serverPath = address.feedUrl;
			DebugConfig.serverToken = address.secureUrl;
			long t2 = System.currentTimeMillis();
			if ( DebugConfig.DEBUG ) {
				Log.d( TAG, "totalTime:" + ( t2 - t ) );
			}
			return true;
		}
		return false;
	}


	// Layout: two-character version, eight-character key, then the encrypted payload
	private static String decryptAddress( String address ) {
		// For a 30-character input, version is characters 0 to 1, key is characters 2 to 9 and
		// data is the remaining 20.
		String version = address.substring( 0, 2 );
		String key = address.substring( 2, 10 );
		String data = address.substring( 10 );
		String decrypted = null;
		try {
			// Any other version, or an exception from either cipher, leaves the result null.
			if ( version.equals( "01" ) ) {
				decrypted = new ParamsCipher( key ).decrypt( data );
			} else if ( version.equals( "02" ) ) {
				decrypted = AesCipher.decrypt( key, data );
			}
		} catch( Exception e ) {
			if ( DebugConfig.DEBUG ) {
				e.printStackTrace();
			}
		}
		return decrypted;
	}


	static final String TAG = "ApiRequest";
}
