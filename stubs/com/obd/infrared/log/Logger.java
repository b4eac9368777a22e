// Stand-in for the IR-transmitter library's logger Logger (outside code that no registry serves).
package com.obd.infrared.log;

/**
 * Receives the IR library's messages; callers subclass it.
 */
public abstract class Logger {
    /** Tag given by the caller, for the subclass to use. */
    protected final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /** An error, with its exception. */
    public abstract void error(String message, Exception e);

    /** An informational message. */
    public abstract void log(String message);

    /** A warning. */
    public abstract void warning(String message);
}
