package app.ui.binding;

import androidx.lifecycle.MutableLiveData;

import viewmodel.CameraSettingsViewModel;

// Writes the state of the view selected by index back into the view model
public final class SettingsProgressListener implements androidx.databinding.InverseBindingListener {
    /**
     * index picks one view and field pair, and the same index means a different view than in
     * SettingsCheckedListener. For example, 11 is seekBarJpegQuality here but seekBarRawVideo
     * there. Any value outside 0-11 falls through to radioSplit3.
     */
    public SettingsProgressListener(CameraSettingsBinding binding, int index) {
        this.index = index;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        int progress;
        MutableLiveData visible;
        switch (this.index) {
            case 0:
                progress = this.binding.seekBarSplit.getProgress();
                CameraSettingsViewModel viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    visible = viewModel.stackFrames;
                    if (visible != null) {
                        visible.setValue(progress);
                    }
                }
                break;
            // Despite the class name, only indexes 0, 8, 9 and 11 copy seek bar progress. The rest
            // copy a checked state.
            case 1:
                boolean checked = this.binding.radioFormat3.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    visible = viewModel.chroma444;
                    if (visible != null) {
                        visible.setValue(checked);
                    }
                }
                break;
            case 2:
                checked = this.binding.radioFormat6.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    visible = viewModel.proresProfile3;
                    if (visible != null) {
                        visible.setValue(checked);
                    }
                }
                break;
            case 3:
                checked = this.binding.radioLowest.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    visible = viewModel.bitDepth10;
                    if (visible != null) {
                        visible.setValue(checked);
                    }
                }
                break;
            case 4:
                checked = this.binding.radioOption2.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    visible = viewModel.resolution720p;
                    if (visible != null) {
                        visible.setValue(checked);
                    }
                }
                break;
            case 5:
                checked = this.binding.radioOption5.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    visible = viewModel.resolution4k;
                    if (visible != null) {
                        visible.setValue(checked);
                    }
                }
                break;
            case 6:
                checked = this.binding.radioOption7.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    visible = viewModel.transferLinear;
                    if (visible != null) {
                        visible.setValue(checked);
                    }
                }
                break;
            case 7:
                checked = this.binding.radioOption9.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    visible = viewModel.transferHlg;
                    if (visible != null) {
                        visible.setValue(checked);
                    }
                }
                break;
            case 8:
                progress = this.binding.seekBarThree.getProgress();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    visible = viewModel.exposure;
                    if (visible != null) {
                        visible.setValue(progress);
                    }
                }
                break;
            case 9:
                progress = this.binding.seekBarSix.getProgress();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    visible = viewModel.temperature;
                    if (visible != null) {
                        visible.setValue(progress);
                    }
                }
                break;
            case 10:
                checked = this.binding.radioManual.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    visible = viewModel.bitDepth8;
                    if (visible != null) {
                        visible.setValue(checked);
                    }
                }
                break;
            case 11:
                progress = this.binding.seekBarJpegQuality.getProgress();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    visible = viewModel.cineformQuality;
                    if (visible != null) {
                        visible.setValue(progress);
                    }
                }
                break;
            default:
                checked = this.binding.radioSplit3.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    visible = viewModel.fps30;
                    if (visible != null) {
                        visible.setValue(checked);
                    }
                }
        }

    }

    /**
     * Both fields are final, so a listener stays tied to one binding and one view for its
     * lifetime.
     */
    public final CameraSettingsBinding binding;
    public final int index;
}
