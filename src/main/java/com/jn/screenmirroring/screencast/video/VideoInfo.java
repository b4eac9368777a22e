/*
 * Mutable holder for one video's folder, display name, duration, size and path, all kept as
 * strings; path has a setter but no getter, so it can be read only through the package-private
 * field by code in this package.
 */
package com.jn.screenmirroring.screencast.video;

public class VideoInfo {
    String folder, displayName, duration, size, path;

    // Accepts a value but does not store it
    public void ignoreValue(String str) {
    }

    public String getFolder() {
        return this.folder;
    }

    public void setFolder(String str) {
        this.folder = str;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String str) {
        this.displayName = str;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String str) {
        this.duration = str;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String str) {
        this.size = str;
    }

    public void setPath(String str) {
        this.path = str;
    }
}
