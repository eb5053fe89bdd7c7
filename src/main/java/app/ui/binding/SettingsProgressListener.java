/*
 * Copies the state of one settings view into its LiveData field on the binding's view model each
 * time data binding reports a change from the user. The index given at construction selects both
 * the view that is read and the field that is written. Radio buttons give a Boolean from
 * isChecked(), and seek bars give an Integer from getProgress(). A null view model or null field
 * ends the call with no write. The views covered differ from SettingsCheckedListener's, so a
 * control is identified by the listener class and the index together.
 */
package app.ui.binding;

import androidx.lifecycle.MutableLiveData;

import viewmodel.CameraSettingsViewModel;

// Writes the state of the view selected by index back into the view model
public final class SettingsProgressListener implements androidx.databinding.InverseBindingListener {
    /**
     * index picks one view and field pair, and the same index means a different view than in
     * SettingsCheckedListener. For example, 11 is cineformQualitySeekBar here but chromaDenoiseSeekBar
     * there. Any value outside 0-11 falls through to fps30Radio.
     */
    public SettingsProgressListener(CameraSettingsBinding binding, int index) {
        this.index = index;
        this.binding = binding;
    }

    /**
     * The view is read before the view model is checked, so with no view model set the read still
     * happens and the value is dropped.
     */
    @Override
    public final void onChange() {
        // Shared across cases. progress holds seek bar values, and field is declared raw, so
        // setValue() accepts either the boxed Integer or the boxed Boolean without a cast.
        int progress;
        MutableLiveData field;
        switch (this.index) {
            case 0:
                // Index 0 writes to stackFrames, whose name differs from its seek bar's. Renaming
                // either one means changing this case, since nothing else ties the two names
                // together.
                progress = this.binding.numMergeImagesSeekBar.getProgress();
                CameraSettingsViewModel viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.stackFrames;
                    if (field != null) {
                        // setValue() must be called on the main thread. Active observers of
                        // stackFrames receive the new progress synchronously, before this call
                        // returns.
                        field.setValue(progress);
                    }
                }
                break;
            case 1:
                // Indexes 1 to 7 and 10 read radio buttons and store isChecked() boxed to Boolean,
                // with one field per button rather than one per group.
                boolean checked = this.binding.chroma444Radio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.chroma444;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 2:
                checked = this.binding.proresProfile3Radio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.proresProfile3;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 3:
                checked = this.binding.bitDepth10Radio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.bitDepth10;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 4:
                checked = this.binding.resolution720pRadio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.resolution720p;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 5:
                checked = this.binding.resolution4kRadio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.resolution4k;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 6:
                checked = this.binding.transferLinearRadio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.transferLinear;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 7:
                checked = this.binding.transferHlgRadio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.transferHlg;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 8:
                progress = this.binding.exposureSeekBar.getProgress();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.exposure;
                    if (field != null) {
                        field.setValue(progress);
                    }
                }
                break;
            case 9:
                progress = this.binding.temperatureSeekBar.getProgress();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.temperature;
                    if (field != null) {
                        field.setValue(progress);
                    }
                }
                break;
            // Index 10 is bitDepth8Radio, while bitDepth10Radio sits at index 3, so indexes are
            // not grouped by setting.
            case 10:
                checked = this.binding.bitDepth8Radio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.bitDepth8;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
                break;
            case 11:
                // The progress goes into cineformQuality unchanged: a bar at 70 stores 70, with no
                // scaling.
                progress = this.binding.cineformQualitySeekBar.getProgress();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.cineformQuality;
                    if (field != null) {
                        field.setValue(progress);
                    }
                }
                break;
            // Because this fallback writes fps30, an index out of range still changes the view
            // model rather than doing nothing.
            default:
                checked = this.binding.fps30Radio.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    field = viewModel.fps30;
                    if (field != null) {
                        field.setValue(checked);
                    }
                }
        }

    }

    /**
     * Kept as given. The view model is looked up through it on each call, so replacing the
     * binding's view model takes effect from the next change.
     */
    public final CameraSettingsBinding binding;
    /**
     * Immutable after construction, so a listener never switches to another view.
     */
    public final int index;
}
