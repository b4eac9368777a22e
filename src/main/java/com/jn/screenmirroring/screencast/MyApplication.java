/*
 * Builds the AppOpenManager once per process, when Android creates the application, and keeps it
 * in a field for the application's lifetime.
 */
package com.jn.screenmirroring.screencast;

import android.app.Application;

/**
 * The application class named in the manifest. It creates the AppOpenManager, which registers
 * itself for the activity and process lifecycles.
 */
public class MyApplication extends Application {

    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
