package app.ui.binding;

import android.view.View;
import android.widget.Toast;

import com.lorvovel.pro.CameraActivity;
import com.lorvovel.pro.R;
import com.lorvovel.pro.ui.ManageVideosFragment;

import java.io.IOException;
import java.util.Locale;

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
                Toast.makeText(activity, R.string.camera_error, Toast.LENGTH_LONG).show();
            }
        }
        else if (id == R.id.zoomControl) {
            // Zooms the preview 1x -> 2x -> 4x -> 1x.
            float zoom = activity.views.previewImage.getScaleX() >= 4 ? 1 : activity.views.previewImage.getScaleX() * 2;
            activity.views.previewImage.setScaleX(zoom);
            activity.views.previewImage.setScaleY(zoom);
            activity.views.zoomControl.setText(String.format(Locale.US, "%.0fx", zoom));
        }
        else {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, id == R.id.settingsBtn ? new SettingsFragment() : new ManageVideosFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }
}
