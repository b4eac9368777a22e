// Stand-in for the IR-protocol encoder IrCommand (outside code that no registry serves): builds
// RC5, RC6 (mode 0) and NEC frames from the protocols' timings.
package com.github.timnew.androidinfrared;

import java.util.ArrayList;
import java.util.List;

/**
 * An encoded IR frame. pattern holds on/off durations in carrier cycles, starting with on (mark) and
 * alternating; adjacent equal levels are merged and a trailing off is dropped.
 */
public class IrCommand {
    /** Carrier frequency in Hz. */
    public int frequency;
    /** Durations in carrier cycles, mark first. */
    public int[] pattern;

    private IrCommand(int frequency, List<Integer> durations) {
        this.frequency = frequency;
        // The frame ends with its last mark; the gap before the next frame is left to the sender.
        int n = durations.size() % 2 == 0 ? durations.size() - 1 : durations.size();
        pattern = new int[n];
        for (int i = 0; i < n; i++) {
            pattern[i] = durations.get(i);
        }
    }

    /** Appends one level; even indexes are marks. A leading space is dropped, equal levels merge. */
    private static void add(List<Integer> out, boolean mark, int cycles) {
        int last = out.size() - 1;
        if (out.isEmpty() && !mark) {
            return;
        }
        if (!out.isEmpty() && (last % 2 == 0) == mark) {
            out.set(last, out.get(last) + cycles);
        } else {
            out.add(cycles);
        }
    }

    private static int cycles(double micros, int frequency) {
        return (int) Math.round(micros * frequency / 1_000_000.0);
    }

    /** RC5. */
    public static class RC5 {
        /**
         * Encodes an RC5 frame: start 1, field, toggle 0, 5 address and 6 command bits, MSB first.
         * code = (address << 6) | command; bit 11 of code is command bit 6 (sent as the inverted
         * field bit), so commands 64..127 are code | 0x800. Half bit 889 us; a 1 is space then
         * mark, a 0 mark then space.
         */
        public static IrCommand buildRC5(int frequency, int code) {
            int half = cycles(889, frequency);
            int field = ((code >> 11) & 1) ^ 1;
            int frame = (1 << 13) | (field << 12) | (code & 0x7FF);
            List<Integer> out = new ArrayList<>();
            for (int i = 13; i >= 0; i--) {
                boolean one = ((frame >> i) & 1) == 1;
                add(out, !one, half);
                add(out, one, half);
            }
            return new IrCommand(frequency, out);
        }
    }

    /** RC6 mode 0. */
    public static class RC6 {
        /**
         * Encodes an RC6 mode 0 frame: leader mark 6T, space 2T, start 1, mode 000, toggle 0 of
         * double width, then 16 bits of code = (address << 8) | command, MSB first. T = 444 us;
         * a 1 is mark then space, a 0 space then mark.
         */
        public static IrCommand buildRC6(int frequency, int code) {
            int t = cycles(444, frequency);
            List<Integer> out = new ArrayList<>();
            add(out, true, 6 * t);
            add(out, false, 2 * t);
            bit(out, 1, t);
            for (int i = 0; i < 3; i++) {
                bit(out, 0, t);
            }
            bit(out, 0, 2 * t);
            for (int i = 15; i >= 0; i--) {
                bit(out, (code >> i) & 1, t);
            }
            return new IrCommand(frequency, out);
        }

        private static void bit(List<Integer> out, int value, int half) {
            add(out, value == 1, half);
            add(out, value != 1, half);
        }
    }

    /** NEC. */
    public static class NEC {
        /**
         * Encodes an NEC frame at 38 kHz: leader mark 9 ms, space 4.5 ms, then the low `bits`
         * bits of code LSB first (562.5 us mark, then 562.5 us space for 0 or 1687.5 us for 1),
         * then a 562.5 us stop mark.
         */
        public static IrCommand buildNEC(int bits, int code) {
            int frequency = 38000;
            int mark = cycles(562.5, frequency);
            List<Integer> out = new ArrayList<>();
            add(out, true, cycles(9000, frequency));
            add(out, false, cycles(4500, frequency));
            for (int i = 0; i < bits; i++) {
                add(out, true, mark);
                add(out, false, cycles(((code >>> i) & 1) == 1 ? 1687.5 : 562.5, frequency));
            }
            add(out, true, mark);
            return new IrCommand(frequency, out);
        }
    }
}
