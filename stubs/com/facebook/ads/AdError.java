// Stand-in for the Facebook Audience Network class AdError: a code and a message.
package com.facebook.ads;

/** An ad error with a code and a message. */
public class AdError {
    /** Code of the "no fill" answer, the only one the stand-ins give. */
    public static final int NO_FILL_ERROR_CODE = 1001;

    /**
     * The SDK class offers getErrorCode() and getErrorMessage() instead.
     */
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error every stand-in load ends with. */
    static AdError noFill() {
        return new AdError(NO_FILL_ERROR_CODE, "No fill");
    }
}
