/*
 * Holds a version-check result: the next version, a URL and the latest and force flags.
 * buildProperties pairs each private key with an accessor for one field under a VersionDescriptor,
 * whose factory supplies the empty VersionInfo. checkResource sends the local version as a GET to
 * version/checkresource and reports back through a VersionCheckCallbackAdapter.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.Property;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.HashMap;

/**
 * Version-check result, filled field by field through the descriptor from buildProperties.
 */
public class VersionInfo extends Property {

    /**
     * Register name; buildProperties gives the descriptor the same name, so keep them equal.
     */
    public static final String VERSION_NAME = "Version";
    public String nextVersion;
    public String url;
    public boolean latest;
    public boolean force;
    
    private static final String NEXT_VERSION_KEY = "next_version";
    private static final String URL_KEY = "url";
    private static final String IS_LATEST_KEY = "is_latest";
    private static final String IS_FORCE_KEY = "is_force";

    private static final long serialVersionUID = 6129430871545492866L;

    @Override
    public String getRegisterName() {
        return VERSION_NAME;
    }
    
    /**
     * 请求资源包的版本。
     * @param version
     *        当前本地的版本号
     * @param callback
     *        回调函数，请求失败时调用其 onFail
     */
    private static void checkResource(String version,
            final VersionCheckCallback callback) {
        // The local version is the only request parameter, and a null version is put into the map
        // as it is.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("version", version);
        // The adapter turns a successful response into onChecked without passing on the response
        // object, so the caller learns only that the check finished.
        HttpClient2.request("GET", "version/checkresource",
                parameters, 257, 130,
                new VersionCheckCallbackAdapter(callback));
    }

    public interface VersionCheckListener extends ResponseCallback {
        /**
         * 资源检测 成功回调函数
         */
        void onChecked();
    }

    /**
     * Like VersionCheckListener, this adds onChecked to ResponseCallback; this interface is the
     * one checkResource accepts and the adapter wraps.
     */
    public interface VersionCheckCallback extends ResponseCallback {
        void onChecked();
    }

    
    /**
     * Because the keys are private, only this method ties next_version, url, is_latest and
     * is_force to fields; each call builds a new descriptor with new accessors.
     */
    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor dptor = new VersionDescriptor(VersionInfo.class,VERSION_NAME);
        HashMap<String, PropertyAccessor> props = dptor.properties;
        props.put(NEXT_VERSION_KEY, new NextVersionProperty(NEXT_VERSION_KEY));
        props.put(URL_KEY, new UrlProperty2(URL_KEY));
        props.put(IS_LATEST_KEY, new IsLatestProperty(IS_LATEST_KEY));
        props.put(IS_FORCE_KEY, new IsForceProperty(IS_FORCE_KEY));
        return dptor;
    }

}
