package com.lorvovel.pro;

import android.app.Application;

import androidx.work.Configuration;

// Hands the application context to the billing connector before any screen starts, and gives
// WorkManager its configuration so it starts on first use, also where the startup provider does
// not run.
public final class CameraApp extends Application implements Configuration.Provider {
    @Override
    public void onCreate() {
        super.onCreate();
        BillingConnector.INSTANCE.init(this);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
