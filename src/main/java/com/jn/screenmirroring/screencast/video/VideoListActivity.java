/*
 * Shows the videos of one media bucket, named by the launching intent's "Bucket" extra, in a
 * vertical list. FolderLoader loads them on a background task, and a swipe-to-refresh runs a new
 * task. Tapping a row first tries to show an interstitial from the network that AdPreferences
 * chooses, falling back to the primary AdMob unit, and opens MainVideoPlayerActivity with the
 * whole list and the row's position once the ad closes, or at once when no ad is ready. The more
 * button opens a bottom sheet with share and properties actions. onPause and onDestroy cancel any
 * delayed ad show and close the loading dialog.
 */
package com.jn.screenmirroring.screencast.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.jn.screenmirroring.screencast.AdConfig;
import com.jn.screenmirroring.screencast.AdPreferences;
import com.jn.screenmirroring.screencast.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the IronSource interstitial listener itself so it can be registered in onCreate when
 * IronSource is the chosen network.
 */
public class VideoListActivity extends AppCompatActivity implements InterstitialListener {

    FolderLoader folderLoader;
    RecyclerView recyclerView;
    /**
     * Shared between LoadVideosTask, which replaces it on every load, and the adapter it is handed
     * to.
     */
    List<VideoFile> videoList;
    VideoAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    TextView noDataView;

    private ACProgressFlower loadingDialog;
    /**
     * Hold the most recent delayed ad show so onPause and onDestroy can cancel it; each tap that
     * shows a delayed ad overwrites both.
     */
    private Handler delayHandler;
    private Runnable delayedRunnable;
    /**
     * Read once in onCreate; it picks both which ads are loaded there and which branch a row tap
     * takes.
     */
    private AdPreferences.AdNetwork adType;
    private InterstitialAd facebookInterstitial;
    /**
     * The fallback unit for all three networks: each click branch checks it before opening the
     * player with no ad.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Loaded only when the network is AM, where it is tried before the primary unit.
     */
    private com.google.android.gms.ads.InterstitialAd adMobBackupInterstitial;

    /**
     * Scales by densityDpi over the 160 dpi baseline in float arithmetic, for example 8 dp at 320
     * dpi gives 16 px.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * (((float) context.getResources().getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT);
    }

    // Falls back to the AdMob interstitial when the IronSource one fails
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        // Runs only under the ISMED network, since that is the only branch of onCreate that
        // registers this activity; the AdMob ad loaded here is what a later tap can show instead.
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The remaining interface callbacks take no action.
     */
    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
    }

    @Override
    public void onInterstitialAdClosed() {
    }

    @Override
    public void onInterstitialAdClicked() {
    }

    @Override
    public void onInterstitialAdOpened() {
    }

    @Override
    public void onInterstitialAdReady() {
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
    }


    /**
     * Queries the videos off the main thread; a finished AsyncTask cannot run again, so every load
     * uses a new instance and its String parameters are ignored.
     */
    public class LoadVideosTask extends AsyncTask<String, String, List<VideoFile>> {


        public void onPreExecute() {
            super.onPreExecute();
            // Hides any earlier empty message before the query runs.
            noDataView.setVisibility(View.GONE);
        }

        @Override
        public List<VideoFile> doInBackground(String... strings) {
            // The list made and cleared here is replaced at once by the loader's result, so the
            // field ends up holding whatever getVideosByBucket returns.
            videoList = new ArrayList<>();
            List<VideoFile> list = videoList;
            if (list != null) {
                list.clear();
            }
            // The bucket comes from the intent that started this activity, so refreshes always
            // query the same bucket.
            videoList = folderLoader.getVideosByBucket(getIntent().getStringExtra("Bucket"));
            return videoList;
        }

        public void onPostExecute(List<VideoFile> list) {
            super.onPostExecute(list);
            // Reads the field that doInBackground just set rather than the parameter; an empty
            // result only shows the no-data text, and the adapter is replaced only when there are
            // items.
            if (videoList.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                adapter = new VideoAdapter(VideoListActivity.this, videoList);
                recyclerView.setAdapter(adapter);
            }
            // Stops the spinner in both cases, which ends a swipe refresh.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Binds the loaded VideoFile list to rows and handles row taps and the per-row options sheet.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

        Context context;
        List<VideoFile> items;
        /**
         * Hold the views of the most recently opened options sheet; bindDialogViews overwrites
         * them for each new sheet.
         */
        TextView titleView;
        LinearLayout shareButton, propertiesButton;

        public VideoAdapter(Context context, List<VideoFile> list) {
            this.context = context;
            this.items = list;
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_list, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(VideoViewHolder viewHolder, final int position) {

            final VideoFile videoFile = items.get(position);

            // Glide loads the item's file at its path, centre-cropped into the thumbnail, and
            // shows the gray colour until it is ready.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(new File(videoFile.getPath()))
                    .centerCrop().placeholder(R.color.gray);
            requestBuilder.into(viewHolder.thumbnail);
            viewHolder.nameView.setText(videoFile.getTitle());
            // Duration goes through FolderLoader.formatDuration; date and size are shown as the
            // VideoFile gives them.
            viewHolder.durationView.setText(FolderLoader.formatDuration(videoFile.getDuration()));
            viewHolder.dateView.setText(videoFile.getDate());
            viewHolder.sizeView.setText(videoFile.getSize());

            // Every path through this handler ends by starting the player with the full list and
            // this row's position, either straight away or from an ad's close callback.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;

                    // The order of ad units tried depends on the network read in onCreate; every
                    // branch falls back to the primary AdMob unit and then to no ad.
                    switch (adType) {
                        case FAN:
                            // A loaded Facebook ad is shown after AdConfig.delayMillis behind the
                            // loading dialog; the dialog is not cancelable, so the user waits out
                            // the delay.
                            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                loadingDialog.show();
                                // A fresh Handler and Runnable go into the fields so onPause or
                                // onDestroy can cancel this pending show.
                                delayHandler = new Handler();
                                delayedRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The listener built after the show reloads the ad on
                                        // dismissal and then opens the player, and on error loads
                                        // the AdMob unit as a fallback.
                                        facebookInterstitial.show();
                                        facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                facebookInterstitial.loadAd();

                                                Intent intent = new Intent(context, MainVideoPlayerActivity.class);
                                                // The cast throws ClassCastException if the list's
                                                // runtime type is not Serializable.
                                                intent.putExtra("list", (Serializable) items);
                                                // The position is read when the ad closes, so it
                                                // reflects the row's current place in the adapter;
                                                // it is RecyclerView.NO_POSITION (-1) if the row has
                                                // been removed meanwhile.
                                                intent.putExtra("position", viewHolder.getAdapterPosition());
                                                // SINGLE_TOP makes an already-top player instance
                                                // get the intent through onNewIntent instead of a
                                                // second copy starting.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                context.startActivity(intent);
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                // Preparing the AdMob unit lets a later tap take the
                                                // second branch when the Facebook ad is not loaded.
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
                                        });
                                        loadingDialog.dismiss();
                                    }
                                };
                                delayHandler.postDelayed(delayedRunnable, AdConfig.delayMillis);
                            } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                                // AdMob ads show at once with no delay or loading dialog; on close
                                // the unit is reloaded for the next tap before the player starts.
                                adMobInterstitial.show();
                                adMobInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        adMobInterstitial.loadAd(new AdRequest.Builder().build());

                                        Intent intent = new Intent(context, MainVideoPlayerActivity.class);
                                        intent.putExtra("list", (Serializable) items);
                                        intent.putExtra("position", viewHolder.getAdapterPosition());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        context.startActivity(intent);
                                    }
                                });
                            } else {
                                // No ad is ready, so the player opens immediately.
                                intent = new Intent(context, MainVideoPlayerActivity.class);
                                intent.putExtra("list", (Serializable) items);
                                intent.putExtra("position", viewHolder.getAdapterPosition());
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                context.startActivity(intent);
                            }
                            break;

                        // Both AdMob units were loaded in onCreate for this network; the backup is
                        // tried first, then the primary.
                        case AM:
                            if (adMobBackupInterstitial != null && adMobBackupInterstitial.isLoaded()) {
                                adMobBackupInterstitial.show();
                                adMobBackupInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        // Only the backup unit is reloaded here; the primary keeps
                                        // whatever state it already has.
                                        adMobBackupInterstitial.loadAd(new AdRequest.Builder().build());

                                        Intent intent = new Intent(context, MainVideoPlayerActivity.class);
                                        intent.putExtra("list", (Serializable) items);
                                        intent.putExtra("position", viewHolder.getAdapterPosition());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        context.startActivity(intent);
                                    }
                                });
                            } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                                adMobInterstitial.show();
                                adMobInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        adMobInterstitial.loadAd(new AdRequest.Builder().build());

                                        Intent intent = new Intent(context, MainVideoPlayerActivity.class);
                                        intent.putExtra("list", (Serializable) items);
                                        intent.putExtra("position", viewHolder.getAdapterPosition());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        context.startActivity(intent);
                                    }
                                });
                            } else {
                                intent = new Intent(context, MainVideoPlayerActivity.class);
                                intent.putExtra("list", (Serializable) items);
                                intent.putExtra("position", viewHolder.getAdapterPosition());
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                context.startActivity(intent);
                            }
                            break;

                        // Same delayed-show pattern as the Facebook branch, using the IronSource
                        // interstitial when it reports ready.
                        case ISMED:
                            if (IronSource.isInterstitialReady()) {
                                loadingDialog.show();
                                delayHandler = new Handler();
                                delayedRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        IronSource.showInterstitial();
                                        // This listener reloads the IronSource ad and opens the
                                        // player on close, and loads the AdMob unit when a load
                                        // fails.
                                        IronSource.setInterstitialListener(new InterstitialListener() {
                                            @Override
                                            public void onInterstitialAdClosed() {
                                                IronSource.loadInterstitial();
                                                Intent intent = new Intent(context, MainVideoPlayerActivity.class);
                                                intent.putExtra("list", (Serializable) items);
                                                intent.putExtra("position", viewHolder.getAdapterPosition());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                context.startActivity(intent);
                                            }

                                            @Override
                                            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                                adMobInterstitial.loadAd(new AdRequest.Builder().build());
                                            }

                                            @Override
                                            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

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
                                            public void onInterstitialAdReady() {

                                            }
                                        });
                                        loadingDialog.dismiss();
                                    }
                                };
                                delayHandler.postDelayed(delayedRunnable, AdConfig.delayMillis);
                            } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                                adMobInterstitial.show();
                                adMobInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        adMobInterstitial.loadAd(new AdRequest.Builder().build());

                                        Intent intent = new Intent(context, MainVideoPlayerActivity.class);
                                        intent.putExtra("list", (Serializable) items);
                                        intent.putExtra("position", viewHolder.getAdapterPosition());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        context.startActivity(intent);
                                    }
                                });
                            } else {
                                intent = new Intent(context, MainVideoPlayerActivity.class);
                                intent.putExtra("list", (Serializable) items);
                                intent.putExtra("position", viewHolder.getAdapterPosition());
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                context.startActivity(intent);
                            }
                            break;
                    }
                }
            });

            // The position is read at tap time, as in the row click handler.
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOptionsDialog(context, videoFile, viewHolder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list given to the constructor; the adapter keeps that same list rather
            // than a copy.
            return this.items.size();
        }

        /**
         * Must run after setContentView on the dialog, because findViewById searches its content
         * view and would find nothing before then.
         */
        private void bindDialogViews(BottomSheetDialog dialog) {
            titleView = dialog.findViewById(R.id.tvTitle);
            shareButton = dialog.findViewById(R.id.llShare);
            propertiesButton = dialog.findViewById(R.id.llProperties);
        }

        private void showOptionsDialog(Context context, VideoFile video, int position) {
            final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
            // A window feature must be requested before content is set, which is why this comes
            // before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background leaves the dialog layout's own background as the
            // only one drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_video_option);

            bindDialogViews(dialog);

            titleView.setText(video.getTitle());
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing uses the video's share title and file path; the sheet closes once
                    // either action has started.
                    FolderLoader.shareVideo(context, video.getShareTitle(), video.getPath());
                    dialog.dismiss();
                }
            });
            propertiesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPropertiesDialog.show(context, video);
                    dialog.dismiss();
                }
            });

            // Set after the content so the sheet spans the full width and is as tall as its layout
            // needs.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding only sets values.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {

            TextView durationView, nameView, sizeView, dateView;
            ImageView thumbnail, moreButton;

            public VideoViewHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.ivThumbnail);
                this.moreButton = view.findViewById(R.id.ivMore);
                this.nameView = view.findViewById(R.id.tvName);
                this.durationView = view.findViewById(R.id.tvDuration);
                this.dateView = view.findViewById(R.id.tvDate);
                this.sizeView = view.findViewById(R.id.tvSize);
            }
        }
    }

    /**
     * folderLoader is created before the first task runs, since doInBackground calls it; the
     * loading dialog and ad objects are set up after the task has started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        recyclerView = findViewById(R.id.rvFolderList);
        refreshLayout = findViewById(R.id.refershLayout);
        noDataView = findViewById(R.id.txtNoData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Spacing of 8 dp, for example 16 px on a 320 dpi screen, applied by SpacingDecoration.
        recyclerView.addItemDecoration(new SpacingDecoration((int) dpToPx(8.0f, this)));
        folderLoader = new FolderLoader(this);
        new LoadVideosTask().execute(new String[0]);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each swipe starts a new task because a finished AsyncTask cannot be executed
                // twice.
                new LoadVideosTask().execute(new String[0]);
            }
        });

        // The chosen network stays fixed for this activity's lifetime.
        adType = AdPreferences.from(this).getInterstitialNetwork();
        ACProgressFlower.Builder builder = new ACProgressFlower.Builder(this);
        builder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        builder.themeColor(Color.WHITE);
        builder.text(getResources().getString(R.string.loading_text));
        builder.fadeColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        loadingDialog = builder.build();
        // Not cancelable by back or outside touch; only the delayed runnable, onPause or onDestroy
        // close it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Both AdMob objects are created whatever the network, because every click branch may fall
        // back to the primary unit; the backup uses a fixed unit id.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobBackupInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(AdPreferences.from(this).getInterstitialId());
        adMobBackupInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        switch (adType) {
            case FAN:
                // The Facebook ad starts loading here so a first tap can already find it loaded;
                // the listener built here falls back to loading the AdMob unit on error.
                facebookInterstitial = new InterstitialAd(this, AdPreferences.from(this).getFanInterstitialId());
                facebookInterstitial.loadAd();
                facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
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
                });
                break;

            // Loads both AdMob units, matching the backup-then-primary order of the AM click
            // branch.
            case AM:
                adMobBackupInterstitial.loadAd(new AdRequest.Builder().build());
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
                break;

            case ISMED:
                // Registers this activity so a failed IronSource load triggers the AdMob fallback
                // in onInterstitialAdLoadFailed.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(this);
                break;
        }
    }

    /**
     * Cancels a pending delayed ad show so it cannot run after the activity is gone, and closes
     * the loading dialog so its window is not left attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delayHandler != null) {
            if (delayedRunnable != null) {
                delayHandler.removeCallbacks(delayedRunnable);
            }
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * IronSource is told about the pause as its lifecycle calls expect; a pause during the ad
     * delay cancels that show, so the player does not open and the user has to tap again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
        if (delayHandler != null) {
            if (delayedRunnable != null) {
                delayHandler.removeCallbacks(delayedRunnable);
            }
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with IronSource.onPause so the SDK knows the activity is active again.
        IronSource.onResume(this);
    }

    /**
     * Keeps the default back behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
