/*
 * Hosts a home screen with three buttons: one turns Wi-Fi on and opens the system's
 * wireless-display or cast settings, one opens PActivity, and one opens the video MainActivity
 * after a storage-permission check. Each tap first tries to show a full-screen interstitial from
 * the network that AdPreferences selects (Audience Network, Google Mobile Ads or IronSource). A
 * Google interstitial is the fallback when the chosen ad is not ready. A banner is loaded into a
 * bottom container once it has been laid out, and a failed banner falls back to a second Google
 * unit. Delayed ad shows share one Handler, Runnable and loading dialog, and onPause and onDestroy
 * cancel and dismiss them.
 */
package com.jn.screenmirroring.screencast;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.jn.screenmirroring.screencast.video.MainActivity;

/**
 * Implementing InterstitialListener lets the activity itself be the IronSource listener that
 * onCreate registers for the ISMED network, before any button tap installs a listener of its own.
 */
public class CActivity extends AppCompatActivity implements InterstitialListener {

    /**
     * The widi button leads to the cast settings through enableWifiThenCast, and the guide button
     * opens PActivity.
     */
    LinearLayout widiButton, guideButton;
    /**
     * Holds at most one banner at a time, because every banner load removes all child views before
     * adding its own.
     */
    private FrameLayout bannerContainer;
    /**
     * Created only when the interstitial network is FAN, so it stays null for the other networks
     * and every use checks for null first.
     */
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private AdView fbBannerView;

    /**
     * First-choice Google banner with a literal unit ID, created in loadGmsBanner and paused,
     * resumed and destroyed with the activity.
     */
    private com.google.android.gms.ads.AdView gmsBanner;

    /**
     * Both are created in onCreate after the click listeners are set. Clicks are delivered only
     * after onCreate returns, so the listeners always see non-null objects here.
     */
    private InterstitialAd primaryInterstitial, secondaryInterstitial;

    /**
     * Both networks are read once in onCreate, so a change in AdPreferences takes effect only in a
     * new instance of this activity.
     */
    private AdPreferences.AdNetwork bannerProvider;
    private AdPreferences.AdNetwork adProvider;

    /**
     * Shared by every delayed ad show. It is visible for the length of AdConfig.delayMillis before
     * the ad appears.
     */
    private ACProgressFlower loadingDialog;
    /**
     * Hold the most recently posted delayed show so that onPause and onDestroy can cancel it. Each
     * tap overwrites both, so only the latest posted runnable can be removed.
     */
    private Handler delayHandler;
    private Runnable pendingRunnable;

    LinearLayout videoPlayButton;
    /**
     * Matched in onRequestPermissionsResult to recognise the storage request made by
     * ensureStoragePermission.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Starts at -1, the value of PackageManager.PERMISSION_DENIED, so the first check that finds
     * the permission missing issues a runtime request. Only onRequestPermissionsResult changes it
     * afterwards.
     */
    int storagePermissionState = -1;

    /**
     * Used by enableWifiThenCast to read and switch the Wi-Fi state.
     */
    WifiManager wifiManager;
    /**
     * Second Google banner with the unit ID from AdPreferences. It is swapped into the container
     * only when gmsBanner fails to load.
     */
    private com.google.android.gms.ads.AdView gmsFallbackBanner;

    /**
     * Reads the ad networks, binds views, builds the loading dialog, wires the three buttons,
     * creates and preloads interstitials, and finally posts the banner load, in that order.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c);

        // adProvider drives every interstitial switch in this class, and bannerProvider is used
        // only by the posted banner load.
        adProvider = AdPreferences.from(this).getInterstitialNetwork();
        bannerProvider = AdPreferences.from(this).getBannerNetwork();

        widiButton = findViewById(R.id.widiBtn);
        guideButton = findViewById(R.id.guideBtn);

        videoPlayButton = findViewById(R.id.videoplay);


        bannerContainer = findViewById(R.id.fanbancontainer);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        ACProgressFlower.Builder builder = new ACProgressFlower.Builder(CActivity.this);
        builder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        builder.themeColor(Color.WHITE);
        builder.text(getResources().getString(R.string.loading_text));
        builder.fadeColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

        // Neither back nor an outside touch can close the dialog, so it stays until the delayed
        // runnable, onPause or onDestroy dismisses it.
        loadingDialog = builder.build();
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Every branch of this handler ends in enableWifiThenCast. It runs either at once when no
        // ad is ready, or from the ad's close callback when an ad is shown.
        widiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (adProvider) {
                    case FAN:
                        // A loaded Audience Network ad is shown only after the loading dialog has
                        // been up for AdConfig.delayMillis.
                        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                            loadingDialog.show();
                            delayHandler = new Handler();
                            pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    fbInterstitial.show();
                                    // The listener built here reloads the Audience Network ad when
                                    // it is dismissed and then opens the cast settings. On an
                                    // error it loads the primary Google interstitial instead.
                                    fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // Reloading before casting means a fresh ad can be
                                            // ready for the next tap.
                                            fbInterstitial.loadAd();
                                            enableWifiThenCast();
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {

                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }
                                    });
                                    // Dismissed right after show() inside the same runnable, so
                                    // the dialog covers only the delay and not the ad itself.
                                    loadingDialog.dismiss();
                                }
                            };
                            // Runs on the main looper, because the Handler is created on the UI
                            // thread in the click handler.
                            delayHandler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                        }else {
                            // When the Audience Network ad is not ready, the primary Google
                            // interstitial is tried. If neither is available, cast settings open
                            // immediately.
                            if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                                primaryInterstitial.show();
                                primaryInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        // Starts a new load so the same unit is ready next time,
                                        // then moves on to casting.
                                        primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                        enableWifiThenCast();
                                    }
                                });
                            }else {
                                enableWifiThenCast();
                            }
                        }
                        break;

                    case AM:
                        // Prefer the secondary interstitial, then the primary one
                        if (secondaryInterstitial != null && secondaryInterstitial.isLoaded()) {
                            // The listener is attached right after show() and is what continues to
                            // the cast settings once the secondary ad closes.
                            secondaryInterstitial.show();
                            secondaryInterstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    secondaryInterstitial.loadAd(new AdRequest.Builder().build());
                                    enableWifiThenCast();
                                }
                            });
                        } else {
                            // If the secondary unit has not loaded, the configured primary unit is
                            // used. With neither loaded, casting starts without an ad.
                            if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                                primaryInterstitial.show();
                                primaryInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                        enableWifiThenCast();
                                    }
                                });
                            } else {
                                enableWifiThenCast();
                            }
                        }
                        break;

                    case ISMED:
                        // The IronSource path mirrors the Audience Network one: loading dialog,
                        // delay, show, then a listener that continues to casting when the ad
                        // closes.
                        if (IronSource.isInterstitialReady()) {
                            loadingDialog.show();
                            delayHandler = new Handler();
                            pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    IronSource.showInterstitial();
                                    // Installing this listener takes the place of whatever
                                    // listener the activity had registered before, including the
                                    // activity's own listener from onCreate.
                                    IronSource.setInterstitialListener(new InterstitialListener() {
                                        @Override
                                        public void onInterstitialAdReady() {

                                        }

                                        @Override
                                        public void onInterstitialAdClosed() {
                                            // Requests the next IronSource interstitial before
                                            // opening the cast settings.
                                            IronSource.loadInterstitial();
                                            enableWifiThenCast();
                                        }

                                        @Override
                                        public void onInterstitialAdShowSucceeded() {

                                        }

                                        @Override
                                        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                            // A failed IronSource load is answered by loading the
                                            // primary Google interstitial, which the else branch
                                            // below can show on a later tap.
                                            primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                        }

                                        @Override
                                        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                                        }

                                        @Override
                                        public void onInterstitialAdOpened() {

                                        }

                                        @Override
                                        public void onInterstitialAdClicked() {

                                        }
                                    });
                                    loadingDialog.dismiss();
                                }
                            };
                            delayHandler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                        } else {
                            // IronSource had nothing ready, so this falls back to the primary
                            // Google interstitial, or to casting at once.
                            if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                                primaryInterstitial.show();
                                primaryInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                        enableWifiThenCast();
                                    }
                                });
                            } else {
                                enableWifiThenCast();
                            }
                        }
                        break;
                }
            }
        });

        // Unlike the widi button, the guide screen does not wait for an ad in most paths. The
        // close callbacks here only reload the ad, except on the IronSource-ready path noted
        // below.
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (adProvider) {

                    case AM:
                        // Prefer the secondary interstitial, then the primary one
                        startActivity(new Intent(CActivity.this, PActivity.class));
                        // The guide screen is started just above, before this check, so navigation
                        // happens whether or not an ad is loaded.
                        if (secondaryInterstitial != null && secondaryInterstitial.isLoaded()) {
                            secondaryInterstitial.show();
                            secondaryInterstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    secondaryInterstitial.loadAd(new AdRequest.Builder().build());
                                }
                            });
                        } else {
                            if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                                primaryInterstitial.show();
                                primaryInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                    }
                                });
                            }
                        }
                        break;

                    case FAN:
                        // On this path PActivity starts inside the delayed runnable. If onPause
                        // removes the runnable during the delay, the guide screen does not open.
                        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                            loadingDialog.show();
                            delayHandler = new Handler();
                            pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(CActivity.this, PActivity.class));
                                    fbInterstitial.show();
                                    fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // Only reloads the ad, because the guide screen was
                                            // already started before show().
                                            fbInterstitial.loadAd();
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {

                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }
                                    });
                                    loadingDialog.dismiss();
                                }
                            };
                            delayHandler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                        } else {
                            // With no Audience Network ad ready, the guide opens at once, and a
                            // loaded primary Google ad is shown if there is one.
                            startActivity(new Intent(CActivity.this, PActivity.class));
                            if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                                primaryInterstitial.show();
                                primaryInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                    }
                                });
                            }
                        }
                        break;

                    case ISMED:
                        // When IronSource is ready, both the ad and the navigation wait for the
                        // delayed runnable.
                        if (IronSource.isInterstitialReady()) {
                            loadingDialog.show();
                            delayHandler = new Handler();
                            pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    IronSource.showInterstitial();
                                    IronSource.setInterstitialListener(new InterstitialListener() {
                                        @Override
                                        public void onInterstitialAdReady() {

                                        }

                                        @Override
                                        public void onInterstitialAdClosed() {
                                            // With this network, when IronSource.isInterstitialReady() is true the
                                            // guide screen is opened only from onInterstitialAdClosed(), not directly.
                                            startActivity(new Intent(CActivity.this, PActivity.class));
                                            IronSource.loadInterstitial();
                                        }

                                        @Override
                                        public void onInterstitialAdShowSucceeded() {

                                        }

                                        @Override
                                        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                            // Same fallback as the other IronSource listeners: a
                                            // failed load prepares the primary Google
                                            // interstitial.
                                            primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                        }

                                        @Override
                                        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                                        }

                                        @Override
                                        public void onInterstitialAdOpened() {

                                        }

                                        @Override
                                        public void onInterstitialAdClicked() {

                                        }
                                    });
                                    loadingDialog.dismiss();
                                }
                            };
                            delayHandler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                        } else {
                            // With nothing ready from IronSource, the guide opens immediately,
                            // followed by the primary Google ad if loaded.
                            startActivity(new Intent(CActivity.this, PActivity.class));
                            if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                                primaryInterstitial.show();
                                primaryInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                    }
                                });
                            }
                        }
                        break;
                }
            }
        });

        // Same ad flow as the guide button, but the target is the video MainActivity and it is
        // gated on storage permission.
        videoPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the permission is missing, the tap ends here and the request or the dialog
                // takes over. The user must tap again after granting.
                if (isStoragePermissionMissing()) return;
                switch (adProvider) {
                    case AM:
                        // Start the video screen, then show the secondary or primary interstitial
                        startActivity(new Intent(CActivity.this, MainActivity.class));
                        // The video screen was started just above, so this ad is shown without
                        // holding back navigation.
                        if (secondaryInterstitial != null && secondaryInterstitial.isLoaded()) {
                            secondaryInterstitial.show();
                            secondaryInterstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    secondaryInterstitial.loadAd(new AdRequest.Builder().build());

                                }
                            });
                        } else {
                            if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                                primaryInterstitial.show();
                                primaryInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                    }
                                });
                            }
                        }
                        break;

                    case FAN:
                        // show loading before displaying a loaded Facebook interstitial
                        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                            // The loading dialog covers the delay before the runnable opens the
                            // video screen and shows the ad.
                            loadingDialog.show();
                            delayHandler = new Handler();
                            pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // start the video screen before showing the ad
                                    startActivity(new Intent(CActivity.this, MainActivity.class));
                                    fbInterstitial.show();
                                    fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // Only reloads, since MainActivity was already started
                                            // inside the runnable before show().
                                            fbInterstitial.loadAd();
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {
                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                        }
                                    });
                                    loadingDialog.dismiss();
                                }
                            };
                            delayHandler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                        } else {
                            // No Audience Network ad is ready, so the video screen opens at once
                            // and the primary Google ad is tried.
                            startActivity(new Intent(CActivity.this, MainActivity.class));
                            if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                                primaryInterstitial.show();
                                primaryInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                    }
                                });
                            }
                        }
                        break;

                    case ISMED:
                        // As in the other IronSource branches, the ad is shown after the delay and
                        // navigation waits for its close callback.
                        if (IronSource.isInterstitialReady()) {
                            loadingDialog.show();
                            delayHandler = new Handler();
                            pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    IronSource.showInterstitial();
                                    IronSource.setInterstitialListener(new InterstitialListener() {
                                        @Override
                                        public void onInterstitialAdReady() {
                                        }

                                        @Override
                                        public void onInterstitialAdClosed() {
                                            // As with the guide button, the video screen is opened
                                            // only from onInterstitialAdClosed() on this path.
                                            startActivity(new Intent(CActivity.this, MainActivity.class));
                                            IronSource.loadInterstitial();
                                        }

                                        @Override
                                        public void onInterstitialAdShowSucceeded() {
                                        }

                                        @Override
                                        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                            // A failed IronSource load prepares the primary Google
                                            // interstitial for a later tap.
                                            primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                        }

                                        @Override
                                        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                                        }

                                        @Override
                                        public void onInterstitialAdOpened() {
                                        }

                                        @Override
                                        public void onInterstitialAdClicked() {
                                        }
                                    });
                                    loadingDialog.dismiss();
                                }
                            };
                            delayHandler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                        } else {
                            // IronSource is not ready, so this opens the video screen immediately
                            // and then tries the primary Google ad.
                            startActivity(new Intent(CActivity.this, MainActivity.class));
                            if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                                primaryInterstitial.show();
                                primaryInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                    }
                                });
                            }
                        }
                        break;
                }
            }
        });

        // Both Google interstitials are created whatever the network, because every network's
        // fallback branch and error callback uses the primary one.
        primaryInterstitial = new InterstitialAd(this);
        secondaryInterstitial = new InterstitialAd(this);

        // primary uses the configured unit, secondary a fixed one
        primaryInterstitial.setAdUnitId(AdPreferences.from(this).getInterstitialId());
        // The secondary unit takes its ID from a literal and is loaded only for the AM network
        // below.
        secondaryInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");

        // Starts the initial interstitial loads for the selected network. The AM network preloads
        // both Google units, while FAN and ISMED load their own ad.
        switch (adProvider) {
            case AM:
                secondaryInterstitial.loadAd(new AdRequest.Builder().build());
                primaryInterstitial.loadAd(new AdRequest.Builder().build());
                break;

            case FAN:
                // The Audience Network interstitial is created only here, with the placement ID
                // from AdPreferences.
                fbInterstitial = new com.facebook.ads.InterstitialAd(CActivity.this, AdPreferences.from(CActivity.this).getFanInterstitialId());
                fbInterstitial.loadAd();
                // This listener's error callback loads the primary Google interstitial, so a
                // fallback can be ready for the first tap.
                fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        primaryInterstitial.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                break;

            case ISMED:
                // The activity registers itself as the listener, so until a tap installs another
                // listener, a load failure is handled by onInterstitialAdLoadFailed at the bottom
                // of this class.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(CActivity.this);
                break;
        }

        // Load the banner once the container has been laid out so its width is known
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                // Only AM and FAN are handled. For any other banner network, the container stays
                // empty.
                switch (bannerProvider) {
                    case AM:
                        loadGmsBanner();
                        break;

                    case FAN:
                        // Audience Network banners use the fixed 90-dp-high size instead of the
                        // adaptive size that the Google banners compute.
                        fbBannerView = new AdView(CActivity.this, AdPreferences.from(CActivity.this).getFanBannerId(), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // When the Audience Network banner errors, the two-step Google
                                // banner load takes its place.
                                loadGmsBanner();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The banner is added only after it has loaded, replacing anything
                                // already in the container.
                                bannerContainer.removeAllViews();
                                bannerContainer.addView(fbBannerView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        };
                        fbBannerView.loadAd(fbBannerView.buildLoadAdConfig().withAdListener(adListener).build());
                        break;
                }
            }
        });
    }

    /**
     * Both branches end in openWifiDisplaySettings. When Wi-Fi is off it is first asked to turn
     * on, and the boolean result of setWifiEnabled is not checked.
     */
    public void enableWifiThenCast() {
        if (wifiManager.isWifiEnabled()) {
            openWifiDisplaySettings();
        } else {
            wifiManager.setWifiEnabled(true);
            openWifiDisplaySettings();
        }
    }

    /**
     * Tries, in order: the Wi-Fi display settings action, Samsung's screen-mirroring picker
     * action, then the system cast settings. A toast appears only when all three fail.
     */
    public void openWifiDisplaySettings() {
        try {
            // First choice: the generic Wi-Fi display settings action. Devices without a handler
            // throw ActivityNotFoundException.
            startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));

        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught here. Any other exception from
            // startActivity propagates out of the method.
            e.printStackTrace();
            try {
                // The string is an intent action, not a package name. The broad catch below
                // covers a device without it.
                Intent intent = new Intent("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG");
                startActivity(intent);

            } catch (Exception ee) {
                try {
                    // Last attempt: the standard cast settings screen from
                    // android.provider.Settings.
                    startActivity(new Intent(Settings.ACTION_CAST_SETTINGS));
                } catch (Exception eee) {
                    // Reached only when all three startActivity calls have thrown.
                    Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns the inverse of ensureStoragePermission. It is not a pure check, because that call
     * may issue a runtime permission request.
     */
    private boolean isStoragePermissionMissing() {
        boolean granted = ensureStoragePermission(this);
        return !granted;
    }

    /**
     * Offered after a denial. The Grant button sends the user to this app's system details screen,
     * where the permission can be switched on by hand.
     */
    private void showStoragePermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CActivity.this);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("This app needs storage permission.");
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI built from this app's own package name points the settings screen
                // at this app.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Returns true below Android M, where no runtime check is made. From M on, it returns false
     * when READ_EXTERNAL_STORAGE is not granted and may also request it. Example: on the first tap
     * the check gives -1 and storagePermissionState is still -1, so the request is made. After a
     * denial the state is -1 again, so the next tap requests again.
     */
    private boolean ensureStoragePermission(Activity activity) {
        boolean permissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                // Request only while the last recorded state is not a grant
                if (storagePermissionState == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_CODE);
                }
            }
        }
        return permissionGranted;
    }

    /**
     * Derives the anchored adaptive banner width in dp from the container's width in pixels.
     * Example: a 1080-px container at density 2.75 gives 1080 / 2.75 = 392.7, which the int cast
     * truncates to 392 dp.
     */
    private AdSize computeBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = bannerContainer.getWidth();
        // The width is 0 when the container has not been laid out yet. The full screen width is
        // used in that case.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(CActivity.this, adWidth);
    }

    /**
     * Shows gmsBanner first and keeps gmsFallbackBanner, with the AdPreferences unit ID, ready to
     * replace it if the first request fails. It is called from the posted banner runnable for AM
     * and from the Audience Network banner's error callback.
     */
    private void loadGmsBanner() {
        gmsFallbackBanner = new com.google.android.gms.ads.AdView(CActivity.this);
        gmsBanner = new com.google.android.gms.ads.AdView(CActivity.this);

        gmsFallbackBanner.setAdUnitId(AdPreferences.from(CActivity.this).getBanId());

        gmsBanner.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");

        // Replace any banner already in the container
        bannerContainer.removeAllViews();
        // The view is added before sizing, but computeBannerSize reads the container's width, not
        // this banner's.
        bannerContainer.addView(gmsBanner);

        AdSize adSize = computeBannerSize();
        // Both banners get the same size, so swapping in the fallback does not change the banner's
        // height.
        gmsFallbackBanner.setAdSize(adSize);
        gmsBanner.setAdSize(adSize);

        AdRequest request = new AdRequest.Builder().build();

        gmsBanner.loadAd(request);

        // The listener is set right after loadAd on the main thread. On a failed load it clears
        // the container, inserts the fallback and starts its load.
        gmsBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // load fallback banner in place of the failed one
                AdRequest secondAdRequest = new AdRequest.Builder().build();
                bannerContainer.removeAllViews();
                bannerContainer.addView(gmsFallbackBanner);
                gmsFallbackBanner.loadAd(secondAdRequest);
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Pressing back may first show an interstitial. The delayed paths return early and finish
     * later from their own runnable or close callback, while the others fall through to
     * super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        switch (adProvider) {
            case ISMED:
                // IronSource ready: the activity stays open until the ad is closed, and finish()
                // runs from onInterstitialAdClosed.
                if (IronSource.isInterstitialReady()) {
                    loadingDialog.show();
                    delayHandler = new Handler();
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            IronSource.showInterstitial();
                            IronSource.setInterstitialListener(new InterstitialListener() {
                                @Override
                                public void onInterstitialAdReady() {

                                }

                                @Override
                                public void onInterstitialAdClosed() {
                                    // On this path the activity finishes only from onInterstitialAdClosed().
                                    finish();
                                    IronSource.loadInterstitial();

                                }

                                @Override
                                public void onInterstitialAdShowSucceeded() {

                                }

                                @Override
                                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                    primaryInterstitial.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                                }

                                @Override
                                public void onInterstitialAdOpened() {

                                }

                                @Override
                                public void onInterstitialAdClicked() {

                                }
                            });
                            loadingDialog.dismiss();
                        }
                    };
                    delayHandler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                    // Returning here skips super.onBackPressed, so the activity is not closed
                    // before the delayed show.
                    return;
                } else {
                    // A loaded primary Google ad is shown, but super.onBackPressed below still
                    // runs at once without waiting for it to close.
                    if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                        primaryInterstitial.show();
                    }
                }
                break;

            case AM:
                // Prefer the secondary interstitial, then the primary one
                if (secondaryInterstitial != null && secondaryInterstitial.isLoaded()) {
                    // Whichever Google ad is shown, super.onBackPressed below closes the activity
                    // right away.
                    secondaryInterstitial.show();
                } else {
                    if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                        primaryInterstitial.show();
                    }
                }
                break;

            case FAN:
                // Show a loaded Facebook interstitial after a short loading delay
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    loadingDialog.show();
                    delayHandler = new Handler();
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            fbInterstitial.show();

                            loadingDialog.dismiss();
                            // Called right after show() in the same runnable, so the activity
                            // finishes behind the Audience Network ad instead of waiting for its
                            // dismissal.
                            finish();
                        }
                    };
                    delayHandler.postDelayed(pendingRunnable, AdConfig.delayMillis);
                    // Skips super.onBackPressed, because finish() above handles closing once the
                    // delay has passed.
                    return;
                } else {
                    // fallback to AM interstitial when no fb interstitial is available
                    if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                        primaryInterstitial.show();
                    }
                }
                break;
        }
        // Reached by every path except the two delayed ones, including when no ad is loaded at
        // all.
        super.onBackPressed();
    }

    /**
     * Releases all three banner views, then cancels any pending delayed show and closes the
     * loading dialog so it does not outlive the activity's window.
     */
    @Override
    public void onDestroy() {
        if (gmsFallbackBanner != null) {
            gmsFallbackBanner.destroy();
        }
        if (gmsBanner != null) {
            gmsBanner.destroy();
        }
        if (fbBannerView != null) {
            fbBannerView.destroy();
        }
        super.onDestroy();
        // Only the last posted runnable is tracked, so only it is removed here.
        if (delayHandler != null && pendingRunnable != null) {
            delayHandler.removeCallbacks(pendingRunnable);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The toolbar home button goes through onBackPressed, so it gets the same ad-then-finish
     * behaviour as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses both Google banners and IronSource, then drops any pending delayed show.
     */
    @Override
    public void onPause() {
        if (gmsFallbackBanner != null) {
            gmsFallbackBanner.pause();
        }
        if (gmsBanner != null) {
            gmsBanner.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        // If the user leaves during the loading delay, the ad and the navigation or casting tied
        // to it never happen, and the dialog is closed here.
        if (delayHandler != null && pendingRunnable != null) {
            delayHandler.removeCallbacks(pendingRunnable);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Handles only the storage request from ensureStoragePermission, and passes any other code to
     * the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // The state is read back from the system instead of from grantResults, and the
                // stored value controls whether ensureStoragePermission requests again.
                storagePermissionState = ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                // A denial opens the dialog that leads to the app's system settings page.
                if (storagePermissionState == PackageManager.PERMISSION_DENIED) {
                    showStoragePermissionDialog();
                } else {
                    // On a grant this re-runs the check, which returns without requesting again.
                    // It does not open the video screen, so the user taps the button again.
                    isStoragePermissionMissing();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Resumes IronSource and the Google banners after super.onResume, mirroring what onPause
     * paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // IronSource gets activity lifecycle calls here and in onPause, whichever interstitial
        // network is selected.
        IronSource.onResume(this);
        if (gmsFallbackBanner != null) {
            gmsFallbackBanner.resume();
        }
        if (gmsBanner != null) {
            gmsBanner.resume();
        }
    }

    /**
     * Activity-level IronSource callbacks are active from onCreate's registration until a delayed
     * show installs its own listener. Only the load-failure callback does anything.
     */
    @Override
    public void onInterstitialAdReady() {

    }

    @Override
    public void onInterstitialAdClosed() {

    }

    @Override
    public void onInterstitialAdShowSucceeded() {

    }

    /**
     * A failed IronSource load, including the initial one from onCreate, starts loading the
     * primary Google interstitial so the fallback branches have an ad to show.
     */
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        primaryInterstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClicked() {

    }
}
