package app.ui.binding;

import androidx.lifecycle.MutableLiveData;

import androidx.databinding.InverseBindingListener;

import postprocess.PostProcessController;

/** Copies the current value of one control, chosen by the control id, into the matching view model field. */
public final class ControlValueDispatcherA implements InverseBindingListener {
    /**
     * Selects the control: 0 shutter, 1 contrast, 2 gamma, 3 auto focus check box, 4 white
     * balance; any other value, negative ones included, selects the histogram check box.
     */
    public final int controlId;
    /**
     * The view model is read from it on every call, so one assigned later is picked up without
     * rebuilding this object.
     */
    public final RenderPhotoSettingsBindingImpl binding;

    public ControlValueDispatcherA(final RenderPhotoSettingsBindingImpl binding, final int controlId) {
        this.controlId = controlId;
        this.binding = binding;
    }

    /**
     * Reads the control's current value and writes it with setValue into the matching view model field.
     * Nothing is written when the view model or that field is null, so calls made before a view
     * model is attached are dropped, not queued.
     */
    @Override
    public void onChange() {
        switch (controlId) {
            case 0: {
                // The control is read before the null checks, so the view itself must exist even
                // when no view model is set.
                int progress = binding.shutterSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.shadows;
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
                int progress = binding.contrastSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.contrast;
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
                int progress = binding.gammaSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.whitePoint;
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
                // Check box cases pass the checked state as a boolean; seek bar cases pass the
                // progress as an int.
                boolean checked = binding.autoFocusCheckBox.isChecked();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.saveRaw;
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
            case 4: {
                int progress = binding.whiteBalanceSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.temperature;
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
            // A new control needs its own case above this one; an unlisted id lands here and
            // overwrites the histogram setting.
            default: {
                boolean checked = binding.histogramCheckBox.isChecked();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.saveJpeg;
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
