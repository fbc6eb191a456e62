/*
 * Wraps an HttpRequester in a process-wide singleton that performs GET and POST calls and turns
 * each HttpResponse into a String. Every request method gets a response from the requester, reads
 * the entity body through readBytes or readString, closes the stream in a finally block and logs
 * the outcome. doGetHttpResp, doPostHttpResp and doPostHeadshotHttpResp return the body or null
 * and swallow failures. doGetVerifyBitmap and doGetLoginInfo instead pass a numeric code, a
 * message and the result to JsonUtil.buildCallbackJson. doGetHttpResp and doGetLoginInfo hand
 * cookies to CookieUtils only after a 200 status.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpAgentImpl implements HttpAgent {
    private static String TAG = "HttpImageAgentImpl";

    /**
     * Performs every network call of this class; it is built once, with the context and proxy host
     * of the first getInstance call.
     */
    private HttpRequester httpRequester;
    private static HttpAgent instance;

    /**
     * Used only by the two callback methods, to ask DisplayUtils.isApnWap whether code 5 and the
     * WAP hint should be reported.
     */
    private Context context;

    private HttpAgentImpl(Context context, String proxyHost) {
        httpRequester = new HttpRequester(context, proxyHost);
        this.context = context;
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot build
     * two. The context and proxyHost of later calls are ignored once the instance exists.
     */
    public synchronized static HttpAgent getInstance(Context context, String proxyHost) {
        if (instance == null) {
            instance = new HttpAgentImpl(context, proxyHost);
        }
        return instance;
    }

    /**
     * Drains the stream into a byte array in 1024-byte chunks; for example, a 2500-byte body
     * arrives as 1024 + 1024 + 452 bytes. On an IOException the bytes read so far are returned, so
     * a failed read can yield a truncated or empty array rather than an exception.
     */
    private static byte[] readBytes(InputStream is) {
        ByteArrayBuffer baf = new ByteArrayBuffer(0);
        byte[] b = new byte[1024];
        int len = 0;
        try {
            // read returns -1 at end of stream, which ends the loop; a full 1024-byte buffer never
            // makes it return 0.
            while ((len = is.read(b)) > 0) {
                baf.append(b, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baf.toByteArray();
    }

    /**
     * Decodes with the platform default charset, unlike the UTF-8 byte path, and joins lines with
     * a carriage return. For example, the body "a\nb\n" becomes "a\rb", with the final line break
     * dropped. IOExceptions propagate to the caller.
     */
    private static String readString(InputStream stream) throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            StringBuilder responseData = new StringBuilder();

            while ((line = reader.readLine()) != null) {
                if (responseData.length() != 0)
                    responseData.append('\r');
                responseData.append(line);
            }

            return responseData.toString();
        } finally {
            // Closing the reader also closes the wrapped stream, so the caller's own close in its
            // finally block runs on an already closed stream.
            if (reader != null)
                reader.close();
        }
    }

    @Override
    public final String doGetHttpResp(String ready2Url) {
        String returnResult = null;
        InputStream is = null;
        try {
            HttpResponse resp = httpRequester.get(ready2Url);
            if (null == resp) {
                returnResult = null;
            } else {
                // The status only decides whether cookies are saved; the body is read and returned
                // for any status, so error pages come back as ordinary text.
                int st = resp.getStatusLine().getStatusCode();
                PluginLog.debug(TAG, "st --> " + st);
                if (st == 200)
                    CookieUtils.saveCookieFromResponse(resp);
                HttpEntity entity = resp.getEntity();
                is = entity.getContent();
                returnResult = new String(readBytes(is), "UTF-8");
            }
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        PluginLog.debug(TAG, "doGetHttpResp result --> " + returnResult
                + " " + ready2Url);

        return returnResult;
    }

    @Override
    public final String doGetVerifyBitmap(String ready2Url, String vt_guid) {
        String returnResult = null;
        InputStream is = null;
        String msg = "";
        int code = 0;
        try {
            HttpResponse resp = httpRequester
                    .get("vt_guid", vt_guid, ready2Url);
            if (null == resp) {
                returnResult = null;
            } else {
                int st = resp.getStatusLine().getStatusCode();
                PluginLog.debug(TAG, "st --> " + st);
                // On 200 the result is a JSON object with an optional "sc" field, the first "sc"
                // response header, and a "bitmap" field holding the Base64 text of the whole body.
                if (st == 200) {
                    JSONObject returnJson = new JSONObject();
                    Header[] sc = resp.getHeaders("sc");
                    if (sc.length > 0)
                        returnJson.put("sc", sc[0].getValue());

                    HttpEntity entity = resp.getEntity();
                    is = entity.getContent();
                    returnJson.put("bitmap",
                            Base64.encodeToString(readBytes(is)));
                    returnResult = returnJson.toString();
                } else {
                    // Non-200 statuses give a null result with code 0 and an empty message.
                    returnResult = null;
                }
            }
        } catch (SSLHandshakeException e) {
            // Error codes: 3 for SSL handshake, 2 for other I/O, 4 for timeout; 0 means no error.
            // The SSL catch must come before IOException because it is a subclass.
            e.printStackTrace();
            code = 3;
            msg = StringResolver.getString(ResourceIds.ssl_exception);
        } catch (JSONException e) {
            // A JSON failure keeps code 0, so the caller sees a null result with no error code.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            code = 2;
            msg = StringResolver.getString(ResourceIds.io_exception);
        } catch (TimeoutException e) {
            e.printStackTrace();
            code = 4;
            msg = StringResolver.getString(ResourceIds.time_out);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs even after a successful request, so on a WAP APN code 5 and its hint always
            // replace any earlier code and message.
            if (DisplayUtils.isApnWap(context)) {
                code = 5;
                msg = StringResolver.getString(ResourceIds.apn_wap_tips);
            }
        }
        PluginLog.debug(TAG, "doGetVerifyBitmap result --> " + returnResult);
        return JsonUtil.buildCallbackJson(code, msg, returnResult);
    }

    @Override
    public final String doPostHttpResp(ArrayList postParams, String ready2Url) {
        String returnResult = null;
        InputStream is = null;
        try {
            HttpResponse resp = httpRequester.post(postParams, ready2Url);
            if (null == resp) {
                returnResult = null;
            } else {
                // No status check here: the body of any response, including errors, is decoded as
                // UTF-8 and returned.
                HttpEntity entity = resp.getEntity();
                is = entity.getContent();
                returnResult = new String(readBytes(is), "UTF-8");
            }
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        PluginLog.debug(TAG, "doPostHttpResp result --> " + returnResult + " "
                + ready2Url);

        return returnResult;
    }

    @Override
    public final String doGetLoginInfo(ArrayList params, String url, int loginType) {
        // Starts as an empty string rather than null, so unhandled statuses and early failures
        // still pass "" to the callback JSON.
        String returnResult = "";
        InputStream is = null;
        int code = 0;
        String msg = "";
        PluginLog.debug(TAG, "--> into doGetLoginInfo");
        try {
            HttpResponse resp = httpRequester.get(params, url);
            if (null == resp) {
                returnResult = "";
                code = 0;
                msg = "";
            } else {
                int st = resp.getStatusLine().getStatusCode();
                PluginLog.debug(TAG, "st = " + st);
                // For loginType 2 a redirect carries the result in the Location URL. For example,
                // ".../cb?code=abc123&state=s_1" yields {"code":"abc123","state":"s_1"}.
                if (st == 302 && loginType == 2) {
                    JSONObject returnJson = new JSONObject();
                    // A 302 without a Location header makes getFirstHeader return null. The
                    // resulting exception falls through to the generic catch and gives code -1.
                    String value = resp.getFirstHeader("Location").getValue();
                    String code_p = "[?&]code=([0-9a-zA-Z]*)";
                    Pattern pattern = Pattern.compile(code_p);
                    String state_p = "[?&]state=([0-9a-zA-Z_]*)";
                    Pattern pattern1 = Pattern.compile(state_p);
                    Matcher codeMatcher = pattern.matcher(value);
                    Matcher stateMatcher = pattern1.matcher(value);
                    String code1 = "", state1 = "";
                    // Each loop keeps the last match, so a repeated parameter takes its final
                    // value. The character class stops at the first other character, so
                    // "code=ab-c" yields "ab"; a missing parameter stays "".
                    while (codeMatcher.find()) {
                        code1 = codeMatcher.group(1);
                    }
                    while (stateMatcher.find()) {
                        state1 = stateMatcher.group(1);
                    }
                    returnJson.put("code", code1);
                    returnJson.put("state", state1);
                    returnResult = returnJson.toString();
                } else if (st == 302 && loginType == 3) {
                    JSONObject returnJson = new JSONObject();
                    String value = resp.getFirstHeader("Location").getValue();
                    // For loginType 3 the token may follow '?' or '#', as in a URL fragment, yet
                    // it is stored under the same "code" key as the loginType 2 value.
                    String code_p = "[?#]access_token=([0-9a-zA-Z]*)";
                    Pattern pattern = Pattern.compile(code_p);
                    String state_p = "[?&]state=([0-9a-zA-Z_]*)";
                    Pattern pattern1 = Pattern.compile(state_p);
                    Matcher codeMatcher = pattern.matcher(value);
                    Matcher stateMatcher = pattern1.matcher(value);
                    String code1 = "", state1 = "";
                    while (codeMatcher.find()) {
                        code1 = codeMatcher.group(1);
                    }
                    while (stateMatcher.find()) {
                        state1 = stateMatcher.group(1);
                    }
                    returnJson.put("code", code1);
                    returnJson.put("state", state1);
                    returnResult = returnJson.toString();
                } else if (st == 401 && loginType == 2) {
                    // A 401 for loginType 2 returns the error body as the result, still with code
                    // 0.
                    HttpEntity entity = resp.getEntity();
                    is = entity.getContent();
                    returnResult = new String(readBytes(is), "UTF-8");
                } else if (st == 200) {// 在200 的时候需要保存cookie
                    HttpEntity entity = resp.getEntity();
                    is = entity.getContent();
                    returnResult = new String(readBytes(is), "UTF-8");
                    CookieUtils.saveCookieFromResponse(resp);
                } else {
                    // Any other status, including a 302 for other login types, gives an empty
                    // result with code 0.
                    returnResult = "";
                }
            }
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            code = 3;
            msg = StringResolver.getString(ResourceIds.ssl_exception);
        } catch (IOException e) {
            e.printStackTrace();
            code = 2;
            msg = StringResolver.getString(ResourceIds.io_exception);
        } catch (TimeoutException e) {
            e.printStackTrace();
            code = 4;
            msg = StringResolver.getString(ResourceIds.time_out);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            code = -1;
            msg = "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (DisplayUtils.isApnWap(context)) {
                code = 5;
                msg = StringResolver.getString(ResourceIds.apn_wap_tips);
            }
        }

        PluginLog.debug(TAG, "doGetLoginInfo result --> " + returnResult);

        return JsonUtil.buildCallbackJson(code, msg, returnResult);
    }

    @Override
    public final String doPostHeadshotHttpResp(String ready2Url, String src) {
        String returnResult = null;
        InputStream is = null;
        try {
            HttpResponse resp = httpRequester.post(ready2Url, src);
            // Only a 200 response is read; a null response or any other status gives null.
            if (null == resp || resp.getStatusLine().getStatusCode() != 200) {
                returnResult = null;
            } else {
                HttpEntity entity = resp.getEntity();
                is = entity.getContent();
                // Read line by line rather than as UTF-8 bytes, so line breaks in the body arrive
                // as single carriage returns.
                returnResult = readString(is);
            }
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        PluginLog.debug(TAG, "doPostHeadshotHttpResp result --> " + returnResult + " "
                + ready2Url);

        return returnResult;
    }

}
