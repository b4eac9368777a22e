// Stand-in for the IR-transmitter library's pattern unit PatternType (outside code that no
// registry serves).
package com.obd.infrared.patterns;

/**
 * Unit of a frame's on/off durations.
 */
public enum PatternType {
    /** Carrier cycles. */
    Cycles,
    /** Microseconds, what ConsumerIrManager.transmit takes. */
    Intervals
}
