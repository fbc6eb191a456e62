/*
 * Compares entries by key with String.compareTo, so a sort gives case-sensitive ascending names;
 * values are ignored and a null key throws.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders request parameters by name, the order the login URLs are signed in.
 */
public final class ParamSorter implements Comparator<Map.Entry<String, String>> {

    @Override
    public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
        return a.getKey().compareTo(b.getKey());
    }
}
