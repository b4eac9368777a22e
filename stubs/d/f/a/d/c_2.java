// Stand-in for the IR-transmitter library's frame d.f.a.d.c_2 (outside code that no registry
// serves).
package d.f.a.d;

/**
 * One IR frame: alternating on/off durations, starting with on, at a carrier frequency.
 */
public class c_2 {
    public final d_2 type;
    /** Carrier frequency in Hz. */
    public final int frequency;
    public final int[] pattern;

    public c_2(d_2 type, int frequency, int[] pattern) {
        this.type = type;
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
