package com.lorvovel.pro;

import android.content.Context;
import android.content.DialogInterface;

import app.lorvovel.util.AppUtils;

/**
 * "Yes" of the Pro-app-required dialog: opens the app's store page. kind is the shrinker's
 * lambda-group index (1 = store page).
 */
public final class ProPositiveListener implements DialogInterface.OnClickListener {
    public final Context context;

    public ProPositiveListener(int kind, Context context) {
        if (kind != 1) {
            throw new IllegalArgumentException("Unknown listener " + kind);
        }
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openUrl(context, "market://details?id=" + context.getPackageName());
    }
}
