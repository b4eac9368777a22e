/*
 * Covers a folder's video list, the player and the per-video options, using the Store provider
 * from VideoFoldersTest. setUp seeds Store with three Camera videos and one Download video. Each
 * test first goes through the folder list with folderIntent, so it uses the intent the app itself
 * builds. It then starts that intent with start(), which idles so the inline AsyncTask's posted
 * result has filled the list.
 */
package com.jn.screenmirroring.screencast.video;

import static com.jn.screenmirroring.screencast.video.VideoFoldersTest.started;
import static com.jn.screenmirroring.screencast.video.VideoFoldersTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jn.screenmirroring.screencast.AppStart;
import com.jn.screenmirroring.screencast.EActivity;
import com.jn.screenmirroring.screencast.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A folder's videos: VideoListActivity's list, the player, and each video's share and properties. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /** 14 Nov 2023, 12:00 UTC: the same date in the time zones around UTC. */
    private static final long NOON = 1699963200;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        VideoFoldersTest.Store.ROWS.clear();
        // AsyncTask work runs inline, and only its posted result waits for a looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(VideoFoldersTest.Store.class, MediaStore.AUTHORITY);
        // Durations are 65000 ms and 5000 ms, the sizes differ, and every modified time is the
        // same, so every row shows one date.
        VideoFoldersTest.Store.add("Camera", "a.mp4", 1000, 65000, NOON);
        VideoFoldersTest.Store.add("Camera", "b.mp4", 2000, 5000, NOON);
        VideoFoldersTest.Store.add("Camera", "c.mp4", 3000, 5000, NOON);
        VideoFoldersTest.Store.add("Download", "d.mp4", 4000, 5000, NOON);
    }

    /** Job 8: a folder tap opens its videos with title, duration, date and size. */
    @Test
    public void folderTapListsItsVideos() throws Exception {
        // The first folder row is Camera here, and its tap passes the bucket as the "Bucket"
        // extra.
        Intent intent = folderIntent();
        assertEquals("Camera", intent.getStringExtra("Bucket"));
        RecyclerView list = start(intent).findViewById(R.id.rvFolderList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row is read as name|duration|date|size.
            rows.add(text(row, R.id.tvName) + "|" + text(row, R.id.tvDuration) + "|" + text(row, R.id.tvDate) + "|" + text(row, R.id.tvSize));
        }
        String date = "|14 Nov 2023|";
        // 65000 ms is 65 s, shown as 1:05; 5000 ms is shown as 0:05.
        assertEquals(Arrays.asList("a.mp4|1:05" + date + Formatter.formatFileSize(app, 1000),
                "b.mp4|0:05" + date + Formatter.formatFileSize(app, 2000),
                "c.mp4|0:05" + date + Formatter.formatFileSize(app, 3000)), rows);
    }

    /** Job 8: a bucket with no videos left shows the no-data text. */
    @Test
    public void emptiedBucketShowsNoData() throws Exception {
        Intent intent = folderIntent();
        // The rows are cleared after the folder tap but before the video screen starts, so the
        // bucket's query now returns nothing.
        VideoFoldersTest.Store.ROWS.clear();
        assertEquals(View.VISIBLE, start(intent).findViewById(R.id.txtNoData).getVisibility());
    }

    /** Job 9: a video tap plays it; the controller's next plays the following one and stops at the list's end. */
    @Test
    public void videoTapPlaysItAndNextMovesOn() throws Exception {
        RecyclerView list = start(folderIntent()).findViewById(R.id.rvFolderList);
        // Tapping child 1 plays b.mp4, the middle video.
        list.getChildAt(1).performClick();
        Activity player = AppStart.start(started(MainVideoPlayerActivity.class));
        // The VideoView is taken as the first child of the layout's root, not looked up by id.
        ViewGroup root = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        VideoView video = (VideoView) root.getChildAt(0);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("/sdcard/Camera/b.mp4", shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // The controller is read from VideoView's private field, and its next button is found by
        // the framework's internal "next" id.
        MediaController controller = ReflectionHelpers.getField(video, "mMediaController");
        View next = controller.findViewById(Resources.getSystem().getIdentifier("next", "id", "android"));
        next.performClick();
        assertEquals("/sdcard/Camera/c.mp4", shadow.getVideoPath());
        // c.mp4 is the last video, so next leaves the same path in place.
        next.performClick();
        assertEquals("/sdcard/Camera/c.mp4", shadow.getVideoPath());
    }

    /** Job 10: the options sheet shares the video as a content uri and shows its properties. */
    @Test
    public void optionsShareAndShowProperties() throws Exception {
        PackageManager pm = app.getPackageManager();
        // The manifest's FileProvider is created from its ProviderInfo with meta-data, so its path
        // configuration is loaded before the share builds a content uri.
        for (ProviderInfo info : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            if (info.name.equals(FileProvider.class.getName())) {
                Robolectric.buildContentProvider(FileProvider.class).create(info);
            }
        }
        View row = ((RecyclerView) start(folderIntent()).findViewById(R.id.rvFolderList)).getChildAt(0);

        row.findViewById(R.id.ivMore).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals("a.mp4", ((TextView) sheet.findViewById(R.id.tvTitle)).getText().toString());
        sheet.findViewById(R.id.llShare).performClick();
        // Share wraps the ACTION_SEND intent in a chooser.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.jn.screenmirroring.screencast.fileprovider", stream.getAuthority());

        // A fresh options sheet is opened for the properties step.
        row.findViewById(R.id.ivMore).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.llProperties).performClick();
        // The properties dialog shows its text in the standard android.R.id.message view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Name: a.mp4\nPath: /sdcard/Camera/a.mp4\nSize: " + Formatter.formatFileSize(app, 1000)
                + "\nDuration: 1:05\nDate: 14 Nov 2023", message.getText().toString());
    }

    /** Rule: durations read "m:ss" below an hour and "h:mm:ss" from an hour. */
    @Test
    public void formatDurationSwitchesToHoursAtOneHour() {
        // 59999 ms is 59.999 s, and it shows as 0:59, so partial seconds are dropped, not rounded.
        assertEquals("0:59", FolderLoader.formatDuration(59999));
        assertEquals("59:59", FolderLoader.formatDuration(3599999));
        // Exactly 3600000 ms switches to h:mm:ss. 36125000 ms is 10 h 2 min 5 s.
        assertEquals("1:00:00", FolderLoader.formatDuration(3600000));
        assertEquals("10:02:05", FolderLoader.formatDuration(36125000));
    }

    /** The intent the folder list sends for its first folder (Camera). */
    private Intent folderIntent() throws Exception {
        // Runs the splash first, then opens the folder list from it.
        Activity splash = Robolectric.buildActivity(EActivity.class).setup().get();
        Activity folders = AppStart.start(new Intent(splash, MainActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) folders.findViewById(R.id.rvFolderList)).getChildAt(0).performClick();
        // Asserts that the tap started VideoListActivity and returns that intent.
        return started(VideoListActivity.class);
    }

    /**
     * Idles after starting, so the inline load's posted result has filled the list.
     */
    private static Activity start(Intent intent) throws Exception {
        Activity activity = AppStart.start(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
