// Stand-in for the ironSource SDK class IronSource, under its obfuscated member names: no network, never fills.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.UUID;

/** The ironSource entry point; interstitial loads always fail with "no fill". */
public class IronSource {
    /** Code of the "no fill" answer, the only one the stand-in gives. */
    public static final int NO_FILL_ERROR_CODE = 509;

    private static final String USER_ID = UUID.randomUUID().toString();
    private static InterstitialListener listener;

    /** Ad units that b(...) can start. */
    public enum AD_UNIT {
        INTERSTITIAL
    }

    private IronSource() {
    }

    /** The user id: a random UUID made once per process. */
    public static String a(Activity activity) {
        return USER_ID;
    }

    /** Init; nothing to start here. */
    public static void b(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    /** Whether an interstitial is ready: never. */
    public static boolean c() {
        return false;
    }

    /** Loads an interstitial: posts a(no fill) to the listener set when the post runs. */
    public static void d() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(new IronSourceError(NO_FILL_ERROR_CODE, "No fill"));
            }
        });
    }

    /** Activity paused. */
    public static void e(Activity activity) {
    }

    /** Activity resumed. */
    public static void f(Activity activity) {
    }

    /** Sets the interstitial listener. */
    public static void g(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        g(interstitialListener);
    }

    /** Sets a metadata value; ignored. */
    public static void h(String key, String value) {
    }

    /** Sets the user id; ignored. */
    public static void i(String userId) {
    }

    /** Network-state tracking switch; ignored. */
    public static void j(Activity activity, boolean enabled) {
    }

    /** Shows the interstitial: nothing is loaded, so nothing happens. */
    public static void k() {
    }
}
