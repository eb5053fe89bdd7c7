/*
 * Handles two buttons on the manage-videos screen, with mode choosing which: mode 0 opens the
 * folder picker through the fragment's outputFolderLauncher, and any other mode exports every
 * listed video. Export-all reads the fragment's adapter and output folder, and sets
 * pendingExportAll before opening the picker when no usable folder exists.
 */
package app.preview.ui;

import android.view.View;

import com.lorvovel.pro.MappingFunction;
import com.lorvovel.pro.ui.ManageVideosFragment;

import java.util.List;
import java.util.stream.Collectors;

import app.lorvovel.util.AppUtils;

public final class ManageVideosClickListener implements View.OnClickListener {
    public final int mode;
    public final ManageVideosFragment fragment;

    public ManageVideosClickListener(ManageVideosFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AppUtils.openFileBrowser(this.fragment.requireContext(), this.fragment.outputFolderLauncher);
                return;
            default:
                ManageVideosFragment manageVideosFragment = this.fragment;
                VideoListAdapter videoListAdapter = manageVideosFragment.adapter;
                // ManageVideosRefreshTask creates the adapter only after loading a non-empty list,
                // so until then this click does nothing.
                if (videoListAdapter != null) {
                    // With no usable folder the picker opens once; the picked folder exports them
                    // all (ManageVideosObserver).
                    if (manageVideosFragment.usableOutputFolder() == null) {
                        manageVideosFragment.pendingExportAll = true;
                        AppUtils.openFileBrowser(manageVideosFragment.requireContext(), manageVideosFragment.outputFolderLauncher);
                        return;
                    }
                    // MappingFunction(6) turns adapter items into RenderJobs, collected into a new
                    // list, so exportVideo runs over a copy and not over the adapter's live items.
                    for (RenderJob item : (List<RenderJob>) (List) videoListAdapter.items.stream().map(new MappingFunction(6)).collect(Collectors.toList())) {
                        manageVideosFragment.exportVideo(item);
                    }
                    return;
                }
                return;
        }
    }
}
