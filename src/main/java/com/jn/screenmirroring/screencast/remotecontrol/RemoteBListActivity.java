/*
 * Shows a searchable list of TV brands and, when one is tapped, opens RemoteModelsActivity with
 * the brand name and a JSON file name looked up by index in the parallel remoteFileNames array.
 * The banner and interstitial networks are read once from AdPreferences in onCreate, and the
 * Google Mobile Ads views serve as fallbacks when a Facebook or IronSource ad is not ready or
 * fails. Brand taps and back presses both run the interstitial logic. For FAN and ISMED, that
 * logic shows a non-cancelable loading dialog for AdConfig.delayMillis before the ad, using the
 * shared delayHandler and delayedRunnable, which onPause and onDestroy cancel. Search narrows
 * filteredBrands, the same list object the adapter draws from.
 */
package com.jn.screenmirroring.screencast.remotecontrol;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.jn.screenmirroring.screencast.AdConfig;
import com.jn.screenmirroring.screencast.AdPreferences;
import com.jn.screenmirroring.screencast.R;
import com.jn.screenmirroring.screencast.video.MainActivity;
import com.jn.screenmirroring.screencast.video.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is itself the IronSource interstitial listener from onCreate until a brand click or
 * back press replaces it with a listener of its own.
 */
public class RemoteBListActivity extends AppCompatActivity implements InterstitialListener {

    /**
     * Brand captions in alphabetical order. This array and remoteFileNames both hold 75 entries,
     * and an index into one picks the matching entry of the other, so a new brand must be inserted
     * into both at the same position.
     */
    String[] brandNames = new String[]{
            "Acer", "Aiwa", "Akai", "Aoc", "Audiovox", "Bose", "Bush", "Coby", "Colby", "Condor", "Dynex",
            "Element", "Emerson", "Haier", "Hisense", "Hitachi", "Hyundai", "Insignia", "JVC", "Jensen",
            "Kenwood", "LG", "Logik", "Mediaset Premium", "Medion", "Micromax", "Mitsai", "Mitsubishi",
            "Multi TV", "Mystery", "NEC", "Nexus", "Nikai", "Niko", "Noblex", "Olevia", "Onida", "Orion",
            "Palsonic", "Panasonic", "Philco", "Philips", "Pioneer", "Polaroid", "Polytron", "Prima",
            "Promac", "Proscan", "Proton", "Samsung", "Samsung Smart", "Sansui", "Sanyo", "Scott", "Seiki",
            "Sharp", "Skyworth", "Sony", "Swisstec", "Symphonic", "TCL", "Technical", "Telefunken", "Thomson",
            "Tokai", "Toshiba", "Total Play", "Trend", "TurboX", "Upstar", "Venturer", "Veon", "Videocon", "Vizio", "Zenith"
    };

    // Same order as brandNames: the remote definition file of each brand
    String[] remoteFileNames = new String[]{
            "tvno1", "tvno3", "tvno4", "tvno5", "tvno7", "tvno9", "tvno10", "tvno13", "tvno14", "tvno15", "tvno19", "tvno21", "tvno22", "tvno26", "tvno27", "tvno28", "tvno29", "tvno30", "tvno32", "tvno31",
            "tvno33", "tvno37", "tvno39", "tvno110", "tvno42", "tvno43", "tvno44", "tvno45", "tvno111", "tvno46", "tvno47", "tvno48", "tvno49", "tvno50", "tvno51", "tvno53", "tvno54", "tvno55", "tvno58", "tvno59", "tvno60", "tvno61", "tvno62", "tvno63",
            "tvno64", "tvno65", "tvno66", "tvno67", "tvno68", "tvno72", "tvno73", "tvno74", "tvno75", "tvno76", "tvno78", "tvno79", "tvno83", "tvno84", "tvno86", "tvno88", "tvno89", "tvno91", "tvno92", "tvno93", "tvno94", "tvno95", "tvno116", "tvno117", "tvno96", "tvno98", "tvno99", "tvno100", "tvno101", "tvno103", "tvno17"
    };

    /**
     * Rows currently shown. The adapter keeps a reference to this very list, so filterBrands
     * refills it in place rather than replacing it.
     */
    ArrayList<String> filteredBrands = new ArrayList<>();
    /**
     * Full copy of brandNames, used to restore every row when the query is empty.
     */
    ArrayList<String> allBrands = new ArrayList<>();
    /**
     * Banner requested first by loadAdMobBanner; it is swapped out of the container for
     * fallbackBannerView if it fails to load.
     */
    private com.google.android.gms.ads.AdView adMobBannerView;
    /**
     * Second banner, using the unit id from AdPreferences, loaded only after adMobBannerView
     * fails.
     */
    private com.google.android.gms.ads.AdView fallbackBannerView;
    private FrameLayout adContainer;
    /**
     * Handler and runnable of the pending delayed ad display, kept as fields so onPause and
     * onDestroy can cancel them.
     */
    Handler delayHandler;
    Runnable delayedRunnable;
    /**
     * Non-cancelable dialog shown during the AdConfig.delayMillis wait before a FAN or ISMED
     * interstitial.
     */
    ACProgressFlower loadingDialog;
    InterstitialAd fbInterstitial;
    private AdView fbBannerView;
    /**
     * Interstitial shown second under AM and used as the fallback under FAN and ISMED; it reloads
     * itself each time it is closed.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Tried before adMobInterstitial under AM. It is loaded only in the AM branch of onCreate and
     * again after each close.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitialSecondary;
    /**
     * Read once in onCreate; it selects the branch taken by onBackPressed and by each brand click.
     */
    AdPreferences.AdNetwork interstitialAdType;
    private AdPreferences.AdNetwork bannerAdType;
    private RecyclerView brandList;
    private BrandAdapter brandAdapter;
    private TextView emptyView;

    /**
     * Returns an anchored adaptive banner size for the container width in dp. The width is the
     * container's pixel width, or the screen width when the container has not been laid out yet
     * and reports 0. Dividing by density converts it, so 1080 px at density 2.75 gives 392 dp
     * after the int cast.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0f) {
            adWidthPixels = displayMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Both views get the same size. The primary goes into the container at once; on its load
     * failure, the container is emptied and the fallback is added and loaded. Clearing the
     * container first keeps only one banner on screen.
     */
    private void loadAdMobBanner() {
        fallbackBannerView = new com.google.android.gms.ads.AdView(this);
        adMobBannerView = new com.google.android.gms.ads.AdView(this);
        fallbackBannerView.setAdUnitId(AdPreferences.from(this).getBanId());
        adMobBannerView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        adContainer.removeAllViews();
        adContainer.addView(adMobBannerView);
        // computeAdSize reads adContainer, so this must run only after onCreate has assigned it.
        AdSize adSize = computeAdSize();
        fallbackBannerView.setAdSize(adSize);
        adMobBannerView.setAdSize(adSize);
        AdRequest adRequest;
        adRequest = new AdRequest.Builder().build();
        adMobBannerView.loadAd(adRequest);
        adMobBannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adContainer.removeAllViews();
                adContainer.addView(fallbackBannerView);
                fallbackBannerView.loadAd(adRequest);
            }
        });
    }

    /**
     * Sets up the action bar, the brand list and adapter, then the loading dialog, the banner and
     * the interstitials for the configured networks. adContainer must be found before the posted
     * banner code runs, since both banner paths use it.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remoteblist);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Choose your TV Brand");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        emptyView = findViewById(R.id.nosearchresults);
        brandList = findViewById(R.id.losebellyfatrecyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        brandList.setLayoutManager(linearLayoutManager);
        brandList.setHasFixedSize(true);
        brandList.setItemAnimator(new DefaultItemAnimator());

        // Both lists start with every brand, in brandNames order.
        for (int i = 0; i < brandNames.length; i++) {
            filteredBrands.add(brandNames[i]);
            allBrands.add(brandNames[i]);
        }
        // The adapter shares filteredBrands rather than a copy, which is how filterBrands changes
        // what it shows.
        brandAdapter = new BrandAdapter(filteredBrands);
        brandList.setAdapter(brandAdapter);

        // Row spacing of 8 dp, converted to pixels through MainActivity.dpToPx.
        brandList.addItemDecoration(new SpacingDecoration((int) MainActivity.dpToPx(8.0F, this)));
        // These preference reads fix the networks for this activity instance; a later change in
        // AdPreferences applies only to a new instance.
        interstitialAdType = AdPreferences.from(this).getInterstitialNetwork();
        bannerAdType = AdPreferences.from(this).getBannerNetwork();
        adContainer = findViewById(R.id.fanbancontainer);
        ACProgressFlower.Builder loadingDialogBuilder = new ACProgressFlower.Builder(this);
        loadingDialogBuilder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        loadingDialogBuilder.themeColor(Color.WHITE);
        loadingDialogBuilder.text(getResources().getString(R.string.loading_text));
        loadingDialogBuilder.fadeColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        loadingDialog = loadingDialogBuilder.build();
        // Neither the back key nor an outside touch can dismiss the dialog, so the user waits out
        // the whole delay.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Posted to the container, so the banner code runs after the view is attached, when
        // computeAdSize can usually read a real width. Only AM and FAN are handled here; any other
        // banner network leaves the container empty.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (bannerAdType) {
                    case AM:
                        loadAdMobBanner();
                        break;
                    case FAN:
                        // Fixed-height Facebook banner. It is added to the container only once
                        // loaded, and an error falls back to loadAdMobBanner.
                        fbBannerView = new AdView(RemoteBListActivity.this, AdPreferences.from(RemoteBListActivity.this).getFanBannerId(), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener bannerAdListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                loadAdMobBanner();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                adContainer.removeAllViews();
                                adContainer.addView(fbBannerView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };
                        fbBannerView.loadAd(fbBannerView.buildLoadAdConfig().withAdListener(bannerAdListener).build());
                        break;
                }
            }
        });
        // Both AdMob interstitials are built whatever the network, because the FAN and ISMED paths
        // use adMobInterstitial as their fallback. Each one reloads itself when closed, so the
        // next show can find an ad ready.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitialSecondary = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(AdPreferences.from(this).getInterstitialId());
        adMobInterstitialSecondary.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        adMobInterstitialSecondary.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adMobInterstitialSecondary.loadAd(new AdRequest.Builder().build());
            }
        });
        // Only the AM branch preloads the AdMob interstitials. Under FAN and ISMED, the primary is
        // loaded only after a load error from the other network, so until then the fallback checks
        // find it not loaded and no ad is shown.
        switch (interstitialAdType) {
            case FAN:
                fbInterstitial = new InterstitialAd(this, AdPreferences.from(this).getFanInterstitialId());
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Reloading after dismissal lets the next click or back press show another
                        // ad.
                        fbInterstitial.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A Facebook load error loads the AdMob primary, so the FAN fallback
                        // branches have something to show.
                        adMobInterstitial.loadAd(new AdRequest.Builder().build());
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
                };
                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
                break;
            case AM:
                adMobInterstitialSecondary.loadAd(new AdRequest.Builder().build());
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
                break;
            case ISMED:
                // With the activity as listener, an IronSource load failure reaches the activity's
                // onInterstitialAdLoadFailed, which loads the AdMob primary.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(this);
                break;
        }
    }

    /**
     * Inflates the search menu and wires its SearchView to filterBrands; returning true makes the
     * menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.remote_brand_filter, menu);
        MenuItem brandSearchItem = menu.findItem(R.id.brand_search);
        SearchView brandSearchView = (SearchView) brandSearchItem.getActionView();
        brandSearchView.setFocusable(false);
        // Lets the expanded search field span the whole toolbar instead of the SearchView default
        // width.
        brandSearchView.setMaxWidth(Integer.MAX_VALUE);
        brandSearchView.setQueryHint("Search");
        brandSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Erasing the query, or closing the field (which erases it), brings every brand back.
                if (newText.length() == 0) {
                    onQueryTextSubmit(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering runs only on submit, or on an empty query through onQueryTextChange,
                // not on every keystroke. The empty view and the list then swap visibility. For a
                // query such as "xyz", filteredBrands ends up empty, so the message shows and the
                // list is hidden.
                brandAdapter.filterBrands(query);
                if (filteredBrands.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    brandList.setVisibility(View.GONE);
                    return false;
                } else {
                    emptyView.setVisibility(View.GONE);
                    brandList.setVisibility(View.VISIBLE);
                    return false;
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it gets the same interstitial
        // handling as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        // Destroys whichever banners were created; each one stays null if its network path never
        // ran.
        if (fallbackBannerView != null) {
            fallbackBannerView.destroy();
        }
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
        }
        if (fbBannerView != null) {
            fbBannerView.destroy();
        }
        super.onDestroy();

        // Cancelling the pending runnable keeps it from showing an ad or starting an activity
        // after this one is destroyed. Dismissing the dialog keeps it from outliving its window.
        if (delayHandler != null) {
            if (delayedRunnable != null) {
                delayHandler.removeCallbacks(delayedRunnable);
            }
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows an interstitial on the way out. Under AM, and whenever the AdMob fallback is used, the
     * ad is shown and the activity closes at once through super.onBackPressed. Under FAN and ISMED
     * with a ready ad, the method returns early and the delayed runnable handles leaving: FAN
     * shows the ad and finishes straight away, while ISMED finishes only when the ad is closed.
     */
    @Override
    public void onBackPressed() {
        switch (interstitialAdType) {
            case AM:
                // Secondary first, then primary; if neither is loaded, the activity just goes
                // back.
                if (adMobInterstitialSecondary != null && adMobInterstitialSecondary.isLoaded()) {
                    adMobInterstitialSecondary.show();
                } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                break;
            case FAN:
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    loadingDialog.show();
                    delayHandler = new Handler();
                    delayedRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dismissed and the activity finished without waiting
                            // for the Facebook ad to close.
                            fbInterstitial.show();
                            loadingDialog.dismiss();
                            finish();
                        }
                    };
                    // The Handler is created on the main thread in this callback, so the runnable
                    // later runs on the UI thread.
                    delayHandler.postDelayed(delayedRunnable, AdConfig.delayMillis);
                    return;
                } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                break;
            case ISMED:
                if (IronSource.isInterstitialReady()) {
                    loadingDialog.show();
                    delayHandler = new Handler();
                    delayedRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // After the show call, the listener below replaces the activity as
                            // IronSource listener. Its onInterstitialAdClosed finishes the
                            // activity and starts loading the next ad.
                            IronSource.showInterstitial();
                            InterstitialListener interstitialListener = new InterstitialListener() {
                                @Override
                                public void onInterstitialAdClosed() {
                                    finish();
                                    IronSource.loadInterstitial();
                                }

                                @Override
                                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                    adMobInterstitial.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                                }

                                @Override
                                public void onInterstitialAdReady() {

                                }

                                @Override
                                public void onInterstitialAdShowSucceeded() {

                                }

                                @Override
                                public void onInterstitialAdClicked() {

                                }

                                @Override
                                public void onInterstitialAdOpened() {

                                }
                            };
                            IronSource.setInterstitialListener(interstitialListener);
                            loadingDialog.dismiss();
                        }
                    };
                    delayHandler.postDelayed(delayedRunnable, AdConfig.delayMillis);
                    return;
                } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                break;
        }
        super.onBackPressed();
    }

    /**
     * Pauses the AdMob banners and IronSource, then cancels any pending delayed ad and closes the
     * dialog. Leaving during the wait therefore drops that ad and the navigation it would have
     * made.
     */
    @Override
    public void onPause() {
        if (fallbackBannerView != null) {
            fallbackBannerView.pause();
        }
        if (adMobBannerView != null) {
            adMobBannerView.pause();
        }
        super.onPause();
        IronSource.onPause(this);

        if (delayHandler != null) {
            if (delayedRunnable != null) {
                delayHandler.removeCallbacks(delayedRunnable);
            }
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Mirrors onPause for IronSource and the AdMob banners. A delayed ad cancelled in onPause is
     * not posted again, so the user has to tap a brand or press back once more.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (fallbackBannerView != null) {
            fallbackBannerView.resume();
        }
        if (adMobBannerView != null) {
            adMobBannerView.resume();
        }
    }

    /**
     * Reloads the AdMob primary so the fallback is ready, the same as the onInterstitialAdLoadFailed() callbacks of the
     * listeners created on click and back press.
     */
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * These activity-level callbacks stay empty. Once a click or back press installs its own
     * listener through setInterstitialListener, they no longer receive calls.
     */
    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onInterstitialAdReady() {

    }

    @Override
    public void onInterstitialAdShowSucceeded() {

    }

    @Override
    public void onInterstitialAdClicked() {

    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {

    }

    /**
     * Binds filteredBrands to rows and builds each row's click behaviour from interstitialAdType.
     */
    public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<String> brands;

        /**
         * Keeps the list it is given rather than copying it; the activity passes filteredBrands,
         * which filterBrands edits in place.
         */
        public BrandAdapter(List<String> brands) {
            this.brands = brands;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new BrandViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_simplelist, viewGroup, false));
        }

        /**
         * Sets the row caption and a click listener that opens RemoteModelsActivity with the
         * extras "rmt_brand_name" and "remotefilename". The brand is read from filteredBrands at
         * holder.getAdapterPosition() when the listener code runs, not from the bound position.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
            brandViewHolder.brandNameView.setText(brands.get(position));
            brandViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (interstitialAdType) {
                        case AM:
                            Intent intentam = new Intent(RemoteBListActivity.this, RemoteModelsActivity.class);
                            // The loop maps the caption back to its brandNames index to pick the
                            // file name. Captions come from brandNames, so the exact entry
                            // matches, and equalsIgnoreCase still keeps "Samsung" apart from
                            // "Samsung Smart". For example, "Acer" at index 0 gives "tvno1.json".
                            String remoteBrandNameAm = filteredBrands.get(holder.getAdapterPosition());
                            intentam.putExtra("rmt_brand_name", remoteBrandNameAm);
                            for (int i = 0; i < brandNames.length; i++) {
                                if (brandNames[i].equalsIgnoreCase(remoteBrandNameAm)) {
                                    intentam.putExtra("remotefilename", remoteFileNames[i] + ".json");
                                    break;
                                }
                            }
                            // The next screen starts first and the interstitial then opens over
                            // it: secondary before primary, and nothing if neither is loaded.
                            startActivity(intentam);
                            if (adMobInterstitialSecondary != null && adMobInterstitialSecondary.isLoaded()) {
                                adMobInterstitialSecondary.show();
                            } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                                adMobInterstitial.show();
                            }
                            break;
                        case FAN:
                            // With a loaded Facebook ad, the dialog shows. After
                            // AdConfig.delayMillis, the next screen starts and the ad opens over
                            // it. The early return skips the break.
                            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                                loadingDialog.show();
                                delayHandler = new Handler();
                                delayedRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intentfan = new Intent(RemoteBListActivity.this, RemoteModelsActivity.class);
                                        String remoteBrandNameFan = filteredBrands.get(holder.getAdapterPosition());
                                        intentfan.putExtra("rmt_brand_name", remoteBrandNameFan);
                                        for (int i = 0; i < brandNames.length; i++) {
                                            if (brandNames[i].equalsIgnoreCase(remoteBrandNameFan)) {
                                                intentfan.putExtra("remotefilename", remoteFileNames[i] + ".json");
                                                break;
                                            }
                                        }
                                        startActivity(intentfan);
                                        fbInterstitial.show();
                                        loadingDialog.dismiss();
                                    }
                                };
                                delayHandler.postDelayed(delayedRunnable, AdConfig.delayMillis);
                                return;
                            } else {
                                // Without a Facebook ad, the brand screen opens at once and the
                                // AdMob primary is shown over it if it is loaded.
                                Intent intentfan = new Intent(RemoteBListActivity.this, RemoteModelsActivity.class);
                                String remoteBrandNameFan = filteredBrands.get(holder.getAdapterPosition());
                                intentfan.putExtra("rmt_brand_name", remoteBrandNameFan);
                                for (int i = 0; i < brandNames.length; i++) {
                                    if (brandNames[i].equalsIgnoreCase(remoteBrandNameFan)) {
                                        intentfan.putExtra("remotefilename", remoteFileNames[i] + ".json");
                                        break;
                                    }
                                }
                                startActivity(intentfan);
                                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                                    adMobInterstitial.show();
                                }
                            }
                            break;
                        case ISMED:
                            // The ISMED branch follows the same delay as FAN, but the brand screen
                            // is started only from the listener's onInterstitialAdClosed() callback.
                            if (IronSource.isInterstitialReady()) {
                                loadingDialog.show();
                                delayHandler = new Handler();
                                delayedRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        IronSource.showInterstitial();
                                        InterstitialListener interstitialListener = new InterstitialListener() {
                                            @Override
                                            public void onInterstitialAdClosed() {
                                                Intent intentiron = new Intent(RemoteBListActivity.this, RemoteModelsActivity.class);
                                                String remoteBrandNameIron = filteredBrands.get(holder.getAdapterPosition());
                                                intentiron.putExtra("rmt_brand_name", remoteBrandNameIron);
                                                for (int i = 0; i < brandNames.length; i++) {
                                                    if (brandNames[i].equalsIgnoreCase(remoteBrandNameIron)) {
                                                        intentiron.putExtra("remotefilename", remoteFileNames[i] + ".json");
                                                        break;
                                                    }
                                                }
                                                startActivity(intentiron);
                                                // Starts loading the next IronSource ad once this
                                                // one has been shown and closed.
                                                IronSource.loadInterstitial();
                                            }

                                            @Override
                                            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                                // If a later IronSource load fails, the AdMob
                                                // primary is loaded so the fallback branch below can
                                                // show it.
                                                adMobInterstitial.loadAd(new AdRequest.Builder().build());
                                            }

                                            @Override
                                            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                                            }

                                            @Override
                                            public void onInterstitialAdReady() {

                                            }

                                            @Override
                                            public void onInterstitialAdShowSucceeded() {

                                            }

                                            @Override
                                            public void onInterstitialAdClicked() {

                                            }

                                            @Override
                                            public void onInterstitialAdOpened() {

                                            }
                                        };
                                        IronSource.setInterstitialListener(interstitialListener);
                                        loadingDialog.dismiss();
                                    }
                                };
                                delayHandler.postDelayed(delayedRunnable, AdConfig.delayMillis);
                                return;
                            } else {
                                // With no IronSource ad ready, the brand screen opens immediately
                                // and the AdMob primary is shown over it if it is loaded.
                                Intent intentiron = new Intent(RemoteBListActivity.this, RemoteModelsActivity.class);
                                String remoteBrandNameIron = filteredBrands.get(holder.getAdapterPosition());
                                intentiron.putExtra("rmt_brand_name", remoteBrandNameIron);
                                for (int i = 0; i < brandNames.length; i++) {
                                    if (brandNames[i].equalsIgnoreCase(remoteBrandNameIron)) {
                                        intentiron.putExtra("remotefilename", remoteFileNames[i] + ".json");
                                        break;
                                    }
                                }
                                startActivity(intentiron);
                                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                                    adMobInterstitial.show();
                                }
                            }
                            break;
                    }
                }
            });
        }

        /**
         * Counts the shared list, so after filterBrands it reports the current number of matches.
         */
        @Override
        public int getItemCount() {
            return brands.size();
        }

        /**
         * Holds the caption view of one item_simplelist row.
         */
        public class BrandViewHolder extends RecyclerView.ViewHolder {

            TextView brandNameView;

            BrandViewHolder(View view) {
                super(view);
                brandNameView = view.findViewById(R.id.txt_tvbranname);
            }
        }

        /**
         * Filters case-insensitively on a substring and keeps brandNames order. For example, "SON"
         * yields Emerson, Palsonic, Panasonic, Sony and Thomson. An empty query restores the full
         * list, and a query with no match leaves the list empty.
         */
        public void filterBrands(String query) {
            // Lowercasing both sides with the same default locale makes the contains test
            // case-insensitive.
            final String newQuery = query.toLowerCase(Locale.getDefault());
            // Cleared in place because the adapter holds this same list.
            filteredBrands.clear();
            if (newQuery.length() == 0) {
                filteredBrands.addAll(allBrands);
            } else {
                // Matches are taken from brandNames rather than allBrands; both hold the same
                // entries in the same order.
                for (String brand : brandNames) {
                    if (brand.toLowerCase(Locale.getDefault()).contains(newQuery)) {
                        filteredBrands.add(brand);
                    }
                }
            }
            // A whole-list refresh, since any number of rows may appear or vanish.
            notifyDataSetChanged();
        }
    }
}
