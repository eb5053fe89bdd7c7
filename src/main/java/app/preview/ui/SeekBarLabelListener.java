package app.preview.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvovel.pro.ui.ManageVideosFragment;

import java.util.Locale;

/**
 * Seek bar listener for the video list screen. Mode 0 sets the frame count; other modes set the
 * scale factor.
 */
public final class SeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final ManageVideosFragment fragment;
    public final TextView label;

    public SeekBarLabelListener(ManageVideosFragment manageVideosFragment, TextView textView, int i) {
        this.mode = i;
        this.fragment = manageVideosFragment;
        this.label = textView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.mode) {
            case 0:
                ManageVideosFragment manageVideosFragment = this.fragment;
                // Frames move in steps of four, so position 3 gives 12.
                manageVideosFragment.frameCount = i * 4;
                this.label.setText(String.format(Locale.US, "%d", Integer.valueOf(manageVideosFragment.frameCount)));
                return;
            default:
                ManageVideosFragment manageVideosFragment2 = this.fragment;
                // Powers of two starting at 2: position 0 gives 2x and position 3 gives 16x.
                manageVideosFragment2.scaleFactor = (int) Math.pow(2.0d, i + 1);
                this.label.setText(String.format(Locale.US, "%dx", Integer.valueOf(manageVideosFragment2.scaleFactor)));
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
