/*
 * Lists the video folders returned by FolderLoader in a RecyclerView and shows interstitial ads
 * around opening a folder and leaving the screen. onCreate binds the list views and starts a
 * LoadFoldersTask, which runs again on each swipe-to-refresh. It then reads the chosen ad network
 * into adType and preloads the matching ads. The task loads folders off the main thread and gives
 * a copy to a new FolderAdapter. A row click or the back key then switches on adType to show a
 * loaded ad, open VideoListActivity or finish, while the handler, pendingAdRunnable and
 * progressDialog fields are shared by the delayed ad paths and cleared in onPause and onDestroy.
 */
package com.jn.screenmirroring.screencast.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.jn.screenmirroring.screencast.AdConfig;
import com.jn.screenmirroring.screencast.AdPreferences;
import com.jn.screenmirroring.screencast.R;
import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the InterstitialListener callbacks below, only onInterstitialAdLoadFailed has a body. The
 * ISMED click and back paths later replace this activity as the IronSource listener with their own
 * anonymous listeners.
 */
public class MainActivity extends AppCompatActivity implements InterstitialListener {
    FolderAdapter adapter;
    RecyclerView recyclerView;

    /**
     * Holds the last list returned by FolderLoader and is replaced on each LoadFoldersTask run.
     * The adapter never holds this list itself, only a copy of it.
     */
    ArrayList<VideoInfo> folders;
    LinearLayout emptyView;
    /**
     * Created only in onCreate when adType is FAN and null under any other value, which is why the
     * FAN paths check for null before calling isAdLoaded().
     */
    private com.facebook.ads.InterstitialAd fanInterstitialAd;
    /**
     * Read once in onCreate from AdPreferences. It selects the branch in the row click handler, in
     * onBackPressed and in the preload switch.
     */
    private AdPreferences.AdNetwork adType;
    /**
     * A spinner that cannot be cancelled, shown during the AdConfig.delayMillis wait before an ad.
     * It is dismissed by the delayed runnable, by onPause or by onDestroy.
     */
    private ACProgressFlower progressDialog;
    /**
     * Each delayed ad path stores a new Handler here and its runnable in pendingAdRunnable,
     * overwriting the last pair. onPause and onDestroy therefore cancel only the most recently
     * posted runnable.
     */
    private Handler handler;
    /**
     * The primary ad takes its unit id from AdPreferences and the secondary a fixed id. Each
     * reloads itself in onAdClosed, and the AM paths try the secondary ad first.
     */
    private InterstitialAd admobPrimaryAd;
    private InterstitialAd admobSecondaryAd;
    private Runnable pendingAdRunnable;
    SwipeRefreshLayout swipeRefresh;

    FolderLoader folderLoader;

    /**
     * Multiplies dp by densityDpi over DENSITY_DEFAULT (160). For example, 8 dp at 480 dpi gives 8
     * * 3 = 24 px. The float cast keeps fractional ratios, so 240 dpi scales by 1.5 instead of 1.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * (((float) context.getResources().getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    public void onInterstitialAdClicked() {
    }

    // Falls back to AdMob when the IronSource interstitial fails to load
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        admobPrimaryAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdReady() {
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onInterstitialAdShowSucceeded() {
    }

    @Override
    public void onInterstitialAdClosed() {
    }

    /**
     * Runs once from onCreate and again on each swipe-to-refresh. onPreExecute and onPostExecute
     * run on the main thread, and doInBackground runs on a worker thread.
     */
    public class LoadFoldersTask extends AsyncTask<String, String, List<VideoInfo>> {
        @Override
        public List<VideoInfo> doInBackground(String... strArr) {
            // Empties the previous result before the field is pointed at the new list. The field
            // is null on the first run, hence the check.
            if (folders != null) {
                folders.clear();
            }
            folders = folderLoader.getVideoFolders();
            return folders;
        }

        @Override
        public void onPostExecute(List<VideoInfo> list) {
            super.onPostExecute(list);
            // An empty result shows emptyView and leaves whatever adapter is already set on the
            // RecyclerView in place.
            if (list.size() != 0) {
                // The adapter gets its own copy, so the next load's clear() on a background
                // thread never touches the list it shows.
                adapter = new FolderAdapter(MainActivity.this, new ArrayList<>(list));
                recyclerView.setAdapter(adapter);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            // Stops the spinner in both outcomes. onCreate starts it before the first run, and
            // SwipeRefreshLayout starts it itself when the user pulls.
            swipeRefresh.setRefreshing(false);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Hides any empty view left by an earlier empty result, so a refresh that finds
            // folders does not show it above the list.
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one VideoInfo per row. On a click it runs the adType ad logic, then opens
     * VideoListActivity with the folder's "Bucket" and "name" extras, either at once or after a
     * delay or an ad close.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        Context context;
        List<VideoInfo> folders;

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            TextView nameView, countView, sizeView;

            public FolderViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tvName);
                countView = view.findViewById(R.id.tvCount);
                sizeView = view.findViewById(R.id.tvSize);
            }
        }

        public FolderAdapter(Context context, List<VideoInfo> list) {
            this.context = context;
            folders = list;
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_folder_list, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder folderViewHolder, int position) {
            VideoInfo videoInfo = folders.get(position);
            folderViewHolder.nameView.setText(videoInfo.getDisplayName());
            // getSize() is compared as text, so only the exact string "1" gets the singular label.
            // "12" gives "12 Videos" and "0" gives "0 Videos".
            if (videoInfo.getSize().equals("1")) {
                folderViewHolder.countView.setText(videoInfo.getSize() + " Video");
            } else {
                folderViewHolder.countView.setText(videoInfo.getSize() + " Videos");
            }
            folderViewHolder.sizeView.setText(videoInfo.getDuration());
            folderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each case decides whether the folder opens immediately, after
                    // AdConfig.delayMillis, or only when an IronSource ad closes. An adType value
                    // matched by no case reaches default and the click does nothing.
                    switch (adType) {
                        case AM:
                            // Opens the folder first, then shows whichever AdMob ad is loaded, the
                            // secondary before the primary. If neither is loaded, the folder just
                            // opens.
                            context.startActivity(new Intent(context, VideoListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("Bucket", videoInfo.getFolder()).putExtra("name", videoInfo.getDisplayName()));
                            if (admobSecondaryAd != null && admobSecondaryAd.isLoaded()) {
                                admobSecondaryAd.show();
                            } else if (admobPrimaryAd != null && admobPrimaryAd.isLoaded()) {
                                admobPrimaryAd.show();
                            } else {
                                return;
                            }
                            return;
                        case FAN:
                            // If the FAN ad was never created or has not loaded, the folder opens
                            // immediately, and the AdMob primary ad is shown if it is ready.
                            if (fanInterstitialAd == null || !fanInterstitialAd.isAdLoaded()) {
                                context.startActivity(new Intent(context, VideoListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("Bucket", videoInfo.getFolder()).putExtra("name", videoInfo.getDisplayName()));
                                if (admobPrimaryAd == null || !admobPrimaryAd.isLoaded()) {
                                    return;
                                }
                                admobPrimaryAd.show();
                                return;
                            }
                            // Show the loading dialog briefly before the interstitial appears
                            progressDialog.show();
                            // After AdConfig.delayMillis the runnable opens the folder, shows the
                            // FAN ad and dismisses the dialog. If onPause runs first it removes
                            // the runnable, so neither the folder nor the ad appears from this
                            // click.
                            handler = new Handler();
                            pendingAdRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    context.startActivity(new Intent(context, VideoListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("Bucket", videoInfo.getFolder()).putExtra("name", videoInfo.getDisplayName()));
                                    fanInterstitialAd.show();
                                    progressDialog.dismiss();
                                }
                            };
                            handler.postDelayed(pendingAdRunnable, AdConfig.delayMillis);
                            return;
                        case ISMED:
                            // When IronSource.isInterstitialReady() returns false the folder opens at once and the
                            // AdMob primary ad is the fallback, as in the FAN branch.
                            if (IronSource.isInterstitialReady()) {
                                progressDialog.show();
                                handler = new Handler();
                                pendingAdRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The listener is set after showInterstitial(), replacing
                                        // the one registered in onCreate. Later load failures and
                                        // closes go to this anonymous listener, which holds on to
                                        // this row's videoInfo.
                                        IronSource.showInterstitial();
                                        IronSource.setInterstitialListener(new InterstitialListener() {
                                            @Override
                                            public void onInterstitialAdClicked() {

                                            }

                                            @Override
                                            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                                admobPrimaryAd.loadAd(new AdRequest.Builder().build());
                                            }

                                            @Override
                                            public void onInterstitialAdOpened() {

                                            }

                                            @Override
                                            public void onInterstitialAdReady() {

                                            }

                                            @Override
                                            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                                            }

                                            @Override
                                            public void onInterstitialAdShowSucceeded() {

                                            }

                                            // Opens the folder once the interstitial is closed
                                            @Override
                                            public void onInterstitialAdClosed() {
                                                context.startActivity(new Intent(context, VideoListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("Bucket", videoInfo.getFolder()).putExtra("name", videoInfo.getDisplayName()));
                                                // Requests the next IronSource interstitial so
                                                // isInterstitialReady() can return true on a later
                                                // click or back press.
                                                IronSource.loadInterstitial();
                                            }

                                        });
                                        // Dismissed right after the listener is registered, not
                                        // when the ad closes. The folder itself opens only from
                                        // onInterstitialAdClosed().
                                        progressDialog.dismiss();
                                    }
                                };
                                handler.postDelayed(pendingAdRunnable, AdConfig.delayMillis);
                                return;
                            }
                            context.startActivity(new Intent(context, VideoListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("Bucket", videoInfo.getFolder()).putExtra("name", videoInfo.getDisplayName()));
                            if (admobPrimaryAd == null || !admobPrimaryAd.isLoaded()) {
                                return;
                            }
                            admobPrimaryAd.show();
                            return;
                        default:
                            return;
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }


    @Override
    public void onBackPressed() {
        // Branches that break reach super.onBackPressed, after showing an AdMob ad if one is
        // loaded. Branches that return leave closing to a delayed runnable or to an ad-close
        // callback.
        switch (adType) {
            case FAN:
                if (fanInterstitialAd == null || !fanInterstitialAd.isAdLoaded()) {
                    if (admobPrimaryAd != null && admobPrimaryAd.isLoaded()) {
                        admobPrimaryAd.show();
                    }
                    // This break leaves the switch, not just the if, so a back press without a
                    // loaded FAN ad still reaches super.onBackPressed.
                    break;
                } else {
                    progressDialog.show();
                    handler = new Handler();
                    // The runnable shows the FAN ad and then calls finish(). Returning here skips
                    // super.onBackPressed, so the activity stays open during the delay.
                    pendingAdRunnable = new Runnable() {
                        @Override
                        public void run() {
                            fanInterstitialAd.show();
                            progressDialog.dismiss();
                            finish();

                        }

                    };
                    handler.postDelayed(pendingAdRunnable, AdConfig.delayMillis);
                    return;
                }
            case AM:
                // The secondary ad wins when both are loaded. Either way the back press then goes
                // on to super.onBackPressed.
                if (admobSecondaryAd != null && admobSecondaryAd.isLoaded()) {
                    admobSecondaryAd.show();
                } else if (admobPrimaryAd != null && admobPrimaryAd.isLoaded()) {
                    admobPrimaryAd.show();
                }
                break;
            case ISMED:
                if (IronSource.isInterstitialReady()) {
                    progressDialog.show();
                    handler = new Handler();
                    pendingAdRunnable = new Runnable() {
                        @Override
                        public void run() {
                            IronSource.showInterstitial();
                            IronSource.setInterstitialListener(new InterstitialListener() {

                                @Override
                                public void onInterstitialAdClicked() {

                                }

                                @Override
                                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                    admobPrimaryAd.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onInterstitialAdOpened() {

                                }

                                @Override
                                public void onInterstitialAdReady() {

                                }

                                @Override
                                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                                }

                                @Override
                                public void onInterstitialAdShowSucceeded() {

                                }

                                // Leaves the screen once the interstitial is closed
                                @Override
                                public void onInterstitialAdClosed() {
                                    // loadInterstitial() still runs after finish(), because
                                    // finish() only asks for the activity to close and does not
                                    // stop this method.
                                    finish();
                                    IronSource.loadInterstitial();
                                }

                            });
                            progressDialog.dismiss();
                        }
                    };
                    handler.postDelayed(pendingAdRunnable, AdConfig.delayMillis);
                    // As in the FAN branch, finish() is left to the listener's onInterstitialAdClosed(), so
                    // super.onBackPressed must not run here.
                    return;
                } else if (admobPrimaryAd != null && admobPrimaryAd.isLoaded()) {
                    admobPrimaryAd.show();
                }
                break;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_all_folder);
        recyclerView = findViewById(R.id.rvFolderList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passes 8 dp converted by dpToPx to SpacingDecoration. The int cast drops any fraction,
        // so 8 dp at 420 dpi gives 21.0 and then 21 px.
        recyclerView.addItemDecoration(new SpacingDecoration((int) MainActivity.dpToPx(8.0f, this)));
        swipeRefresh = findViewById(R.id.refershLayout);
        emptyView = findViewById(R.id.llImpty);

        folderLoader = new FolderLoader(this);
        // The first load starts before adType and the ads are set up. onPostExecute touches only
        // the list views, which are already bound above.
        new LoadFoldersTask().execute(new String[0]);
        // Shows the spinner for the first load by hand, because only a user pull starts it
        // automatically.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new LoadFoldersTask().execute(new String[0]);
            }
        });
        // Must be set before any click or back press, since every switch on adType reads this
        // value.
        adType = AdPreferences.from(this).getInterstitialNetwork();
        final ACProgressFlower.Builder builder = new ACProgressFlower.Builder(this);
        builder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        builder.themeColor(Color.WHITE);
        builder.text(getResources().getString(R.string.loading_text));
        builder.fadeColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

        progressDialog = builder.build();
        // Both flags keep the dialog up until code dismisses it, so the user cannot cut short the
        // wait before an ad.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        admobPrimaryAd = new InterstitialAd(MainActivity.this);
        admobSecondaryAd = new InterstitialAd(MainActivity.this);
        admobPrimaryAd.setAdUnitId(AdPreferences.from(this).getInterstitialId());
        admobSecondaryAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Reloading in onAdClosed keeps each AdMob ad ready for the next click or back press. The
        // first primary load comes from the AM case below or after a FAN or IronSource failure.
        // The secondary ad loads first only in the AM case.
        admobPrimaryAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                admobPrimaryAd.loadAd(new AdRequest.Builder().build());
            }
        });
        admobSecondaryAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                admobSecondaryAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // Only the selected network is preloaded. For FAN the InterstitialAd object is created
        // here, so it stays null under any other adType.
        switch (adType) {
            case AM:
                admobSecondaryAd.loadAd(new AdRequest.Builder().build());
                admobPrimaryAd.loadAd(new AdRequest.Builder().build());
                break;
            case FAN:
                fanInterstitialAd = new com.facebook.ads.InterstitialAd(MainActivity.this, AdPreferences.from(this).getFanInterstitialId());
                // onInterstitialDismissed reloads the FAN ad so a later click can show it again.
                // onError requests the AdMob primary ad, which the FAN paths fall back on.
                fanInterstitialAd.loadAd(fanInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        fanInterstitialAd.loadAd();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        admobPrimaryAd.loadAd(new AdRequest.Builder().build());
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
                }).build());
                break;
            case ISMED:
                IronSource.loadInterstitial();
                // Passes this activity as the InterstitialListener; its onInterstitialAdLoadFailed() requests the AdMob
                // primary ad.
                IronSource.setInterstitialListener(this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops a delayed path from calling startActivity, showing
        // an ad or calling finish() after the activity is destroyed. The dialog is dismissed if it
        // is still showing.
        if (handler != null && pendingAdRunnable != null) {
            handler.removeCallbacks(pendingAdRunnable);
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        // Cancelling here drops any delayed ad that was started before the app went to the
        // background, rather than showing it on return. The dialog is dismissed to match.
        if (handler != null && pendingAdRunnable != null) {
            handler.removeCallbacks(pendingAdRunnable);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with IronSource.onPause(this) in onPause.
        IronSource.onResume(this);
    }
}
