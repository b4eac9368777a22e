/*
 * Runs the real launch through AppStart and checks, in order, the process lifecycle's ON_START,
 * the ad settings the splash writes over stale ones, and the timed hand-over to the menu.
 */
package com.jn.screenmirroring.screencast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch: application, splash and the hand-over to the menu. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The splash stores the ad settings and, with no app-open ad, opens the menu after the 3.5 s window. */
    @Test
    public void splashStoresAdSettingsAndHandsOverToMenuAfterWindow() throws Exception {
        // Settings left by an earlier run, which the splash must overwrite.
        AdPreferences old = AdPreferences.from(RuntimeEnvironment.getApplication());
        old.setAmAppOpenId("old");
        old.setAmInterstitialId("old");
        old.setAmBanId("old");
        old.setInterstitialNetwork(AdPreferences.AdNetwork.FAN);
        old.setBannerNetwork(AdPreferences.AdNetwork.ISMED);
        // An array so the lambda below can record the time.
        long[] onStart = {0};
        // Registered before launch so it sees the process's first ON_START.
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                onStart[0] = System.currentTimeMillis();
            }
        });

        Activity splash = AppStart.launch();
        assertTrue(splash instanceof EActivity);
        assertTrue("no ON_START from the process lifecycle", onStart[0] > 0);
        AdPreferences prefs = AdPreferences.from(splash);
        // Every value set above is replaced: the ids by the splash's own and both networks back to
        // AM.
        assertEquals("YOUR_APP_OPEN_AD_UNIT_ID", prefs.getAppOpenId());
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", prefs.getInterstitialId());
        assertEquals("YOUR_BANNER_AD_UNIT_ID", prefs.getBanId());
        assertEquals(AdPreferences.AdNetwork.AM, prefs.getInterstitialNetwork());
        assertEquals(AdPreferences.AdNetwork.AM, prefs.getBannerNetwork());

        // Only AppOpenManager's ON_START poll (splash current, no ad) starts the menu.
        Activity menu = AppStart.next(splash, 10000);
        // Measured from ON_START, the moment the waiting window is taken to open.
        long waited = System.currentTimeMillis() - onStart[0];
        assertNotNull("menu never opened", menu);
        assertTrue(menu instanceof BMenuActivity);
        // The splash finishes itself when it hands over.
        assertTrue(splash.isFinishing());
        // 3400 rather than 3500 leaves 100 ms of slack for timer and polling jitter.
        assertTrue("handed over " + waited + " ms after ON_START", waited >= 3400);
    }
}
