/*
 * Queries MediaStore's external video table in two ways: once to group every video into per-bucket
 * summaries, and once to list one bucket's files as VideoFile rows. Both queries sort by
 * modification time descending and close their cursor in a finally block. The static helpers
 * format durations for display and share a file through a content URI.
 */
package com.jn.screenmirroring.screencast.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.Formatter;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Reads videos and their folders (buckets) from MediaStore, newest first.
 */
public class FolderLoader {

    /**
     * DATE_MODIFIED holds seconds; sorting on it descending puts the most recently changed video
     * first.
     */
    private static final String NEWEST_FIRST = MediaStore.Video.Media.DATE_MODIFIED + " DESC";

    private final Context context;

    public FolderLoader(Context context) {
        this.context = context;
    }

    /**
     * One VideoInfo per bucket: folder is the bucket id, size the number of videos and duration
     * the folder's total size as text.
     */
    public ArrayList<VideoInfo> getVideoFolders() {
        // Insertion order is the order of first sight, which with the newest-first query lists
        // folders by their most recent video.
        LinkedHashMap<String, VideoInfo> folders = new LinkedHashMap<>();
        // Per bucket: {number of videos, total bytes}
        LinkedHashMap<String, long[]> totals = new LinkedHashMap<>();
        String[] projection = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, NEWEST_FIRST);
        // A null cursor yields an empty list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(0);
                    if (!folders.containsKey(bucketId)) {
                        VideoInfo info = new VideoInfo();
                        info.setFolder(bucketId);
                        info.setDisplayName(cursor.getString(1));
                        String data = cursor.getString(2);
                        // Path is the parent directory of the first, newest row; a null DATA
                        // column leaves it null.
                        info.setPath(data == null ? null : new File(data).getParent());
                        folders.put(bucketId, info);
                        totals.put(bucketId, new long[2]);
                    }
                    long[] total = totals.get(bucketId);
                    total[0]++;
                    // Example: three videos of 1,048,576 bytes each leave total = {3, 3145728}.
                    total[1] += cursor.getLong(3);
                }
            } finally {
                cursor.close();
            }
        }
        ArrayList<VideoInfo> list = new ArrayList<>();
        for (VideoInfo info : folders.values()) {
            // Every key in folders was put into totals in the same step, so this lookup never
            // returns null.
            long[] total = totals.get(info.getFolder());
            info.setSize(String.valueOf(total[0]));
            info.setDuration(Formatter.formatFileSize(context, total[1]));
            list.add(info);
        }
        return list;
    }

    /**
     * The videos of one bucket, newest first.
     */
    public List<VideoFile> getVideosByBucket(String bucketId) {
        ArrayList<VideoFile> list = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.SIZE};
        // The bucket id goes in as a bound argument, not spliced into the selection, so its
        // characters are matched literally.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.BUCKET_ID + "=?", new String[]{bucketId}, NEWEST_FIRST);
        if (cursor == null) {
            return list;
        }
        // Built per call, in the device's default locale, so month names follow the user's
        // language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        try {
            while (cursor.moveToNext()) {
                String title = cursor.getString(1);
                // Seconds times 1000 gives the milliseconds Date expects.
                String date = dateFormat.format(new Date(cursor.getLong(3) * 1000));
                String size = Formatter.formatFileSize(context, cursor.getLong(4));
                // The display name serves as both title and share title.
                list.add(new VideoFile(cursor.getString(0), title, cursor.getLong(2), date, size, title));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour.
     */
    public static String formatDuration(long millis) {
        // Example: 3,725,000 ms is 3725 s, so hours = 1, minutes 3725 / 60 % 60 = 2, seconds 5,
        // giving "1:02:05"; 65,000 ms gives "1:05"; under one second gives "0:00".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Opens a share chooser for the video through the app's FileProvider.
     */
    public static void shareVideo(Context context, String title, String path) {
        // The authority must match the FileProvider declared in the manifest, and getUriForFile
        // throws IllegalArgumentException for a file outside its configured paths.
        Uri uri = FileProvider.getUriForFile(context, "com.jn.screenmirroring.screencast.fileprovider", new File(path));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("video/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the chosen app read access to this one content URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, title);
        // Starting an activity from a non-Activity context needs a new task, or Android throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
