/*
 * Shows a layout with a single banner ad in a FrameLayout. After the container's first layout, a
 * posted task reads the banner network from AdPreferences. The FAN case requests a
 * com.facebook.ads banner of height 90 and falls back to the AM banner if it reports an error. The
 * AM case loads an adaptive banner whose primary unit fails over to a unit taken from
 * AdPreferences. Unlike BActivity, no minimum height is reserved before the AM load, and pause,
 * resume and destroy reach whichever ad views were created and IronSource.
 */
package com.jn.screenmirroring.screencast;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.IronSource;

public class PActivity extends AppCompatActivity {
    private com.google.android.gms.ads.AdView primaryAdView;
    private com.google.android.gms.ads.AdView fallbackAdView;
    private FrameLayout bannerContainer;
    private com.facebook.ads.AdView fanBannerView;
    private AdPreferences.AdNetwork adNetworkType;
    /**
     * Example: a container 720 px wide at density 2.0 gives 360 dp; before layout, a width of 0 is
     * replaced by the screen width.
     */
    private AdSize computeBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = bannerContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        // Returning the optimal Anchored Adaptive Banner AdSize.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
   /**
    * Replaces the container's content with the primary view; its failure listener swaps in the
    * fallback view of the same size and loads it. After a FAN error, the com.facebook.ads view
    * stays in fanBannerView and is still destroyed in onDestroy.
    */
   private void loadAdmobBanner() {
       fallbackAdView = new com.google.android.gms.ads.AdView(this);
       primaryAdView = new com.google.android.gms.ads.AdView(this);
       fallbackAdView.setAdUnitId(AdPreferences.from(this).getBanId());
       primaryAdView.setAdUnitId("YOUR_PRIMARY_BANNER_AD_UNIT_ID");
       this.bannerContainer.removeAllViews();
       this.bannerContainer.addView(primaryAdView);

       AdSize adSize = computeBannerSize();
       fallbackAdView.setAdSize(adSize);
       primaryAdView.setAdSize(adSize);

       AdRequest adRequest = new AdRequest.Builder().build();
       primaryAdView.loadAd(adRequest);
       primaryAdView.setAdListener(new AdListener() {
           @Override
           public void onAdLoaded() {

           }

           @Override
           public void onAdFailedToLoad(LoadAdError error) {
               AdRequest adRequest = new AdRequest.Builder().build();
               bannerContainer.removeAllViews();
               bannerContainer.addView(fallbackAdView);
               fallbackAdView.loadAd(adRequest);

           }
       });
   }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p);
        bannerContainer = findViewById(R.id.fanbancontainer);
        adNetworkType = AdPreferences.from(this).getBannerNetwork();
        // Posting waits for layout, so computeBannerSize uses the container's own width.
        bannerContainer.post(new Runnable() {

            @Override
            public void run() {
                switch (adNetworkType) {
                    case FAN:

                        fanBannerView = new AdView(PActivity.this, AdPreferences.from(PActivity.this).getFanBannerId(), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                 // A FAN error switches to the AM banner path, which clears the
                                 // container before adding its view.
                                 loadAdmobBanner();
                            }
                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Added only after a successful load, replacing the container's
                                // content.
                                bannerContainer.removeAllViews();
                                bannerContainer.addView(fanBannerView);
                            }
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };
                        AdView.AdViewLoadConfig loadAdConfig = fanBannerView.buildLoadAdConfig().withAdListener(adListener).build();
                        fanBannerView.loadAd(loadAdConfig);
                        break;
                    case AM:
                        loadAdmobBanner();
                        break;
                    // Other network values load no banner.
                    default:
                        break;

                }
            }
        });

    }
    @Override
    protected void onDestroy() {
        // Null checks are needed because only the views of the branch that ran exist.
        if (fallbackAdView!=null)
            fallbackAdView.destroy();
        if (primaryAdView != null)
            primaryAdView.destroy();
        if (fanBannerView != null)
            fanBannerView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pausing covers the two AM views, and IronSource is notified after super.onPause.
        if (fallbackAdView!=null)
            fallbackAdView.pause();
        if (primaryAdView!=null)
            primaryAdView.pause();
        super.onPause();
        IronSource.onPause(this);

    }

    @Override
    protected void onResume() {
        // Reverses onPause: super first, then IronSource, then the AM views.
        super.onResume();
        IronSource.onResume(this);
        if (fallbackAdView!=null)
            fallbackAdView.resume();
        if (primaryAdView!=null)
            primaryAdView.resume();
    }
}
