/*
 * Builds a bare container and, on first creation, adds RenderVideoFragment with the intent's
 * extras as its arguments. Key presses that no view handled are checked here, and D-pad left is
 * routed to the fragment.
 */
package com.lorvovel.pro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvovel.pro.ui.RenderVideoFragment;

import app.preview.ui.DpadLeftPredicate;

/**
 * Hosts RenderVideoFragment; the extras videoName, videoUris and play become its arguments.
 */
public final class RenderVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragmentContainer);
        setContentView(container);
        // Skipped on recreation, where the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            RenderVideoFragment fragment = new RenderVideoFragment();
            fragment.setArguments(getIntent().getExtras());
            // commitNow runs the transaction before onCreate returns, so the lookup in onKeyDown
            // can find the fragment right away.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow();
        }
    }

    // Keys no view used: D-pad left steps the preview one frame back.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        RenderVideoFragment fragment = (RenderVideoFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The key is consumed only when a fragment is present and the predicate accepts the key
        // code; every other case falls through to the default handling.
        if (fragment != null && new DpadLeftPredicate().test(keyCode)) {
            fragment.previousFrame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
