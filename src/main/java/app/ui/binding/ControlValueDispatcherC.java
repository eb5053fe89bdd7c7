package app.ui.binding;

import androidx.lifecycle.MutableLiveData;

import androidx.databinding.InverseBindingListener;

import postprocess.PostProcessController;

/** Copies the current value of one control, chosen by the control id, into the matching view model field. */
public final class ControlValueDispatcherC implements InverseBindingListener {
    /**
     * Selects the control: 0 noise, 1 brightness, 2 iso, 3 zoom; any other value, negative ones
     * included, selects the stabilize check box.
     */
    public final int controlId;
    /**
     * Its view model is read on every call, so one attached later takes effect here.
     */
    public final RenderPhotoSettingsBindingImpl binding;

    public ControlValueDispatcherC(final RenderPhotoSettingsBindingImpl binding, final int controlId) {
        this.controlId = controlId;
        this.binding = binding;
    }

    /**
     * Writes the control's current value with setValue into the matching view model field, or nothing
     * while the view model or that field is null.
     */
    @Override
    public void onChange() {
        switch (controlId) {
            case 0: {
                // The control is read before the null checks, so the view must exist even without
                // a view model.
                int progress = binding.noiseSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.denoise;
                    boolean hasLiveData;
                    if (liveData != null) {
                        hasLiveData = true;
                    } else {
                        hasLiveData = false;
                    }

                    if (hasLiveData) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            case 1: {
                int progress = binding.brightnessSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.blacks;
                    boolean hasLiveData;
                    if (liveData != null) {
                        hasLiveData = true;
                    } else {
                        hasLiveData = false;
                    }

                    if (hasLiveData) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            case 2: {
                int progress = binding.isoSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.sharpen1;
                    boolean hasLiveData;
                    if (liveData != null) {
                        hasLiveData = true;
                    } else {
                        hasLiveData = false;
                    }

                    if (hasLiveData) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            case 3: {
                int progress = binding.zoomSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.pop;
                    boolean hasLiveData;
                    if (liveData != null) {
                        hasLiveData = true;
                    } else {
                        hasLiveData = false;
                    }

                    if (hasLiveData) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            // Only this case passes a boolean, the checked state; the others pass seek bar
            // progress as an int. An unlisted id lands here, so a new control needs its own case
            // above.
            default: {
                boolean checked = binding.stabilizeCheckBox.isChecked();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.saveRawNoiseReduction;
                    boolean hasLiveData;
                    if (liveData != null) {
                        hasLiveData = true;
                    } else {
                        hasLiveData = false;
                    }

                    if (hasLiveData) {
                        liveData.setValue(checked);
                    }
                }
                return;
            }
        }
    }
}
