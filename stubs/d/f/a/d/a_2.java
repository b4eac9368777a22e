// Stand-in for the IR-transmitter library's frame converter d.f.a.d.a_2 (outside code that no
// registry serves).
package d.f.a.d;

/**
 * Converts frames to microseconds for the transmitter.
 */
public class a_2 {

    /** The logger and transmitter type are taken as the library does; the conversion needs neither. */
    public a_2(d.f.a.c.a_2 logger, d.f.a.e.c_2 type) {
    }

    /**
     * Returns the frame in microseconds: each Cycles duration becomes
     * round(cycles * 1,000,000 / frequency). A Microseconds frame is returned as it is.
     */
    public c_2 d(c_2 frame) {
        if (frame.type == d_2.Microseconds) {
            return frame;
        }
        int[] us = new int[frame.pattern.length];
        for (int i = 0; i < us.length; i++) {
            us[i] = (int) Math.round(frame.pattern[i] * 1_000_000.0 / frame.frequency);
        }
        return new c_2(d_2.Microseconds, frame.frequency, us);
    }
}
