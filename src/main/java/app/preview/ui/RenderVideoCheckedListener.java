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
        if (i == renderVideoFragment.binding.firstEnablingButton.getId() || i == renderVideoFragment.binding.secondEnablingButton.getId()) {
            renderVideoFragment.binding.firstDependentOption.setEnabled(true);
            renderVideoFragment.binding.secondDependentOption.setEnabled(true);
            renderVideoFragment.binding.thirdDependentOption.setEnabled(true);
            renderVideoFragment.binding.fourthDependentOption.setEnabled(true);
            renderVideoFragment.binding.fifthDependentOption.setEnabled(true);
            renderVideoFragment.binding.sixthDependentOption.setEnabled(true);
        } else {
            renderVideoFragment.binding.firstDependentOption.setEnabled(false);
            renderVideoFragment.binding.secondDependentOption.setEnabled(false);
            renderVideoFragment.binding.thirdDependentOption.setEnabled(false);
            renderVideoFragment.binding.fourthDependentOption.setEnabled(false);
            renderVideoFragment.binding.fifthDependentOption.setEnabled(false);
            renderVideoFragment.binding.sixthDependentOption.setEnabled(false);
            // The reset happens only on the disabling path. Enabling keeps whatever the view model
            // already holds.
            renderVideoFragment.viewModel.resetDependentOptions();
        }
        // Settings are reported as changed on both paths.
        renderVideoFragment.onSettingsChanged(true);
    }
}
