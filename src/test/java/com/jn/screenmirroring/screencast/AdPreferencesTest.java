/*
 * Checks AdPreferences against the raw SharedPreferences it writes: defaults on an empty store,
 * the mapping from stored integer codes to networks, and the mapping back on write.
 */
package com.jn.screenmirroring.screencast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.jn.screenmirroring.screencast.AdPreferences.AdNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored ad settings every screen reads. */
@RunWith(RobolectricTestRunner.class)
public class AdPreferencesTest {

    /** Network codes 0 FAN, 1 AM, 2 ISMED (missing or unknown: AM); ids fall back to the string resources. */
    @Test
    public void networkCodesAndIdFallbacks() {
        Application app = RuntimeEnvironment.getApplication();
        // The file named after the package, which the assertions below prove is the one
        // AdPreferences uses.
        SharedPreferences raw = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        AdPreferences prefs = AdPreferences.from(app);

        // Nothing stored yet, so every getter shows its default.
        assertEquals(AdNetwork.AM, prefs.getInterstitialNetwork());
        assertEquals(AdNetwork.AM, prefs.getBannerNetwork());
        assertEquals(app.getString(R.string.appopenid), prefs.getAppOpenId());
        assertEquals(app.getString(R.string.inid), prefs.getInterstitialId());
        assertEquals(app.getString(R.string.banid), prefs.getBanId());
        assertEquals(app.getString(R.string.fb_fullscreen_ad), prefs.getFanInterstitialId());
        assertEquals(app.getString(R.string.fb_banner_ad), prefs.getFanBannerId());

        // Paired arrays: code i should read back as networks[i].
        int[] codes = {0, 1, 2, 7};
        AdNetwork[] networks = {AdNetwork.FAN, AdNetwork.AM, AdNetwork.ISMED, AdNetwork.AM};
        for (int i = 0; i < codes.length; i++) {
            // commit writes synchronously, so the next read sees the new code.
            raw.edit().putInt("whichadnet_int", codes[i]).putInt("whichadnet_ban", codes[i]).commit();
            assertEquals(networks[i], prefs.getInterstitialNetwork());
            assertEquals(networks[i], prefs.getBannerNetwork());
        }
        // Only the first three: 7 reads as AM, whose write stores 1, so it cannot round-trip.
        for (int i = 0; i < 3; i++) {
            prefs.setInterstitialNetwork(networks[i]);
            prefs.setBannerNetwork(networks[i]);
            // The -1 default makes a missing key fail rather than match.
            assertEquals(codes[i], raw.getInt("whichadnet_int", -1));
            assertEquals(codes[i], raw.getInt("whichadnet_ban", -1));
        }
    }
}
