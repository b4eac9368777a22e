/*
 * Stores the chosen ad networks and ad unit ids in a private SharedPreferences file named after
 * the app package. Each getter returns the saved value or, when its key is absent, a default: ids
 * fall back to bundled string resources and networks fall back to AM. Networks are saved as int
 * codes (0 FAN, 1 AM, 2 ISMED), so the network getters and setters must keep the same mapping.
 */
package com.jn.screenmirroring.screencast;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPreferences {
    private SharedPreferences prefs;
    /**
     * Held so the id getters can resolve their default string resources; the instance keeps a
     * reference to whatever context was passed in.
     */
    private Context context;

    public AdPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.context = context;
    }

    /**
     * Nothing is cached between calls, so each call returns a new wrapper over the same stored
     * file.
     */
    public static AdPreferences from(Context context) {
        return new AdPreferences(context);
    }

    /***** AdMob Ids *******/
    public String getAppOpenId() {
        // Each id getter returns the value saved under its key, or the bundled resource string
        // when no setter has written that key yet.
        return prefs.getString("am_appopen_id", context.getResources().getString(R.string.appopenid));
    }

    public String getBanId() {
        return prefs.getString("am_ban_id", context.getResources().getString(R.string.banid));
    }

    public String getInterstitialId() {
        return prefs.getString("am_int_id", context.getResources().getString(R.string.inid));
    }

    /****** Facebook Ids ********/
    public String getFanBannerId() {
        return prefs.getString("fan_ban_id", context.getResources().getString(R.string.fb_banner_ad));
    }

    public String getFanInterstitialId() {
        return prefs.getString("fan_int_id", context.getResources().getString(R.string.fb_fullscreen_ad));
    }

    // Which ad network to show to set for ad types
    public AdNetwork getBannerNetwork() {
        // An absent key reads as 1, so a fresh install uses AM; unknown codes such as 3 also map
        // to AM.
        switch (prefs.getInt("whichadnet_ban", 1)) {
            case 0:
                return AdNetwork.FAN;
            case 1:
                return AdNetwork.AM;
            case 2:
                return AdNetwork.ISMED;
            default:
                return AdNetwork.AM;
        }
    }

    public AdNetwork getInterstitialNetwork() {
        switch (prefs.getInt("whichadnet_int", 1)) {
            case 0:
                return AdNetwork.FAN;
            case 1:
                return AdNetwork.AM;
            case 2:
                return AdNetwork.ISMED;
            default:
                return AdNetwork.AM;
        }
    }

    public void setAmAppOpenId(String id) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after already sees the new id.
        prefs.edit().putString("am_appopen_id", id).apply();
    }

    public void setAmBanId(String id) {
        prefs.edit().putString("am_ban_id", id).apply();
    }

    public void setAmInterstitialId(String id) {
        prefs.edit().putString("am_int_id", id).apply();
    }

    public void setBannerNetwork(AdNetwork which) {
        // Writes the code that getBannerNetwork decodes; a null argument throws
        // NullPointerException at the switch.
        switch (which) {
            case FAN:
                prefs.edit().putInt("whichadnet_ban", 0).apply();
                break;
            case AM:
                prefs.edit().putInt("whichadnet_ban", 1).apply();
                break;
            case ISMED:
                prefs.edit().putInt("whichadnet_ban", 2).apply();
                break;
            default:
                prefs.edit().putInt("whichadnet_ban", 1).apply();
                break;
        }
    }

    public void setInterstitialNetwork(AdNetwork which) {
        switch (which) {
            case FAN:
                prefs.edit().putInt("whichadnet_int", 0).apply();
                break;
            case AM:
                prefs.edit().putInt("whichadnet_int", 1).apply();
                break;
            case ISMED:
                prefs.edit().putInt("whichadnet_int", 2).apply();
                break;
            default:
                prefs.edit().putInt("whichadnet_int", 1).apply();
                break;
        }
    }

    /**
     * Saved values come from the fixed codes in the switches, not from ordinal(), so reordering
     * these constants does not change what is stored.
     */
    public enum AdNetwork {
        FAN, AM, ISMED
    }

}
