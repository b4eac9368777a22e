/*
 * Builds a five-line message from a VideoFile and shows it in a plain alert with a single OK
 * button.
 */
package com.jn.screenmirroring.screencast.video;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a video's name, path, size, duration and date.
 */
public final class VideoPropertiesDialog {

    private VideoPropertiesDialog() {
    }

    public static void show(Context context, VideoFile video) {
        // Only duration needs formatting here; size and date arrive already as text.
        String message = "Name: " + video.getTitle()
                + "\nPath: " + video.getPath()
                + "\nSize: " + video.getSize()
                + "\nDuration: " + FolderLoader.formatDuration(video.getDuration())
                + "\nDate: " + video.getDate();
        // A null listener on OK just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("Properties")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
