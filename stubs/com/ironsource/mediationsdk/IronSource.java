// Stand-in for the ironSource SDK class IronSource: no network, never fills.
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

    /** Ad units that init(...) can start. */
    public enum AD_UNIT {
        INTERSTITIAL
    }

    private IronSource() {
    }

    /** The user id: a random UUID made once per process. */
    public static String getAdvertiserId(Activity activity) {
        // Here this is a random UUID made once per process, while the SDK returns the device's
        // advertising id.
        return USER_ID;
    }

    /** Init; nothing to start here. */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    /** Whether an interstitial is ready: never. */
    public static boolean isInterstitialReady() {
        return false;
    }

    /**
     * Loads an interstitial: posts onInterstitialAdLoadFailed(no fill) to the listener set when the
     * post runs.
     */
    public static void loadInterstitial() {
        // Every load fails with no fill, while the SDK loads over the network and may call
        // onInterstitialAdReady.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialAdLoadFailed(new IronSourceError(NO_FILL_ERROR_CODE, "No fill"));
            }
        });
    }

    /** Activity paused. */
    public static void onPause(Activity activity) {
    }

    /** Activity resumed. */
    public static void onResume(Activity activity) {
    }

    /** Sets the interstitial listener. */
    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    /** Sets a metadata value; ignored. */
    public static void setMetaData(String key, String value) {
    }

    /** Sets the user id; ignored. */
    public static void setUserId(String userId) {
    }

    /** Network-state tracking switch; ignored. */
    public static void shouldTrackNetworkState(Activity activity, boolean enabled) {
    }

    /** Shows the interstitial: nothing is loaded, so nothing happens. */
    public static void showInterstitial() {
    }
}
