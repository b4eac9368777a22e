/*
 * Plain mutable holder; every field stays null until its setter runs, and only the brand name and
 * file name can be read back.
 */
package com.jn.screenmirroring.screencast.remotecontrol;

/**
 * One saved remote, taken from its file name "Brand@Time@Suffix".
 */
public class SavedRemote {

    /**
     * The four parts are set independently; nothing here splits the file name or checks that the
     * parts agree with it.
     */
    private String brandName, time, fileName, suffix;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
