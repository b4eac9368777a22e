// Stand-in for the IR-transmitter library's pattern unit d.f.a.d.d_2 (outside code that no
// registry serves).
package d.f.a.d;

/**
 * Unit of a frame's on/off durations.
 */
public enum d_2 {
    /** Carrier cycles. */
    Cycles,
    /** Microseconds, what ConsumerIrManager.transmit takes. */
    Microseconds
}
