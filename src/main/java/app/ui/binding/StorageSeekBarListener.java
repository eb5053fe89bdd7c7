/*
 * Copies a seek bar's progress into an Integer MutableLiveData of the view model on each change
 * reported by data binding. Any index other than 0 selects the memory pair.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import viewmodel.SettingsViewModel;

// Writes a slider back into the view model: 0 JPEG quality, 1 memory use
public final class StorageSeekBarListener implements InverseBindingListener {
    public final StorageSettingsBinding binding;
    public final int index;

    public StorageSeekBarListener(StorageSettingsBinding binding, int index) {
        this.binding = binding;
        this.index = index;
    }

    @Override
    public final void onChange() {
        // Progress is stored as read, with no scaling. For example, a quality slider at 85 puts 85
        // into jpegQuality.
        int progress = (this.index == 0 ? this.binding.jpegQualitySeekBar : this.binding.memorySeekBar).getProgress();
        SettingsViewModel viewModel = this.binding.viewModel;
        if (viewModel != null) {
            MutableLiveData<Integer> field = this.index == 0 ? viewModel.jpegQuality : viewModel.memoryUse;
            if (field != null) {
                field.setValue(progress);
            }
        }
    }
}
