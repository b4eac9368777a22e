// Stand-in for the Google Mobile Ads SDK class LoadAdError: the error of a failed load.
package com.google.android.gms.ads;

/** The error passed when a load fails. */
public class LoadAdError extends AdError {
    /** Code of the "no fill" answer, the only one the stand-ins give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The error every stand-in load ends with. */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill");
    }
}
