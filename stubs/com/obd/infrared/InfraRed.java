// Stand-in for the IR-transmitter library's entry class InfraRed (outside code that no registry
// serves). It hands frames on to Android's own android.hardware.ConsumerIrManager.
package com.obd.infrared;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import com.obd.infrared.log.Logger;
import com.obd.infrared.transmit.TransmitInfo;
import com.obd.infrared.transmit.TransmitterType;

/**
 * IR transmitter over ConsumerIrManager. Without an emitter it only logs; it never throws for that.
 */
public class InfraRed {
    private final Context context;
    private final Logger logger;
    private TransmitterType type = TransmitterType.Undefined;
    /** The emitter while started, else null. */
    private ConsumerIrManager emitter;

    public InfraRed(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }

    /** Detects the transmitter type: Actual when the device has an IR emitter. */
    public TransmitterType detect() {
        return findEmitter() != null ? TransmitterType.Actual : TransmitterType.Undefined;
    }

    /** Makes the transmitter for the given type and starts it. */
    public void createTransmitter(TransmitterType type) {
        this.type = type;
        start();
    }

    /** Starts the transmitter made by createTransmitter(type). */
    public void start() {
        emitter = type == TransmitterType.Actual ? findEmitter() : null;
        if (emitter == null) {
            logger.warning("No IR emitter");
        }
    }

    /** Stops the transmitter; frames are not sent until start() runs again. */
    public void stop() {
        emitter = null;
    }

    /** Transmits a frame in microseconds, as PatternAdapter.createTransmitInfo returns it. */
    public void transmit(TransmitInfo frame) {
        if (emitter == null) {
            logger.warning("No IR emitter");
            return;
        }
        try {
            emitter.transmit(frame.frequency, frame.pattern);
            logger.log("Sent " + frame.pattern.length + " durations at " + frame.frequency + " Hz");
        } catch (RuntimeException e) {
            logger.error("Transmit failed", e);
        }
    }

    private ConsumerIrManager findEmitter() {
        ConsumerIrManager manager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        return manager != null && manager.hasIrEmitter() ? manager : null;
    }
}
