package app.preview.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorvovel.pro.DialogActionListener;
import com.lorvovel.pro.PhotoRenderActivity;
import com.lorvovel.pro.R;
import com.lorvovel.pro.ValueExtractor;
import com.lorvovel.pro.ui.ManageVideosFragment;

import java.util.stream.Collectors;

import storage.StorageHelper;

/**
 * One click handler per row action, with kind selecting the action. Every branch casts the
 * adapter's listener to ManageVideosFragment and throws ClassCastException if it is anything else.
 */
public final class VideoActionListener implements View.OnClickListener {
    public final int kind;
    public final VideoListAdapter adapter;
    public final VideoEntry entry;

    public VideoActionListener(VideoListAdapter adapter, VideoEntry entry, int i) {
        this.kind = i;
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ManageVideosFragment fragment = (ManageVideosFragment) this.adapter.listener;
                fragment.onVideoClicked(this.entry.item);
                return;
            }
            case 1: {
                RenderJob item = this.entry.item;
                ManageVideosFragment fragment = (ManageVideosFragment) this.adapter.listener;
                // Stored first, so the pending video and action are set on every branch below.
                fragment.pendingVideo = item;
                fragment.pendingAction = 3;
                String outputUri = fragment.n().getSharedPreferences("camera_prefs", 0)
                        .getString("raw_video_output_uri", null);
                // Ask for an output folder when none is stored or the stored one is not usable
                if (outputUri == null) {
                    StorageHelper.requestOutputFolder(fragment.W(), fragment.outputFolderRequest);
                } else {
                    Uri uri = Uri.parse(outputUri);
                    if (!r0.a_2.d(fragment.W(), uri).c()) {
                        StorageHelper.requestOutputFolder(fragment.W(), fragment.outputFolderRequest);
                    } else {
                        fragment.exportVideo(item, uri, -1, 3);
                    }
                }
                // Runs on every path, including when only a folder request was made.
                fragment.exportStatus.update(item.name, Boolean.TRUE, -1);
                return;
            }
            case 2: {
                RenderJob item = this.entry.item;
                ManageVideosFragment fragment = (ManageVideosFragment) this.adapter.listener;
                // Deletion goes through a yes/no dialog. Only the positive button acts, and No
                // just dismisses it.
                e.l_2 builder = new e.l_2(fragment.V(), R.style.Theme_AppCompat_Dialog);
                builder.a.c = android.R.drawable.ic_dialog_info;
                builder.b(R.string.delete);
                builder.a(R.string.confirm_delete);
                builder.setPositiveButton(R.string.yes, new DialogActionListener(1, fragment, item))
                        .setNegativeButton(R.string.no, null).create().show();
                return;
            }
            case 3: {
                ManageVideosFragment fragment = (ManageVideosFragment) this.adapter.listener;
                fragment.processVideo(this.entry.item, false);
                return;
            }
            case 4: {
                RenderJob item = this.entry.item;
                ManageVideosFragment fragment = (ManageVideosFragment) this.adapter.listener;
                Intent intent = new Intent(fragment.p(), PhotoRenderActivity.class);
                // The uris are joined with ';' into a single extra, so the receiver has to split
                // on ';'.
                String videoUris = (String) item.uris.stream().map(new ValueExtractor(5)).collect(Collectors.joining(";"));
                intent.putExtra("mode", "CONTAINER");
                intent.putExtra("videoName", item.name);
                intent.putExtra("videoUris", videoUris);
                fragment.startActivity(intent);
                return;
            }
            // Any kind outside 0..4 processes with true, while kind 3 passes false.
            default: {
                ManageVideosFragment fragment = (ManageVideosFragment) this.adapter.listener;
                fragment.processVideo(this.entry.item, true);
            }
        }
    }
}
