/*
 * Runs as a fullscreen splash without a title, publishes itself through the static
 * currentActivity, and initialises IronSource for interstitials, using the advertiser id as the
 * user id. It also saves ad unit ids and the AM network choice into AdPreferences. AppOpenManager
 * uses the static reference to start BMenuActivity and finish this screen.
 */
package com.jn.screenmirroring.screencast;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;

public class EActivity extends Activity {
    /**
     * Set in onCreate; AppOpenManager's dismissal and timeout paths read it to leave the splash.
     */
    public static Activity currentActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_e);
        currentActivity = this;

        String userId = IronSource.getAdvertiserId(this);

        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
        SupersonicConfig config = SupersonicConfig.getConfigObj();
        config.setClientSideCallbacks(true);

        IronSource.setUserId(userId);

        IronSource.init(this, this.getResources().getString(R.string.ironsouce_appkey), IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.getAdvertiserId(this);
        IronSource.shouldTrackNetworkState(this, true);

        Log.d("Test","adunits");
        // These values are read later: the banner screens read the banner network in onCreate, and
        // AppOpenManager reads the app-open id on each load.
        AdPreferences.from(this).setAmAppOpenId("YOUR_APP_OPEN_AD_UNIT_ID");
        AdPreferences.from(this).setAmInterstitialId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdPreferences.from(this).setInterstitialNetwork(AdPreferences.AdNetwork.AM);
        AdPreferences.from(this).setAmBanId("YOUR_BANNER_AD_UNIT_ID");
        AdPreferences.from(this).setBannerNetwork(AdPreferences.AdNetwork.AM);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
