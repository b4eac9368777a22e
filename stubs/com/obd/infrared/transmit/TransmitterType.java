// Stand-in for the IR-transmitter library's transmitter type TransmitterType (outside code that no
// registry serves).
package com.obd.infrared.transmit;

/**
 * Transmitter type: the device's own IR emitter, or none.
 */
public enum TransmitterType {
    /** android.hardware.ConsumerIrManager with an emitter. */
    Actual,
    /** No emitter found. */
    Undefined
}
