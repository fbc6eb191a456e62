package com.qihoo.gamecenter.sdk.plugin;

/**
 * Base class for encoders and decoders.
 */
abstract class Base64Coder {
    /** May be an overestimate. */
    public byte[] output;

    /** Number of bytes of output actually written. */
    public int outputPos;
}
