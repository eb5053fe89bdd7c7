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
        VideoFrameProcessor videoFrameProcessor = this.fragment.frameProcessor;
        // Only user drags seek, so setting progress from code does not resubmit a frame.
        if (videoFrameProcessor != null && fromUser) {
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
                videoFrameProcessor.submitFrame(max, false);
            }
            this.fragment.updateControls();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
