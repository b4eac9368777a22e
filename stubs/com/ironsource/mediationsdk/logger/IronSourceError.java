// Stand-in for the ironSource SDK class IronSourceError: a code and a message.
package com.ironsource.mediationsdk.logger;

/** An ironSource error with a code and a message. */
public class IronSourceError {
    /**
     * The SDK class offers getErrorCode() and getErrorMessage() instead.
     */
    public final int code;
    public final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
