package app.preview.ui;

import android.widget.RadioGroup;

import com.lorvovel.pro.ui.RenderVideoFragment;

/**
 * Two of the radio buttons enable the six dependent options. Any other choice disables them and
 * resets their values.
 */
public final class RenderVideoCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final RenderVideoFragment fragment;

    public RenderVideoCheckedListener(RenderVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == fragment.binding.radioOption8.getId() || checkedId == fragment.binding.radioOption9.getId()) {
            fragment.binding.seekBarThree.setEnabled(true);
            fragment.binding.seekBarFive.setEnabled(true);
            fragment.binding.seekBarTwo.setEnabled(true);
            fragment.binding.seekBarEight.setEnabled(true);
            fragment.binding.seekBarGroupOne.setEnabled(true);
            fragment.binding.seekBarFour.setEnabled(true);
        } else {
            fragment.binding.seekBarThree.setEnabled(false);
            fragment.binding.seekBarFive.setEnabled(false);
            fragment.binding.seekBarTwo.setEnabled(false);
            fragment.binding.seekBarEight.setEnabled(false);
            fragment.binding.seekBarGroupOne.setEnabled(false);
            fragment.binding.seekBarFour.setEnabled(false);
            // The reset happens only on the disabling path. Enabling keeps whatever the view model
            // already holds.
            fragment.viewModel.resetDependentOptions();
        }
        // Settings are reported as changed on both paths.
        fragment.onSettingsChanged(true);
    }
}
