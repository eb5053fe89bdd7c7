/*
 * Looks up the views of one video row once, so VideoListAdapter can bind text, buttons, the
 * progress bar and the preview strip without searching again.
 */
package app.preview.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvovel.pro.R;

public final class VideoViewHolder extends RecyclerView.ViewHolder {
    public final Button exportToDngButton;
    public final Button moveVideoButton;
    public final Button exportToVideoButton;
    public final Button exportToPhotoButton;
    /**
     * Delete is an ImageView and play is a plain View; the adapter uses only setEnabled and click
     * listeners on them, which work on any View.
     */
    public final ImageView deleteButton;
    public final TextView captureTimeText;
    public final TextView frameRateText;
    public final TextView resolutionText;
    public final TextView numFramesText;
    public final TextView statusText;
    public final ProgressBar progressBar;
    public final ViewGroup previewList;
    public final View playButton;
    /**
     * The row's root view, which the adapter colors to make rows alternate.
     */
    public final View view;

    /**
     * Each field is found by id inside this row's layout; an id absent from the layout leaves its
     * field null.
     */
    public VideoViewHolder(View v) {
        super(v);

        this.view = v;
        this.exportToDngButton = v.findViewById(R.id.exportToDng);
        this.moveVideoButton = v.findViewById(R.id.moveVideo);

        this.exportToVideoButton = v.findViewById(R.id.exportToVideo);
        this.exportToPhotoButton = v.findViewById(R.id.exportToPhoto);
        this.playButton = v.findViewById(R.id.playBtn);
        this.deleteButton = v.findViewById(R.id.deleteVideo);
        this.captureTimeText = v.findViewById(R.id.captureTime);
        this.frameRateText = v.findViewById(R.id.frameRate);
        this.numFramesText = v.findViewById(R.id.numFrames);
        this.resolutionText = v.findViewById(R.id.videoEntryResolution);
        this.progressBar = v.findViewById(R.id.progressBar);
        this.previewList = v.findViewById(R.id.previewList);
        this.statusText = v.findViewById(R.id.videoStatusText);
    }
}
