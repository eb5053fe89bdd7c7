package common;

import androidx.databinding.InverseBindingListener;

import app.ui.binding.StorageSettingsBinding;
import viewmodel.SettingsViewModel;

/**
 * Inverse binding listener of the raw-video memory slider: writes its progress back into the view
 * model. 23 is the only kind StorageSettingsBinding creates.
 */
public final class RawVideoMemoryListener implements InverseBindingListener {
    public final int kind;
    public final StorageSettingsBinding binding;

    public RawVideoMemoryListener(int kind, StorageSettingsBinding binding) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        int progress = this.binding.rawVideoMemorySeekBar.getProgress();
        SettingsViewModel viewModel = this.binding.viewModel;
        if (viewModel != null && viewModel.rawVideoMemoryUse != null) {
            viewModel.rawVideoMemoryUse.setValue(progress);
        }
    }
}
