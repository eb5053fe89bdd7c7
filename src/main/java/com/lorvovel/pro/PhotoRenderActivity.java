/*
 * Builds a bare container view and, on first creation only, copies the launching intent's extras
 * into a new RenderPhotoFragment's arguments and puts that fragment in the container.
 */
package com.lorvovel.pro;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.preview.ui.RenderPhotoFragment;

/**
 * Hosts RenderPhotoFragment. Extras: "mode" (ContainerMode name), "videoName", "videoUris" (Uris
 * joined by ';'), optional "isCameraFrontFacing"; they become the fragment's arguments.
 */
public class PhotoRenderActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The replace transaction targets this id, so the container must carry it before the
        // fragment is added.
        root.setId(R.id.fragmentContainer);
        setContentView(root);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // The extra named "mode" is stored under the argument key "containerMode"; the other
            // keys keep their names.
            args.putString("containerMode", getIntent().getStringExtra("mode"));
            args.putString("videoName", getIntent().getStringExtra("videoName"));
            args.putString("videoUris", getIntent().getStringExtra("videoUris"));
            // A missing extra reads as false.
            args.putBoolean("isCameraFrontFacing", getIntent().getBooleanExtra("isCameraFrontFacing", false));
            RenderPhotoFragment fragment = new RenderPhotoFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        }
    }
}
