// Stand-in for the IR-transmitter library's frame PatternConverter (outside code that no registry
// serves).
package com.obd.infrared.patterns;

/**
 * One IR frame: alternating on/off durations, starting with on, at a carrier frequency.
 */
public class PatternConverter {
    public final PatternType type;
    /** Carrier frequency in Hz. */
    public final int frequency;
    public final int[] pattern;

    public PatternConverter(PatternType type, int frequency, int[] pattern) {
        this.type = type;
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
