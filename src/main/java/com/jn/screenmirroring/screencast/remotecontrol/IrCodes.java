/*
 * Loads remote code sets from the app's internal files or from assets, and turns a Pronto hex
 * string into a comma-separated list of numbers. Both loaders read the whole stream into one UTF-8
 * string through readText before parsing, and close the stream even when parsing throws.
 */
package com.jn.screenmirroring.screencast.remotecontrol;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads remote code files and converts Pronto hex codes to the "frequency,cycles,..." form.
 */
public final class IrCodes {

    private IrCodes() {
    }

    /**
     * Reads a saved remote, the JSON object in getFilesDir()/Favourites/NewRemote/fileName.
     */
    public static JSONObject loadCodes(Context context, String fileName) throws IOException, JSONException {
        // Saved remotes live under the internal files directory, so no storage permission is
        // involved; a missing file surfaces as FileNotFoundException, which is an IOException.
        File file = new File(context.getFilesDir(), "Favourites/NewRemote/" + fileName);
        try (InputStream in = new FileInputStream(file)) {
            return new JSONObject(readText(in));
        }
    }

    /**
     * Reads the JSON array in the asset folder + fileName, e.g. "television/" + "tvno1.json".
     */
    public static JSONArray loadCodes(Context context, String fileName, String folder) throws IOException, JSONException {
        // The folder is joined to the name as is, so it must end with a slash.
        try (InputStream in = context.getAssets().open(folder + fileName)) {
            return new JSONArray(readText(in));
        }
    }

    /**
     * Converts Pronto hex "0000 FFFF NNNN MMMM b1 b2 ..." to "frequencyHz,b1,b2,..." with the
     * bursts in carrier cycles. Takes the once sequence, or the repeat sequence when there is no
     * once sequence. Throws on bad input.
     */
    public static String convertPronto(String pronto) {
        String[] words = pronto.trim().split("\\s+");
        int period = Integer.parseInt(words[1], 16);
        int once = Integer.parseInt(words[2], 16);
        int repeat = Integer.parseInt(words[3], 16);
        // Each pair count covers two words, so once = 0x22 gives 68 words, read from index 4 to
        // 71; fewer words throw ArrayIndexOutOfBoundsException, and word 0 is never read.
        int count = 2 * (once > 0 ? once : repeat);
        StringBuilder out = new StringBuilder();
        // Worked example: period 0x006D = 109 gives 1000000 / 26.2958 ≈ 38028.9, written as 38029.
        out.append(Math.round(1000000 / (period * 0.241246)));
        // With no once sequence, the repeat sequence also starts at word 4.
        for (int i = 4; i < 4 + count; i++) {
            out.append(',').append(Integer.parseInt(words[i], 16));
        }
        return out.toString();
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoding once at the end keeps multibyte UTF-8 characters intact even when they span two
        // 8 KB reads.
        return out.toString("UTF-8");
    }
}
