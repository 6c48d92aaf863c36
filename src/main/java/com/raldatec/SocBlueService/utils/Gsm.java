/*
 * Loads the native socgsm library when the class initializes and exposes its init, encode and
 * decode functions, which convert between short arrays and byte arrays.
 */
package com.raldatec.SocBlueService.utils;

import com.tornenex.teleza.core.Logger;

public class Gsm {
    static {
        try {
            System.loadLibrary("socgsm");
        } catch (Throwable t) {
            // A load failure is only logged, so the class still initializes and the native methods
            // stay declared.
            Logger.logError(t);
        }
    }

    public static native int init();
    public static native int encode(short[] in_pcm, byte[] out_amr);
    public static native int decode(byte[] in_amr, short[] out_pcm);
}
