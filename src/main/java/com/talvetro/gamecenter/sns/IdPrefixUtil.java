/*
 * Static helpers that add and remove an id prefix. applyPrefix leaves type-1 ids unchanged and
 * puts "qid" in front of type-2 ids that lack it. stripPrefix removes the first entry of PREFIXES
 * that the id starts with.
 */
package com.talvetro.gamecenter.sns;

public final class IdPrefixUtil {
    private final static int MODE_NONE = 1;
    private final static int MODE_PREFIXED = 2;

    private static final String[] PREFIXES = { "qid", "" };

    private IdPrefixUtil() {
    }

    /**
     * 给id添加前缀
     * 
     * @param type 前缀类型
     */
    public static String applyPrefix(String shortId, int type) {
        String result = "";
        switch (type) {
        case MODE_NONE:
            result = shortId;
            break;
        // For example "123" becomes "qid123" and "qid123" is returned as is; any type other than 1
        // or 2 yields an empty string, and a null shortId throws here.
        case MODE_PREFIXED:
            String tmp = shortId;
            if (!shortId.startsWith(PREFIXES[0])) {
                tmp = result += PREFIXES[0] + shortId;
            }
            result = tmp;
            break;
        default:
            result = "";
            break;
        }

        return result;

    }

    /**
     * 去除id中的前缀
     */
    public static String stripPrefix(String longId) {
        String result = "";
        // Order matters: "qid" is tried first, so "qid123" yields "123".
        for (String prefix : PREFIXES) {
            if (longId.startsWith(prefix)) {
                result = longId.substring(prefix.length());
                break;
            }
        }
        return result;
    }
}
