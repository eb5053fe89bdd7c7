/*
 * Handles the buttons of one row in the video list: each listener is bound to one entry and one
 * action kind, and onClick passes the entry's RenderJob to the owning ManageVideosFragment to
 * open, export, delete, process or preview it. Export may go through a folder picker first,
 * deletion through a confirmation dialog, and preview through a new PhotoRenderActivity.
 */
package app.preview.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lorvovel.pro.DialogActionListener;
import com.lorvovel.pro.PhotoRenderActivity;
import com.lorvovel.pro.R;
import com.lorvovel.pro.MappingFunction;
import com.lorvovel.pro.ui.ManageVideosFragment;

import java.util.stream.Collectors;

import app.lorvovel.util.AppUtils;

/**
 * One click handler per row action, with kind selecting the action. Every branch casts the
 * adapter's fragment to ManageVideosFragment and throws ClassCastException if it is anything else.
 */
public final class VideoActionListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; any value other than 0 to 4 takes the default branch.
     */
    public final int kind;
    public final VideoListAdapter adapter;
    public final VideoEntry entry;

    public VideoActionListener(VideoListAdapter adapter, VideoEntry entry, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // Kind 0 passes the item to the fragment's click handler.
                ManageVideosFragment fragment = (ManageVideosFragment) this.adapter.fragment;
                fragment.onVideoClicked(this.entry.item);
                return;
            }
            case 1: {
                RenderJob item = this.entry.item;
                ManageVideosFragment fragment = (ManageVideosFragment) this.adapter.fragment;
                // The pending item and mode are stored on the fragment before the folder check, so
                // they are set on both paths, including when the picker opens instead of
                // exporting.
                fragment.pendingExportItem = item;
                fragment.pendingExportMode = 3;
                Uri uri = fragment.usableOutputFolder();
                // Ask for an output folder when none is stored or the stored one is not usable
                if (uri == null) {
                    AppUtils.openFileBrowser(fragment.requireContext(), fragment.outputFolderLauncher);
                } else {
                    fragment.startExport(item, uri, -1, 3);
                }
                // The progress update for the item's name runs on both paths, whether the picker
                // opened or the export started.
                fragment.adapter.updateProgress(item.name, Boolean.TRUE, -1);
                return;
            }
            case 2: {
                RenderJob item = this.entry.item;
                ManageVideosFragment fragment = (ManageVideosFragment) this.adapter.fragment;
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity(), R.style.Theme_AppCompat_Dialog);
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setTitle(R.string.delete);
                builder.setMessage(R.string.confirm_delete);
                // Only Yes acts, through DialogActionListener; No has no listener and just closes
                // the dialog.
                builder.setPositiveButton(R.string.yes, new DialogActionListener(1, fragment, item))
                        .setNegativeButton(R.string.no, null).create().show();
                return;
            }
            case 3: {
                ManageVideosFragment fragment = (ManageVideosFragment) this.adapter.fragment;
                // Kind 3 and the default branch differ only in the flag passed to processVideo:
                // false here, true there.
                fragment.processVideo(this.entry.item, false);
                return;
            }
            case 4: {
                RenderJob item = this.entry.item;
                ManageVideosFragment fragment = (ManageVideosFragment) this.adapter.fragment;
                Intent intent = new Intent(fragment.getContext(), PhotoRenderActivity.class);
                // Each URI is mapped through MappingFunction and the results are joined with
                // semicolons, so two URIs give one string of the form first;second.
                String videoUris = (String) item.uris.stream().map(new MappingFunction(5)).collect(Collectors.joining(";"));
                intent.putExtra("mode", "CONTAINER");
                intent.putExtra("videoName", item.name);
                intent.putExtra("videoUris", videoUris);
                fragment.startActivity(intent);
                return;
            }
            default: {
                ManageVideosFragment fragment = (ManageVideosFragment) this.adapter.fragment;
                fragment.processVideo(this.entry.item, true);
            }
        }
    }
}
