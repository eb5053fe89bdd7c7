package app.preview.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.lorvovel.pro.ui.ManageVideosFragment;

import java.util.List;

/**
 * Handles the folder picker result for video export and passes updated video lists to the
 * fragment.
 */
public final class ManageVideosObserver
        implements ActivityResultCallback, Observer {
    public final ManageVideosFragment fragment;

    public ManageVideosObserver(ManageVideosFragment obs) {
        this.fragment = obs;
    }

    @Override
    public void onActivityResult(Object result) {
        ManageVideosFragment fragment_ = fragment;
        // A null uri means no folder was chosen; nothing is saved or started.
        Uri uri = (android.net.Uri) result;

        if(fragment.getActivity() != null && uri != null) {
            // Persisting the grant keeps read and write access to the folder after the app
            // restarts.
            fragment.getActivity().getContentResolver().takePersistableUriPermission(
                    uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            fragment.getActivity()
                    .getSharedPreferences("camera_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putString("raw_video_output_uri", uri.toString())
                    .apply();

            // A waiting export starts with the chosen folder, and its row is marked processing
            // with the progress bar hidden.
            if (fragment_.pendingExportAll) {
                new ManageVideosClickListener(fragment_, 1).onClick(null);
            } else if (fragment_.pendingExportItem != null) {
                fragment_.startExport(fragment_.pendingExportItem,
                        uri,
                        fragment_.pendingExportOptions,
                        fragment_.pendingExportMode);

                fragment_.adapter.updateProgress(fragment_.pendingExportItem.name, Boolean.TRUE, -1);
            }
        }

        // Pending state is cleared even when no folder was picked, so a cancelled pick drops the
        // waiting export.
        fragment.pendingExportItem = null;
        fragment.pendingExportMode = 0;
        fragment.pendingExportAll = false;
    }

    @Override
    public void onChanged(Object result) {
        var list = (List<RenderJob>) result;
        var fragment_ = this.fragment;

        fragment_.updateVideos(list);
    }
}
