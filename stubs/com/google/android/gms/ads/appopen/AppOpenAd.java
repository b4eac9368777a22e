// Stand-in for the Google Mobile Ads SDK class AppOpenAd: no network, never fills.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** An app-open ad; loads always fail with "no fill", so no instance is ever made. */
public class AppOpenAd {

    private AppOpenAd() {
    }

    /** Posts onAppOpenAdFailedToLoad to the callback. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        // This always fails with no fill, so onAppOpenAdLoaded is never called; the SDK loads over
        // the network.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAppOpenAdFailedToLoad(LoadAdError.noFill()));
    }

    public void show(Activity activity, FullScreenContentCallback callback) {
    }

    /** Result of a load; each method does nothing unless overridden. */
    public abstract static class AppOpenAdLoadCallback {

        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError error) {
        }
    }
}
