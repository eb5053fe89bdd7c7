/*
 * Handles two callbacks for the video-management fragment: an activity result carrying a Uri, and
 * changes to the observed list of render jobs. On a Uri it takes persistable read and write
 * permission, saves the Uri in "camera_prefs" under "raw_video_output_uri", and then resumes the
 * export that the fragment left pending. The fragment's pending-export fields are cleared after
 * every result. Job list changes go straight to the fragment's updateVideos.
 */
package app.preview.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.lorvovel.pro.ui.ManageVideosFragment;

import java.util.List;

public final class ManageVideosObserver
        implements ActivityResultCallback, Observer {
    public final ManageVideosFragment fragment;

    public ManageVideosObserver(ManageVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        Uri uri = (Uri) result;

        // A null result or a detached fragment skips the permission, the saved Uri and the export,
        // but the reset below still runs.
        if(fragment.getActivity() != null && uri != null) {
            fragment.getActivity().getContentResolver().takePersistableUriPermission(
                    uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            fragment.getActivity()
                    .getSharedPreferences("camera_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putString("raw_video_output_uri", uri.toString())
                    .apply();

            // A pending export-all takes priority over a single pending item; it is resumed by
            // running the kind-1 click listener with a null view.
            if (fragment.pendingExportAll) {
                new ManageVideosClickListener(fragment, 1).onClick(null);
            } else if (fragment.pendingExportItem != null) {
                fragment.startExport(fragment.pendingExportItem,
                        uri,
                        fragment.pendingExportOptions,
                        fragment.pendingExportMode);

                // Marks the item as processing with a negative progress value; updateProgress
                // stores it as is.
                fragment.adapter.updateProgress(fragment.pendingExportItem.name, Boolean.TRUE, -1);
            }
        }

        // The reset runs even when no Uri came back, so a later pick cannot resume an export from
        // an earlier request.
        fragment.pendingExportItem = null;
        fragment.pendingExportMode = 0;
        fragment.pendingExportAll = false;
    }

    @Override
    public void onChanged(Object value) {
        var list = (List<RenderJob>) value;

        fragment.updateVideos(list);
    }
}
