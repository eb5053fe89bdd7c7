package app.preview.ui;

import android.widget.RadioGroup;

import com.lorvovel.pro.ui.RenderVideoFragment;

/**
 * Two of the radio buttons enable the six dependent options. Any other choice disables them and
 * resets their values.
 */
public final class RenderVideoCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final RenderVideoFragment fragment;

    public RenderVideoCheckedListener(RenderVideoFragment renderVideoFragment) {
        this.fragment = renderVideoFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        RenderVideoFragment renderVideoFragment = this.fragment;
        if (i == renderVideoFragment.binding.radioOption8.getId() || i == renderVideoFragment.binding.radioOption9.getId()) {
            renderVideoFragment.binding.seekBarThree.setEnabled(true);
            renderVideoFragment.binding.seekBarFive.setEnabled(true);
            renderVideoFragment.binding.seekBarTwo.setEnabled(true);
            renderVideoFragment.binding.seekBarEight.setEnabled(true);
            renderVideoFragment.binding.seekBarGroupOne.setEnabled(true);
            renderVideoFragment.binding.seekBarFour.setEnabled(true);
        } else {
            renderVideoFragment.binding.seekBarThree.setEnabled(false);
            renderVideoFragment.binding.seekBarFive.setEnabled(false);
            renderVideoFragment.binding.seekBarTwo.setEnabled(false);
            renderVideoFragment.binding.seekBarEight.setEnabled(false);
            renderVideoFragment.binding.seekBarGroupOne.setEnabled(false);
            renderVideoFragment.binding.seekBarFour.setEnabled(false);
            // The reset happens only on the disabling path. Enabling keeps whatever the view model
            // already holds.
            renderVideoFragment.viewModel.resetDependentOptions();
        }
        // Settings are reported as changed on both paths.
        renderVideoFragment.onSettingsChanged(true);
    }
}
