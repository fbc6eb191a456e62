/*
 * An immutable name/value pair that implements the Apache HTTP NameValuePair interface, so
 * parameters can go to code that takes that type.
 */
package com.qihoo.gamecenter.sdk.plugin;

import org.apache.http.NameValuePair;

/**
 * A request parameter.
 */
public class NameValuePair2 implements NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Writes name=value with no URL encoding; a null part prints as "null".
        return name + "=" + value;
    }
}
