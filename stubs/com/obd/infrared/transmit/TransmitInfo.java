// Stand-in for the IR-transmitter library's frame TransmitInfo (outside code that no registry
// serves).
package com.obd.infrared.transmit;

/**
 * One frame as the transmitter sends it: on/off durations in microseconds, starting with on, at a
 * carrier frequency.
 */
public class TransmitInfo {
    /** Carrier frequency in Hz. */
    public final int frequency;
    public final int[] pattern;

    public TransmitInfo(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
