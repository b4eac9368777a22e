// Stand-in for the IR-transmitter library's transmitter type d.f.a.e.c_2 (outside code that no
// registry serves).
package d.f.a.e;

/**
 * Transmitter type: the device's own IR emitter, or none.
 */
public enum c_2 {
    /** android.hardware.ConsumerIrManager with an emitter. */
    Actual,
    /** No emitter found. */
    Undefined
}
