/*
 * Shows a screen with two selectable options, a next button that opens TActivity, and a banner ad.
 * Tapping the male or female layout stores 1 or 0 in selectedGender and swaps the left drawables
 * of the two text views. After the container's first layout, a posted task reads the banner
 * network from AdPreferences. The FAN case loads a com.facebook.ads banner and adds it once it has
 * loaded, and the AM case loads an adaptive banner with a fallback unit. Pause, resume and destroy
 * are passed on to whichever ad views exist and to IronSource.
 */
package com.jn.screenmirroring.screencast;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.IronSource;

public class BActivity extends AppCompatActivity {
    Button nextButton;
    /**
     * 1 for the male layout and 0 for the female one; it starts at 1, so a first tap on the male
     * layout changes nothing.
     */
    int selectedGender = 1;
    private com.google.android.gms.ads.AdView primaryAdView;
    private com.google.android.gms.ads.AdView fallbackAdView;
    private LinearLayout bannerContainer;
    private com.facebook.ads.AdView fanBannerView;
    /**
     * Read once in onCreate, so a network change saved in AdPreferences applies the next time this
     * screen is created.
     */
    private AdPreferences.AdNetwork adNetworkType;
    private TextView maleImageView;
    private TextView femaleImageView;
    private RelativeLayout maleTouchLayout;
    private RelativeLayout femaleTouchLayout;

    /**
     * Converts the container width to dp and asks for an adaptive banner whose height depends on
     * that width and the current orientation. Example: a 1080 px container at density 2.75 gives
     * 392.7, which is truncated to 392 dp.
     */
    private AdSize computeBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Nonzero only after layout, which is why onCreate loads the banner from a posted task.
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
     * The primary view is shown first. If its load fails, the listener swaps in the fallback view,
     * whose unit id comes from AdPreferences, and loads it with a new request. Both views share
     * one size, so the swap keeps the container height. The fallback has no listener of its own,
     * so nothing further happens if it also fails.
     */
    private void loadAdmobBanner(){
        fallbackAdView = new com.google.android.gms.ads.AdView(this);
        primaryAdView = new com.google.android.gms.ads.AdView(this);
        fallbackAdView.setAdUnitId(AdPreferences.from(this).getBanId());
        primaryAdView.setAdUnitId("YOUR_PRIMARY_BANNER_AD_UNIT_ID");
        // Clearing first leaves the container with exactly one banner child.
        bannerContainer.removeAllViews();
        bannerContainer.addView(primaryAdView);

        AdSize adSize = computeBannerSize();
        fallbackAdView.setAdSize(adSize);
        primaryAdView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        primaryAdView.loadAd(adRequest);
        primaryAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerContainer.removeAllViews();
                bannerContainer.addView(fallbackAdView);
                fallbackAdView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {

            }


        });
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b);
        bannerContainer = findViewById(R.id.fanbancontainer);
        adNetworkType = AdPreferences.from(this).getBannerNetwork();

        maleTouchLayout = findViewById(R.id.maletch);
        femaleTouchLayout = findViewById(R.id.femaletch);

        maleImageView = findViewById(R.id.maleimg);
        femaleImageView = findViewById(R.id.femaleimg);
        nextButton = findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BActivity.this, TActivity.class);
                startActivity(intent);
            }
        });
        maleTouchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the option that is already selected returns without redrawing.
                if (selectedGender != 1) {
                    selectedGender = 1;
                    maleImageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.leftselected, 0, 0, 0);
                    femaleImageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.leftnotselected, 0, 0, 0);
                }
            }
        });
        femaleTouchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedGender != 0) {
                    selectedGender = 0;
                    femaleImageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.leftselected, 0, 0, 0);
                    maleImageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.leftnotselected, 0, 0, 0);
                }
            }
        });
        // Posting delays the ad load until the container has been laid out, so computeBannerSize
        // sees its real width.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (adNetworkType) {
                    case FAN:
                        fanBannerView = new com.facebook.ads.AdView(BActivity.this, AdPreferences.from(BActivity.this).getFanBannerId(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                            }
                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The view is added only after a successful load and replaces
                                // whatever the container held.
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
                        // Reserves the adaptive banner's height before loading, so the container
                        // already has its final size when the ad arrives.
                        bannerContainer.setMinimumHeight(computeBannerSize().getHeightInPixels(BActivity.this));
                        loadAdmobBanner();
                        break;
                    // Any other network value loads no banner.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each view exists only if its branch ran, hence the null checks; all of them are
        // destroyed before super.onDestroy.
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
        // Only the two AM views are paused here, and IronSource is notified after the activity's
        // own pause.
        if (fallbackAdView!=null)
            fallbackAdView.pause();
        if (primaryAdView!=null)
            primaryAdView.pause();
        super.onPause();
        IronSource.onPause(this);

    }

    @Override
    protected void onResume() {
        // Mirrors onPause in reverse order: super first, then IronSource, then the AM views.
        super.onResume();
        IronSource.onResume(this);
        if (fallbackAdView!=null)
            fallbackAdView.resume();
        if (primaryAdView!=null)
            primaryAdView.resume();
    }
}
