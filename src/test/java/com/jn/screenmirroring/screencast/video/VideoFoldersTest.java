/*
 * Tests the storage permission gate in front of the video folder screen, and how that screen
 * groups media store rows into folders. The Store provider is registered under the MediaStore
 * authority and serves rows from a static list, so each test seeds ROWS before the screen queries.
 * setUp clears ROWS and makes AsyncTask work run inline, which leaves only the posted result for a
 * looper idle. started and text are shared with VideoListTest.
 */
package com.jn.screenmirroring.screencast.video;

import static android.provider.MediaStore.Video.Media.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jn.screenmirroring.screencast.AppStart;
import com.jn.screenmirroring.screencast.BMenuActivity;
import com.jn.screenmirroring.screencast.CActivity;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Video folders: the storage permission on the way in, and MainActivity's list of the media store's folders. */
@RunWith(RobolectricTestRunner.class)
public class VideoFoldersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The host's media store: video rows, answering the projection asked and the selection "bucket_id=?". */
    public static class Store extends ContentProvider {
        /**
         * Column order of each row array built by add(). query looks up each requested column
         * here, so a column missing from this list gives index −1 and throws.
         */
        static final List<String> COLUMNS = Arrays.asList(BUCKET_ID, BUCKET_DISPLAY_NAME, DATA, SIZE, DISPLAY_NAME, DURATION, DATE_MODIFIED);
        /**
         * Static and shared across tests and both test classes; every setUp clears it.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        /**
         * Bucket id and display name are both the bucket name, the path is built under /sdcard,
         * the duration is in milliseconds and the modified time in seconds.
         */
        static void add(String bucket, String file, long size, long millis, long modifiedSeconds) {
            ROWS.add(new Object[]{bucket, bucket, "/sdcard/" + bucket + "/" + file, size, file, millis, modifiedSeconds});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns, in the requested order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                // A null selection returns every row. Only the exact "bucket_id=?" form filters,
                // by comparing the row's bucket with args[0]; any other selection returns nothing,
                // and the sort order is ignored.
                if (selection == null || (selection.equals(BUCKET_ID + "=?") && row[0].equals(args[0]))) {
                    cursor.addRow(Arrays.stream(projection).map(c -> row[COLUMNS.indexOf(c)]).toArray());
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        Store.ROWS.clear();
        // AsyncTask work runs at execute(); its result is posted to the main looper as usual.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Job 7 from the menu: asks for storage, a denial offers the settings page, a grant opens the folder list. */
    @Test
    public void menuSkipAndPlayAsksForStorageThenListsFolders() throws Exception {
        // Registers Store for this test only; noCursorGivesEmptyLists leaves it out on purpose.
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        // Camera holds 1000 + 2000 = 3000 bytes in two videos; Download holds one video of 4000.
        Store.add("Camera", "a.mp4", 1000, 65000, 1700000000);
        Store.add("Camera", "b.mp4", 2000, 5000, 1700000100);
        Store.add("Download", "c.mp4", 4000, 5000, 1700000200);
        Activity splash = Robolectric.buildActivity(EActivity.class).setup().get();
        Activity menu = AppStart.start(new Intent(splash, BMenuActivity.class));

        // Walks the whole denied-then-granted path from the menu's entry before the folder list
        // may start.
        deniedThenGranted(menu, R.id.skipnplay);
        Activity folders = AppStart.start(started(MainActivity.class));
        // The count switches to the singular for one video, and the size is the folder's sum.
        assertEquals(Arrays.asList("Camera|2 Videos|" + Formatter.formatFileSize(app, 3000),
                "Download|1 Video|" + Formatter.formatFileSize(app, 4000)), rows(folders));
    }

    /** Job 7 from CActivity's video button: the same permission steps guard the way to the folder list. */
    @Test
    public void castScreenVideoButtonAsksForStorageThenOpensFolders() throws Exception {
        // The splash runs first, as it does in the other tests.
        Robolectric.buildActivity(EActivity.class).setup();
        Activity cast = Robolectric.buildActivity(CActivity.class).setup().get();

        // The cast screen's video button goes through the same permission steps as the menu entry.
        deniedThenGranted(cast, R.id.videoplay);
        assertNotNull(started(MainActivity.class));
    }

    /** Job 7: an empty store shows the empty view; after a video is added, a swipe refresh lists it and hides that view. */
    @Test
    public void emptyStoreShowsEmptyViewAndRefreshShowsNewFolder() throws Exception {
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        // An empty ROWS list leaves the folder list empty once the load delivers.
        Activity folders = AppStart.start(new Intent(app, MainActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        View empty = folders.findViewById(R.id.llImpty);
        assertEquals(View.VISIBLE, empty.getVisibility());

        Store.add("Movies", "m.mp4", 1000, 5000, 1700000000);
        SwipeRefreshLayout swipe = folders.findViewById(R.id.refershLayout);
        // The refresh listener is read from the private mListener field, so the test can call
        // onRefresh as a swipe would, without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // rows() idles first, so the refreshed load has delivered when the rows are read.
        assertEquals(Arrays.asList("Movies|1 Video|" + Formatter.formatFileSize(app, 1000)), rows(folders));
        assertEquals(View.GONE, empty.getVisibility());
        // The refresh spinner is switched off once the load delivers.
        assertFalse(swipe.isRefreshing());

        // The next refresh's load must leave the list on screen as it is until its result comes.
        RecyclerView list = folders.findViewById(R.id.rvFolderList);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // No idle follows this refresh, so its result is still queued. A count of 1 shows the load
        // does not empty the adapter before it delivers.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Rule: a media store that gives no cursor yields no folders and no videos. */
    @Test
    public void noCursorGivesEmptyLists() {
        // With no Store registered the query yields no cursor, and both lists come back empty
        // instead of throwing.
        FolderLoader loader = new FolderLoader(app);
        assertTrue(loader.getVideoFolders().isEmpty());
        assertTrue(loader.getVideosByBucket("Camera").isEmpty());
    }

    /** Taps the entry without storage: the request, a denial's settings dialog and Grant; then the tap with storage. */
    private void deniedThenGranted(Activity activity, int entry) {
        // Both entry points ask for this one permission.
        String storage = Manifest.permission.READ_EXTERNAL_STORAGE;
        activity.findViewById(entry).performClick();
        assertEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The first started activity is the permission request screen; the null check after it
        // proves the tap started nothing else.
        shadowOf(app).getNextStartedActivity(); // the request's own screen, and nothing after it
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).denyPermissions(storage);
        // Delivers request code 1 with −1, which is PackageManager.PERMISSION_DENIED, by hand.
        activity.onRequestPermissionsResult(1, new String[]{storage}, new int[]{-1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Need Storage Permission", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The positive button leads to this app's details page in system settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());

        // Once storage is granted, the same tap should go straight on; each caller checks what it
        // started.
        shadowOf(app).grantPermissions(storage);
        activity.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started activity, which must be of the given class. */
    static Intent started(Class<?> type) {
        // Throws if nothing was started, since the intent is then null.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The folder rows shown, as "name|count|size". */
    private static List<String> rows(Activity folders) {
        // Idling first delivers any pending folder load before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = folders.findViewById(R.id.rvFolderList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tvName) + "|" + text(row, R.id.tvCount) + "|" + text(row, R.id.tvSize));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
