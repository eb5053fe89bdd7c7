/*
 * Copies one settings view's current state into the matching LiveData of the binding's view model
 * whenever data binding reports a change from the user. The index fixed at construction picks both
 * the view and the field: onChange() reads a radio button's checked state or a seek bar's progress
 * and calls setValue() on the field. A null view model or a null field means nothing is written,
 * so a change made before a view model is set is dropped rather than held for later.
 */
package app.ui.binding;

import androidx.lifecycle.MutableLiveData;

import viewmodel.CameraSettingsViewModel;

// Writes the state of the view selected by index back into the view model
public final class SettingsCheckedListener implements androidx.databinding.InverseBindingListener {
    /**
     * index picks one view and view model field pair for onChange(). Indexes 0-11 have their own cases,
     * and any other value, negatives included, falls through to fps24Radio.
     */
    public SettingsCheckedListener(CameraSettingsBinding binding, int index) {
        this.index = index;
        this.binding = binding;
    }

    /**
     * Each case reads the view first and checks the view model after. With no view model set, the
     * view is still read, and the value is then discarded.
     */
    @Override
    public final void onChange() {
        // Declared as a raw MutableLiveData, so setValue() accepts the autoboxed Boolean in the
        // radio cases and the Integer in the seek bar cases. The compiler does not check that a
        // field holds the matching type, so a mismatch only shows up when something reads and
        // casts the value.
        MutableLiveData field;
        switch (this.index) {
            case 0:
                boolean checked = this.binding.fps60Radio.isChecked();
                CameraSettingsViewModel viewModel = this.binding.viewModel;
                // A null view model or field means no write. For example, index 0 with no view
                // model set reads fps60Radio and then stops.
                if (viewModel != null) {
                    field = viewModel.fps60;
                    if (field != null) {
                        // LiveData.setValue() must run on the main thread and notifies active
                        // observers synchronously, so they see the new value before onChange()
                        // returns.
                        field.setValue(checked);
                    }
                }
                break;
            case 1:
                checked = this.binding.chroma422Radio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.chroma422;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 2:
                checked = this.binding.proresProfile5Radio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.proresProfile5;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 3:
                checked = this.binding.proresProfile0Radio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.proresProfile0;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 4:
                checked = this.binding.resolution1080pRadio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.resolution1080p;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 5:
                checked = this.binding.resolution1440pRadio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.resolution1440p;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 6:
                checked = this.binding.transferLogRadio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.transferLog;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 7:
                checked = this.binding.bitDepth12Radio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.bitDepth12;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 8:
                // Indexes 8 to 11 read seek bars, so the stored value is the int progress boxed to
                // Integer, taken as is without scaling.
                int progress = this.binding.contrastSeekBar.getProgress();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.contrast;
                    if (field != null) {
                        field.setValue(progress);
                    }
                }
                break;
            case 9:
                progress = this.binding.shadowsSeekBar.getProgress();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.shadows;
                    if (field != null) {
                        field.setValue(progress);
                    }
                }
                break;
            case 10:
                progress = this.binding.whitePointSeekBar.getProgress();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.whitePoint;
                    if (field != null) {
                        field.setValue(progress);
                    }
                }
                break;
            case 11:
                progress = this.binding.chromaDenoiseSeekBar.getProgress();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.chromaEps;
                    if (field != null) {
                        field.setValue(progress);
                    }
                }
                break;
            // Any index outside 0-11 lands here, so a mistyped index writes fps24Radio's state
            // into fps24 instead of failing.
            default:
                checked = this.binding.fps24Radio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.fps24;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
        }

    }

    /**
     * Read on every onChange() call, so a change is written into whichever view model the binding
     * holds at that moment.
     */
    public final CameraSettingsBinding binding;
    /**
     * Fixed at construction, so one listener instance serves exactly one view and field pair.
     */
    public final int index;
}
