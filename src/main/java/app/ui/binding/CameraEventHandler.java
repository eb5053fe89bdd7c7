/*
 * Routes clicks on the camera screen by view id. Record toggles recording, and capture asks the
 * camera for an in-memory capture. Every other id replaces the fragment container with settings or
 * the video manager and adds the change to the back stack.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Toast;

import com.lorvovel.pro.CameraActivity;
import com.lorvovel.pro.R;
import com.lorvovel.pro.ui.ManageVideosFragment;

import java.io.IOException;

import app.preview.ui.SettingsFragment;

/** Handles the clicks on the camera screen's controls. */
public final class CameraEventHandler implements View.OnClickListener {
    private final CameraActivity activity;

    public CameraEventHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.recordBtn) {
            activity.toggleRecording();
        }
        else if (id == R.id.captureBtn) {
            // The camera answers with onBuffersReceived once its recent frames are in memory.
            try {
                activity.camera.captureInMemory();
            }
            catch (IOException e) {
                // An IOException from the capture request only shows a long toast; nothing is
                // retried.
                Toast.makeText(activity, R.string.camera_error, Toast.LENGTH_LONG).show();
            }
        }
        else {
            // Any id other than the settings button, unlisted ids included, opens
            // ManageVideosFragment. addToBackStack(null) lets Back return to the camera screen.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, id == R.id.settingsBtn ? new SettingsFragment() : new ManageVideosFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }
}
