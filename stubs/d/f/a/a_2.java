// Stand-in for the IR-transmitter library's entry class d.f.a.a_2 (outside code that no registry
// serves). It hands frames on to Android's own android.hardware.ConsumerIrManager.
package d.f.a;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import d.f.a.d.c_2;
import d.f.a.d.d_2;

/**
 * IR transmitter over ConsumerIrManager. Without an emitter it only logs; it never throws for that.
 */
public class a_2 {
    private final Context context;
    private final d.f.a.c.a_2 logger;
    private d.f.a.e.c_2 type = d.f.a.e.c_2.Undefined;
    /** The emitter while started, else null. */
    private ConsumerIrManager emitter;

    public a_2(Context context, d.f.a.c.a_2 logger) {
        this.context = context;
        this.logger = logger;
    }

    /** Detects the transmitter type: Actual when the device has an IR emitter. */
    public d.f.a.e.c_2 b() {
        return findEmitter() != null ? d.f.a.e.c_2.Actual : d.f.a.e.c_2.Undefined;
    }

    /** Makes the transmitter for the given type and starts it. */
    public void a(d.f.a.e.c_2 type) {
        this.type = type;
        c();
    }

    /** Starts the transmitter made by a(type). */
    public void c() {
        emitter = type == d.f.a.e.c_2.Actual ? findEmitter() : null;
        if (emitter == null) {
            logger.c("No IR emitter");
        }
    }

    /** Stops the transmitter; frames are not sent until c() starts it again. */
    public void d() {
        emitter = null;
    }

    /** Transmits a Microseconds frame, as d.f.a.d.a_2.d returns it. */
    public void e(c_2 frame) {
        if (emitter == null) {
            logger.c("No IR emitter");
            return;
        }
        if (frame.type != d_2.Microseconds) {
            logger.c("Frame is not in microseconds");
            return;
        }
        try {
            emitter.transmit(frame.frequency, frame.pattern);
            logger.b("Sent " + frame.pattern.length + " durations at " + frame.frequency + " Hz");
        } catch (RuntimeException e) {
            logger.a("Transmit failed", e);
        }
    }

    private ConsumerIrManager findEmitter() {
        ConsumerIrManager manager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        return manager != null && manager.hasIrEmitter() ? manager : null;
    }
}
