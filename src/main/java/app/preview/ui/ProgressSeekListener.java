package app.preview.ui;

import android.widget.SeekBar;

import com.lorvovel.pro.ui.RenderVideoFragment;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final RenderVideoFragment fragment;

    public ProgressSeekListener(RenderVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, so setting progress from code does not resubmit a frame.
        if (fromUser) {
            seek(seekBar, false);
        }
    }

    private void seek(SeekBar seekBar, boolean force) {
        VideoFrameProcessor videoFrameProcessor = this.fragment.frameProcessor;
        if (videoFrameProcessor != null) {
            float fraction = seekBar.getProgress() / 100.0f;
            // A closed processor does not seek, but the UI is still refreshed.
            if (videoFrameProcessor.state != VideoFrameProcessor.STATE_CLOSED) {
                videoFrameProcessor.resume();
                // Progress is read as a fraction of 100: 50 with 200 frames gives frame 100, and
                // 100 gives 200, clamped to 199. Zero frames gives index 0.
                int frame = Math.round(fraction * videoFrameProcessor.metadata.numFrames);
                int frameIndex = Math.max(0, Math.min(videoFrameProcessor.metadata.numFrames - 1, frame));
                videoFrameProcessor.lastFrameIndex.set(frameIndex);
                videoFrameProcessor.submitFrame(frameIndex, force);
            }
            this.fragment.updateControls();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    // Frames seen during a drag may be dropped while another render is queued, so the frame where
    // the drag ends is rendered forced.
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        seek(seekBar, true);
    }
}
