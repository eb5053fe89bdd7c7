/*
 * Copies a check box's checked state into a Boolean MutableLiveData of the view model each time
 * data binding reports a change, with index picking the pair. Any index other than 0 selects the
 * split-writes pair.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import viewmodel.SettingsViewModel;

// Writes a check box back into the view model: 0 raw video to DNG, 1 split raw-video writes
public final class StorageCheckBoxListener implements InverseBindingListener {
    public final StorageSettingsBinding binding;
    public final int index;

    public StorageCheckBoxListener(StorageSettingsBinding binding, int index) {
        this.binding = binding;
        this.index = index;
    }

    @Override
    public final void onChange() {
        boolean checked = (this.index == 0 ? this.binding.rawVideoToDngCheckBox : this.binding.splitRawVideoWritesCheckBox).isChecked();
        SettingsViewModel viewModel = this.binding.viewModel;
        // With no view model bound the change is dropped, not kept for later. setValue throws if
        // it is called off the main thread.
        if (viewModel != null) {
            MutableLiveData<Boolean> field = this.index == 0 ? viewModel.rawVideoToDng : viewModel.splitRawVideoWrites;
            if (field != null) {
                field.setValue(checked);
            }
        }
    }
}
