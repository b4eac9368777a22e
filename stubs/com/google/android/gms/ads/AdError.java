// Stand-in for the Google Mobile Ads SDK class AdError: a code and a message.
package com.google.android.gms.ads;

/** An ad error with a code and a message. */
public class AdError {
    /**
     * The SDK class offers getCode() and getMessage() instead.
     */
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
