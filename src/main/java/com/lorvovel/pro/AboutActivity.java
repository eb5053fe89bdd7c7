/*
 * Shows one text on the activity_about layout: the about_text format with the app name and version
 * name filled in.
 */
package com.lorvovel.pro;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.lorvovel.util.AppUtils;

// Shows the app's name and version.
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or the aboutText lookup finds no view.
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.aboutText)).setText(getString(R.string.about_text, getString(R.string.app_name), AppUtils.getAppVersionName(this)));
    }
}
