/*
 * Copies the state of one radio button or seek bar of a CameraSettingsBinding into the matching
 * MutableLiveData of a CameraSettingsViewModel, with index picking the pair. Radio indices store
 * isChecked as a Boolean. Indices 5 and 7 to 10 store getProgress as an Integer.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import viewmodel.CameraSettingsViewModel;

// Writes the state of the view selected by index back into the view model (the third group of
// CameraSettingsBinding's inverse listeners, next to SettingsProgressListener and SettingsCheckedListener).
public final class TextListener implements InverseBindingListener {
    public final CameraSettingsBinding binding;
    public final int index;

    public TextListener(CameraSettingsBinding binding, int index) {
        this.binding = binding;
        this.index = index;
    }

    @Override
    public final void onChange() {
        CameraSettingsViewModel viewModel = binding.viewModel;
        // With no view model bound the change is dropped.
        if (viewModel == null) {
            return;
        }
        MutableLiveData<Boolean> checked;
        MutableLiveData<Integer> progress;
        // The live data field is used with no null check, so the view model must have created
        // every field before any change arrives.
        switch (index) {
            case 0: checked = viewModel.chroma420; checked.setValue(binding.chroma420Radio.isChecked()); break;
            case 1: checked = viewModel.proresProfile4; checked.setValue(binding.proresProfile4Radio.isChecked()); break;
            case 2: checked = viewModel.proresProfile1; checked.setValue(binding.proresProfile1Radio.isChecked()); break;
            case 3: checked = viewModel.proresProfile2; checked.setValue(binding.proresProfile2Radio.isChecked()); break;
            case 4: checked = viewModel.resolutionOriginal; checked.setValue(binding.resolutionOriginalRadio.isChecked()); break;
            case 5: progress = viewModel.spatialDenoise; progress.setValue(binding.spatialNoiseSeekBar.getProgress()); break;
            case 6: checked = viewModel.transferStandard; checked.setValue(binding.transferStandardRadio.isChecked()); break;
            case 7: progress = viewModel.blackPoint; progress.setValue(binding.blackPointSeekBar.getProgress()); break;
            case 8: progress = viewModel.saturation; progress.setValue(binding.saturationSeekBar.getProgress()); break;
            case 9: progress = viewModel.tint; progress.setValue(binding.tintSeekBar.getProgress()); break;
            case 10: progress = viewModel.bitrate; progress.setValue(binding.bitrateSeekBar.getProgress()); break;
            // Index 11 lands here, and so does any other value outside 0 to 10, negatives
            // included.
            default: checked = viewModel.fps120; checked.setValue(binding.fps120Radio.isChecked()); break;
        }
    }
}
