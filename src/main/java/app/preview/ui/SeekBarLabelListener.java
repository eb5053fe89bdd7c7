/*
 * Turns seek bar moves on the manage-videos screen into fragment settings and refreshes the
 * matching label: mode 0 sets frameCount and any other mode sets scaleFactor. Touch start and stop
 * do nothing.
 */
package app.preview.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvovel.pro.ui.ManageVideosFragment;

import java.util.Locale;

public final class SeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final ManageVideosFragment fragment;
    public final TextView label;

    public SeekBarLabelListener(ManageVideosFragment fragment, TextView label, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.mode) {
            case 0:
                // Frame count steps by four: progress 5 gives 20.
                fragment.frameCount = progress * 4;
                this.label.setText(String.format(Locale.US, "%d", fragment.frameCount));
                return;
            default:
                // Scale doubles per step starting at 2: progress 0 gives 2x and progress 2 gives
                // 8x.
                fragment.scaleFactor = (int) Math.pow(2.0d, progress + 1);
                this.label.setText(String.format(Locale.US, "%dx", fragment.scaleFactor));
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
