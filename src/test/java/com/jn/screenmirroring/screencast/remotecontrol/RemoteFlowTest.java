/*
 * Drives the TV-remote screens end to end under Robolectric, with ConsumerIrManager shadowed so
 * every transmit lands in two static fields that the assertions read. Before each test, setUp
 * clears those fields, turns on the consumer-IR feature and runs the splash activity once. Each
 * test then moves between screens by clicking views and starting whatever activity the application
 * recorded as started next. Saved remotes are JSON files in the Favourites/NewRemote folder under
 * the app's files dir: write() seeds that folder and folder() reads it back. Expected codes come
 * from IrCodes.loadCodes on the same television asset the app sends from.
 */
package com.jn.screenmirroring.screencast.remotecontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.ConsumerIrManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jn.screenmirroring.screencast.AppStart;
import com.jn.screenmirroring.screencast.EActivity;
import com.jn.screenmirroring.screencast.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The TV-remote jobs, through the screens as the app joins them, with an IR emitter on the host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RemoteFlowTest.ShadowIrEmitter.class)
public class RemoteFlowTest {

    /** The phone's IR emitter (Robolectric has no consumer_ir service): records the last frame. */
    @Implements(ConsumerIrManager.class)
    public static class ShadowIrEmitter {
        /**
         * Carrier frequency of the last transmit. It is static so that every manager instance's
         * shadow writes the slot the tests read. setUp resets it to 0.
         */
        static int frequency;
        /**
         * Last pattern exactly as passed, or null until something is sent. Tests set it to null
         * before a step so they can prove that step transmitted nothing.
         */
        static int[] pattern;

        /**
         * An empty constructor, so building the manager on the host needs no system service behind
         * it.
         */
        @Implementation
        protected void __constructor__(Context context) {
        }

        /**
         * Always reports an emitter, so any presence check in the app passes on the host.
         */
        @Implementation
        protected boolean hasIrEmitter() {
            return true;
        }

        @Implementation
        protected void transmit(int carrierFrequency, int[] microseconds) {
            frequency = carrierFrequency;
            pattern = microseconds;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowIrEmitter.frequency = 0;
        ShadowIrEmitter.pattern = null;
        // Marks consumer IR as present in the package manager as well as in the shadowed manager.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true);
        // Every test starts after one full splash-activity lifecycle.
        Robolectric.buildActivity(EActivity.class).setup();
    }

    /** Job 11: empty saved list, its add button opens the brands, whose search filters them. */
    @Test
    public void brandsSearch() throws Exception {
        // With nothing in the saved folder, the screen shows its empty view and hides the list.
        Activity saved = AppStart.start(new Intent(app, SavedListActivity.class));
        assertEquals(View.VISIBLE, saved.findViewById(R.id.no_remote).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.yes_remote).getVisibility());
        saved.findViewById(R.id.add_remote_fab).performClick();
        // next() idles the main looper so the click's startActivity is recorded, then starts that
        // recorded intent.
        Activity brands = next();
        search(brands, "son");
        // "son" matches anywhere in a name and ignores case, so these five brands come back in the
        // list's own order.
        assertEquals(Arrays.asList("Emerson", "Palsonic", "Panasonic", "Sony", "Thomson"), texts(brands.findViewById(R.id.losebellyfatrecyclerview), R.id.txt_tvbranname));
        search(brands, "xyz");
        assertEquals(View.VISIBLE, brands.findViewById(R.id.nosearchresults).getVisibility());
        assertEquals(View.GONE, brands.findViewById(R.id.losebellyfatrecyclerview).getVisibility());
        // Clearing the query brings back the full list and hides the no-results view. The full
        // count is read from the adapter, because texts() only sees laid-out rows.
        search(brands, ""); // the query erased
        assertEquals(View.GONE, brands.findViewById(R.id.nosearchresults).getVisibility());
        assertEquals(75, ((RecyclerView) brands.findViewById(R.id.losebellyfatrecyclerview)).getAdapter().getItemCount());
    }

    /** Job 12: a brand row opens its test remotes; a tap sends that one's power code and asks. */
    @Test
    public void testRemote() throws Exception {
        // brand() searches for the query and opens the first row, so the query must put the wanted
        // brand first.
        Activity models = brand("philips");
        assertEquals("Philips", models.getIntent().getStringExtra("rmt_brand_name"));
        // The brand row passes the asset name of its code table, which the test-remote and save
        // steps load later.
        assertEquals("tvno61.json", models.getIntent().getStringExtra("remotefilename"));
        RecyclerView grid = models.findViewById(R.id.recycler_testapp);
        assertEquals(Arrays.asList("Test Remote - 1", "Test Remote - 2"), texts(grid, R.id.home_list_title));
        // Child 1 is the second test remote, so element 1 of the table is the one sent.
        grid.getChildAt(1).performClick();
        // Element 1 is RC6 at 36 kHz: leader 96 cycles, space 32, first half bit 16.
        assertEquals(36000, ShadowIrEmitter.frequency);
        // Worked numbers at 36000 Hz: 96 cycles give 96/36000 s = 2666.7 us, which rounds to 2667;
        // 32 cycles give 888.9, which rounds to 889; 16 cycles give 444.4, which rounds to 444.
        assertArrayEquals(new int[] {2667, 889, 444}, Arrays.copyOf(ShadowIrEmitter.pattern, 3));
        // After the send a dialog asks about the result; its yes_btn is what saveRemote presses
        // next.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn));
    }

    /** Job 13: Yes names the remote, Save writes that element's codes and opens the remote. */
    @Test
    public void saveRemote() throws Exception {
        Activity models = brand("philips");
        ((RecyclerView) models.findViewById(R.id.recycler_testapp)).getChildAt(1).performClick();
        // Yes starts the edit screen with the brand and the tapped element.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        Activity edit = next();
        EditText name = edit.findViewById(R.id.ed_device_name);
        // The name field is prefilled as the brand name followed by " TV".
        assertEquals("Philips TV", name.getText().toString());
        name.setText("");
        // With an empty name, Save only shows a toast and starts no activity.
        edit.findViewById(R.id.pair_data).performClick();
        assertEquals("Please enter device name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        name.setText("Living room");
        edit.findViewById(R.id.pair_data).performClick();
        // Here AppStart.next is given the edit screen and a 5000 bound instead of going through
        // next().
        Activity remote = AppStart.next(edit, 5000);
        assertTrue(remote instanceof MainRemoteActivity);
        String[] files = folder().list();
        assertEquals(1, files.length);
        // Saved names follow brand@device name@table file_element index.txt; the index 1 is the
        // tapped test remote.
        assertEquals("Philips@Living room@tvno61.json_1.txt", files[0]);
        assertEquals(files[0], remote.getIntent().getStringExtra("file"));
        assertEquals("Living room", remote.getIntent().getStringExtra("rmt_brand_name"));
        String saved = new String(Files.readAllBytes(new File(folder(), files[0]).toPath()), StandardCharsets.UTF_8);
        // Both sides go through org.json before comparing, so file whitespace does not matter,
        // only the keys and values of element 1.
        assertEquals(table("tvno61.json").getJSONObject(1).getJSONObject("1").toString(), new JSONObject(saved).toString());
    }

    /** Job 13: a save whose file cannot be written (a folder holds its name) says so and opens no remote. */
    @Test
    public void saveRemoteWriteFailure() throws Exception {
        // AsyncTask work runs inline at execute(), so the write is attempted during the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A non-empty directory takes the exact path the save would write, so creating that file
        // fails.
        new File(folder(), "Philips@Living room@tvno61.json_1.txt/kept").mkdirs();
        // These extras match what the dialog's Yes sends: test_number picks element 1 and
        // equipmentname prefills the name.
        Activity edit = AppStart.start(new Intent(app, EditSaveActivity.class).putExtra("rmt_brand_name", "Philips")
                .putExtra("remotefilename", "tvno61.json").putExtra("test_number", 1).putExtra("equipmentname", "Living room"));
        edit.findViewById(R.id.pair_data).performClick();
        // Idling delivers the task's posted result, which shows the failure toast and finishes the
        // screen.
        idle();
        assertEquals("Sorry ! Your remote not save check device storage", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(edit.isFinishing());
    }

    /** Job 14: each key sends its code (Pronto here), a missing key says so, the numpad sends digits. */
    @Test
    public void useRemote() throws Exception {
        // Element 0 of the table without its "mute" key, so the saved remote lacks that one
        // button.
        JSONObject codes = table("tvno61.json").getJSONObject(0).getJSONObject("0");
        codes.remove("mute");
        // Seeds the folder with a name in the same shape that Save writes.
        write("Philips@Philips TV@tvno61.json_0.txt", codes);
        Activity remote = AppStart.start(new Intent(app, MainRemoteActivity.class)
                .putExtra("rmt_brand_name", "Philips").putExtra("file", "Philips@Philips TV@tvno61.json_0.txt"));
        // Keys are found by tag across the whole window, because each key carries its code name as
        // its tag.
        View keys = remote.getWindow().getDecorView();
        keys.findViewWithTag("power").performClick();
        // Pronto carrier word 0x0073 gives 36045 Hz; 0x20 and 0x40 cycles are 888 and 1776 us.
        assertEquals(36045, ShadowIrEmitter.frequency);
        assertArrayEquals(new int[] {888, 888, 1776}, Arrays.copyOf(ShadowIrEmitter.pattern, 3));
        assertEquals(24, ShadowIrEmitter.pattern.length);
        // Cleared so the mute step can show that nothing was transmitted.
        ShadowIrEmitter.pattern = null;
        keys.findViewWithTag("mute").performClick();
        assertEquals("Sorry, This Button not available", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowIrEmitter.pattern);
        remote.findViewById(R.id.open_numpad).performClick();
        // The numpad opens as a dialog, and its digit keys are found by tag in that dialog's
        // window.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("5").performClick();
        // "5" ends in 0x0CA0 cycles, power in 0x0CC0.
        assertEquals(Math.round(0x0CA0 * 1e6 / 36045), ShadowIrEmitter.pattern[23]);
    }

    /** Job 15: the saved list shows each remote's brand in the code's order; a tap opens it. */
    @Test
    public void savedRemotes() throws Exception {
        // Two saved remotes with different carriers, so the frequency shows which one the tap
        // opened.
        write("LG@LG TV@tvno37.json_0.txt", table("tvno37.json").getJSONObject(0).getJSONObject("0"));
        write("Acer@Acer TV@tvno1.json_0.txt", table("tvno1.json").getJSONObject(0).getJSONObject("0"));
        // The folder's listing order is captured before the screen reads the folder.
        File[] listed = folder().listFiles();
        Activity saved = AppStart.start(new Intent(app, SavedListActivity.class));
        // Idling lets the saved-list load deliver before the rows are read.
        idle();
        assertEquals(View.VISIBLE, saved.findViewById(R.id.yes_remote).getVisibility());
        RecyclerView list = saved.findViewById(R.id.listSavedRemote);
        String last = listed[1].getName(); // the list reverses the folder's order
        // Each row shows the part of the file name before the first '@'.
        assertEquals(Arrays.asList(last.split("@")[0], listed[0].getName().split("@")[0]), texts(list, R.id.txt_tvbranname));
        list.getChildAt(0).performClick();
        Activity remote = next();
        // The top row is the folder's last-listed file, and its name is passed on as the "file"
        // extra.
        assertEquals(last, remote.getIntent().getStringExtra("file"));
        remote.getWindow().getDecorView().findViewWithTag("power").performClick();
        // LG is NEC at 38 kHz (leader 9 ms, 4.5 ms), Acer RC5 at 36 kHz.
        assertEquals(last.startsWith("LG") ? 38000 : 36000, ShadowIrEmitter.frequency);
    }

    /**
     * Opens the brand list, filters it with the query, taps the first row and returns the started
     * models screen.
     */
    private Activity brand(String query) throws Exception {
        Activity brands = AppStart.start(new Intent(app, RemoteBListActivity.class));
        idle();
        search(brands, query);
        ((RecyclerView) brands.findViewById(R.id.losebellyfatrecyclerview)).getChildAt(0).performClick();
        return next();
    }

    /**
     * The same folder that the app's Save writes into and the saved list reads.
     */
    private File folder() {
        return new File(app.getFilesDir(), "Favourites/NewRemote");
    }

    private void write(String name, JSONObject codes) throws Exception {
        folder().mkdirs();
        Files.write(new File(folder(), name).toPath(), codes.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Loads the named table from the television asset subfolder, as the app does.
     */
    private JSONArray table(String file) throws Exception {
        return IrCodes.loadCodes(app, file, "television/");
    }

    /**
     * Throws if no activity was started, since getNextStartedActivity then gives null.
     */
    private Activity next() throws Exception {
        idle();
        return AppStart.start(shadowOf(app).getNextStartedActivity());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void search(Activity brands, String query) {
        // The SearchView is found by walking the view tree, not by id.
        SearchView view = find(brands.getWindow().getDecorView());
        // Passing true submits the query, so the filter runs as it would on the keyboard's search
        // key.
        view.setQuery(query, true);
        idle();
    }

    /**
     * Depth-first search that returns the first SearchView met, or null. Leaf views end the loop
     * through its ViewGroup check.
     */
    private static SearchView find(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads only the rows the RecyclerView has laid out, in screen order, not the adapter's full
     * count.
     */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }
}
