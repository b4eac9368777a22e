/*
 * Checks the rules behind the remote flow directly on the app's classes: Pronto conversion, brand
 * filtering, dropping of malformed codes, completeness of every bundled code table, and the
 * offsets of two item decorations. It reuses RemoteFlowTest's IR shadow through @Config, so the
 * shadow's pattern field is the only sign of a send. setUp clears that field and runs the splash
 * activity once.
 */
package com.jn.screenmirroring.screencast.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jn.screenmirroring.screencast.AppStart;
import com.jn.screenmirroring.screencast.EActivity;
import com.jn.screenmirroring.screencast.R;
import com.jn.screenmirroring.screencast.video.GridSpacingDecoration;
import com.jn.screenmirroring.screencast.video.SpacingDecoration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the TV-remote jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RemoteFlowTest.ShadowIrEmitter.class)
public class RemoteRulesTest {

    /**
     * The sixteen keys each test remote must have. The table test also asserts exactly 16 entries
     * per remote, so these are all of them.
     */
    private static final String[] KEYS = {"power", "mute", "vol_up", "vol_down", "ch_up", "ch_down",
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    @Before
    public void setUp() {
        RemoteFlowTest.ShadowIrEmitter.pattern = null;
        Robolectric.buildActivity(EActivity.class).setup();
    }

    /** Pronto: carrier from the period word; the once sequence, or the repeat one when once is 0. */
    @Test
    public void convertPronto() {
        // 0x006D is 109, and 1e6 / (109 × 0.241246) ≈ 38029 Hz. The once count is 1, so only the
        // first pair (16, 32) is kept and the repeat pair is dropped. Durations stay in cycles in
        // this form.
        assertEquals("38029,16,32", IrCodes.convertPronto("0000 006D 0001 0001 0010 0020 0030 0040"));
        // Surrounding spaces are tolerated. Here the once count is 0, so the two repeat pairs are
        // used instead.
        assertEquals("38029,16,32,48,64", IrCodes.convertPronto(" 0000 006D 0000 0002 0010 0020 0030 0040 "));
    }

    /** Brand search: case-insensitive substring; an empty query brings every brand back. */
    @Test
    public void filterBrands() throws Exception {
        RecyclerView list = brandList();
        RemoteBListActivity.BrandAdapter adapter = (RemoteBListActivity.BrandAdapter) list.getAdapter();
        // The mixed-case query still matches two brands, which shows the filter ignores case.
        adapter.filterBrands("sAMs");
        assertEquals(2, adapter.getItemCount());
        adapter.filterBrands("");
        assertEquals(75, adapter.getItemCount());
    }

    /** A malformed code (bad number, cut-short Pronto) is dropped without transmitting. */
    @Test
    public void malformedCodesNotSent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainRemoteActivity remote = (MainRemoteActivity) AppStart.start(new Intent(app, MainRemoteActivity.class));
        RemoteModelsActivity models = (RemoteModelsActivity) AppStart.start(new Intent(app, RemoteModelsActivity.class)
                .putExtra("rmt_brand_name", "Acer").putExtra("remotefilename", "tvno1.json"));
        // An empty field, a non-number, and a Pronto header announcing 0x0C once pairs that
        // carries only one pair.
        for (String bad : new String[] {"38000,342,,171", "38000,342,x", "0000 0073 000C 0000 0020 0020"}) {
            remote.sendCode(bad);
            // Both send paths, the remote screen's and the models screen's, get every bad code.
            models.sendHexCode(bad);
        }
        assertNull(RemoteFlowTest.ShadowIrEmitter.pattern);
        // A valid code sent afterwards shows that the emitter works, so the earlier null means the
        // bad codes were dropped. The frequency comes first and leaves two durations.
        remote.sendCode("38000,342,171");
        assertEquals(2, RemoteFlowTest.ShadowIrEmitter.pattern.length);
    }

    /** Every brand's table loads from its file name, and each test remote sends all sixteen keys. */
    @Test
    public void everyBrandTableSendsEveryKey() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainRemoteActivity remote = (MainRemoteActivity) AppStart.start(new Intent(app, MainRemoteActivity.class));
        RemoteBListActivity brands = (RemoteBListActivity) AppStart.start(new Intent(app, RemoteBListActivity.class));
        // The brand screen's remoteFileNames drives the loop, so every listed name must have a
        // matching asset.
        for (String name : brands.remoteFileNames) {
            JSONArray table = IrCodes.loadCodes(app, name + ".json", "television/");
            assertTrue(name, table.length() > 0);
            for (int i = 0; i < table.length(); i++) {
                // Element i is an object keyed by its own index as a string.
                JSONObject codes = table.getJSONObject(i).getJSONObject(String.valueOf(i));
                assertEquals(name, 16, codes.length());
                for (String key : KEYS) {
                    // Cleared before each key so a stale pattern cannot pass for that key.
                    RemoteFlowTest.ShadowIrEmitter.pattern = null;
                    remote.sendCode(codes.getString(key));
                    assertTrue(name + " " + key, RemoteFlowTest.ShadowIrEmitter.pattern.length > 0);
                }
            }
        }
    }

    /** List spacing: grid columns share each gap with or without edges; a list's first row gets a top. */
    @Test
    public void spacingDecorations() throws Exception {
        RecyclerView list = brandList();
        // With SpacingDecoration(8), only position 0 gets a top inset; every item gets 8 on the
        // sides and bottom.
        assertEquals(new Rect(8, 8, 8, 8), offsets(new SpacingDecoration(8), list, 0));
        assertEquals(new Rect(8, 0, 8, 8), offsets(new SpacingDecoration(8), list, 1));
        GridSpacingDecoration edge = new GridSpacingDecoration(3, 12, true);
        // Edge grid, 3 columns, spacing 12. Column c gets left = 12 − c·12/3 and right =
        // (c+1)·12/3, so column 0 gets (12, 4) and column 1 gets (8, 8). Only the first row gets a
        // top of 12.
        assertEquals(new Rect(12, 12, 4, 12), offsets(edge, list, 0));
        assertEquals(new Rect(8, 12, 8, 12), offsets(edge, list, 1));
        assertEquals(new Rect(4, 12, 12, 12), offsets(edge, list, 2));
        assertEquals(new Rect(12, 0, 4, 12), offsets(edge, list, 3));
        GridSpacingDecoration inner = new GridSpacingDecoration(3, 12, false);
        // Without edges, left = c·12/3 and right = 12 − (c+1)·12/3, giving (0, 8), (4, 4) and (8,
        // 0). Rows after the first get a top of 12.
        assertEquals(new Rect(0, 0, 8, 0), offsets(inner, list, 0));
        assertEquals(new Rect(4, 0, 4, 0), offsets(inner, list, 1));
        assertEquals(new Rect(8, 0, 0, 0), offsets(inner, list, 2));
        assertEquals(new Rect(0, 12, 8, 0), offsets(inner, list, 3));
    }

    /**
     * The brand list supplies a RecyclerView with laid-out children to measure decorations
     * against.
     */
    private static RecyclerView brandList() throws Exception {
        RemoteBListActivity brands = (RemoteBListActivity) AppStart.start(new Intent(RuntimeEnvironment.getApplication(), RemoteBListActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        return brands.findViewById(R.id.losebellyfatrecyclerview);
    }

    /**
     * State is passed as null; the offsets tested here depend only on the child's position in the
     * list.
     */
    private static Rect offsets(RecyclerView.ItemDecoration decoration, RecyclerView list, int position) {
        Rect rect = new Rect();
        decoration.getItemOffsets(rect, list.getChildAt(position), list, null);
        return rect;
    }
}
