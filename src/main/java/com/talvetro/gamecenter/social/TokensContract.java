/*
 * Names the tokens table and its two columns as SkynetDatabaseHelper creates them, plus a content
 * URI and the directory and single-item MIME types for that table.
 */
package com.talvetro.gamecenter.social;

import android.net.Uri;

public final class TokensContract {

    public static final String TABLE_NAME = "tokens";
    public static final String COLUMN_ACCESS_TOKEN = "access_token";
    public static final String COLUMN_TOKEN_SECRET = "token_secret";

    public static final Uri CONTENT_URI = Uri.parse("content://com.talvetro.gamecenter.provider/tokens");

    public static final String TYPE_DIR = "vnd.android.cursor.dir/vnd.dgc.tokens";
    public static final String TYPE_ITEM = "vnd.android.cursor.item/vnd.dgc.tokens";

    /**
     * Private, so this holder of constants cannot be instantiated.
     */
    private TokensContract() {
    }
}
