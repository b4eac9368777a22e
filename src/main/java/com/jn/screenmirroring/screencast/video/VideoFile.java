/*
 * Immutable value for one video; Serializable so a list of them can travel in an Intent extra, as
 * the player's "list" does.
 */
package com.jn.screenmirroring.screencast.video;

import java.io.Serializable;

/**
 * One video of a folder. Date and size are already formatted text; duration is in milliseconds.
 */
public class VideoFile implements Serializable {

    /**
     * All fields are set once in the constructor; nothing here checks for null, and title and
     * shareTitle may hold the same text.
     */
    private final String path, title, date, size, shareTitle;
    private final long duration;

    public VideoFile(String path, String title, long duration, String date, String size, String shareTitle) {
        this.path = path;
        this.title = title;
        this.duration = duration;
        this.date = date;
        this.size = size;
        this.shareTitle = shareTitle;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    public String getDate() {
        return date;
    }

    public String getSize() {
        return size;
    }

    public String getShareTitle() {
        return shareTitle;
    }
}
