package com.lorvovel.pro;

import android.app.Application;

// Hands the application context to the billing connector before any screen starts.
public final class CameraApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BillingConnector.INSTANCE.init(this);
    }
}
