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
            float f = seekBar.getProgress() / 100.0f;
            // In state 1 no seek happens, but the UI is still refreshed.
            if (videoFrameProcessor.state != 1) {
                videoFrameProcessor.resume();
                // Progress is read as a fraction of 100: 50 with 200 frames gives frame 100, and
                // 100 gives 200, clamped to 199. Zero frames gives index 0.
                int round = Math.round(f * videoFrameProcessor.metadata.numFrames);
                int i = 0;
                int max = Math.max(i, Math.min(videoFrameProcessor.metadata.numFrames - 1, round));
                videoFrameProcessor.lastFrameIndex.set(max);
                videoFrameProcessor.submitFrame(max, force);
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
