// Stand-in for the IR-transmitter library's frame adapter PatternAdapter (outside code that no
// registry serves).
package com.obd.infrared.patterns;

import com.obd.infrared.log.Logger;
import com.obd.infrared.transmit.TransmitInfo;
import com.obd.infrared.transmit.TransmitterType;

/**
 * Converts frames to microseconds for the transmitter.
 */
public class PatternAdapter {

    /** The logger and transmitter type are taken as the library does; the conversion needs neither. */
    public PatternAdapter(Logger logger, TransmitterType type) {
    }

    /**
     * Returns the frame in microseconds: each Cycles duration becomes
     * round(cycles * 1,000,000 / frequency). An Intervals frame keeps its durations.
     */
    public TransmitInfo createTransmitInfo(PatternConverter frame) {
        if (frame.type == PatternType.Intervals) {
            return new TransmitInfo(frame.frequency, frame.pattern);
        }
        int[] us = new int[frame.pattern.length];
        for (int i = 0; i < us.length; i++) {
            us[i] = (int) Math.round(frame.pattern[i] * 1_000_000.0 / frame.frequency);
        }
        return new TransmitInfo(frame.frequency, us);
    }
}
