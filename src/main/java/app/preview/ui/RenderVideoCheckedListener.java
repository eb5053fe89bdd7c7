/*
 * Reacts to the transfer-function radio group on the render screen. Standard or HLG enables the
 * six tone and colour seek bars; any other choice disables them and has the view model reset its
 * dependent options. Either way the fragment then gets onSettingsChanged(true).
 */
package app.preview.ui;

import android.widget.RadioGroup;

import com.lorvovel.pro.ui.RenderVideoFragment;

public final class RenderVideoCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final RenderVideoFragment fragment;

    public RenderVideoCheckedListener(RenderVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == fragment.binding.transferStandardRadio.getId() || checkedId == fragment.binding.transferHlgRadio.getId()) {
            fragment.binding.exposureSeekBar.setEnabled(true);
            fragment.binding.shadowsSeekBar.setEnabled(true);
            fragment.binding.contrastSeekBar.setEnabled(true);
            fragment.binding.whitePointSeekBar.setEnabled(true);
            fragment.binding.blackPointSeekBar.setEnabled(true);
            fragment.binding.saturationSeekBar.setEnabled(true);
        } else {
            fragment.binding.exposureSeekBar.setEnabled(false);
            fragment.binding.shadowsSeekBar.setEnabled(false);
            fragment.binding.contrastSeekBar.setEnabled(false);
            fragment.binding.whitePointSeekBar.setEnabled(false);
            fragment.binding.blackPointSeekBar.setEnabled(false);
            fragment.binding.saturationSeekBar.setEnabled(false);
            // Values are reset only on this path; switching back to standard or HLG re-enables the
            // bars without restoring earlier values.
            fragment.viewModel.resetDependentOptions();
        }
        fragment.onSettingsChanged(true);
    }
}
