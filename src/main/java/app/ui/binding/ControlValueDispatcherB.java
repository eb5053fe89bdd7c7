package app.ui.binding;

import androidx.lifecycle.MutableLiveData;

import androidx.databinding.InverseBindingListener;

import postprocess.PostProcessController;

/** Copies the current value of one control, chosen by the control id, into the matching view model field. */
public final class ControlValueDispatcherB implements InverseBindingListener {
    /**
     * Selects the control: 0 sharpness, 1 saturation, 2 exposure, 3 focus; any other value,
     * negative ones included, selects tint.
     */
    public final int controlId;
    /**
     * Its view model is read on every call, so one attached later takes effect here.
     */
    public final RenderPhotoSettingsBindingImpl binding;

    public ControlValueDispatcherB(final RenderPhotoSettingsBindingImpl binding, final int controlId) {
        this.controlId = controlId;
        this.binding = binding;
    }

    /**
     * Writes the control's current progress with setValue into the matching view model field. Every case
     * here is a seek bar, so the value is always an int. Nothing is written while the view model
     * or that field is null.
     */
    @Override
    public void onChange() {
        // Callers depend on these ids; renumbering the cases changes which field each caller
        // updates.
        switch (controlId) {
            case 0: {
                // Progress is read before the null checks, so the seek bar must exist even without
                // a view model.
                int progress = binding.sharpnessSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.sharpen0;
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
                int progress = binding.saturationSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.saturation;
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
                int progress = binding.exposureSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.exposure;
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
                int progress = binding.focusSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.burstCount;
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
            // An unlisted id lands here and overwrites tint, so a new control needs its own case
            // above.
            default: {
                int progress = binding.tintSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                boolean hasViewModel;
                if (viewModel != null) {
                    hasViewModel = true;
                } else {
                    hasViewModel = false;
                }

                if (hasViewModel) {
                    MutableLiveData liveData = viewModel.tint;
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
        }
    }
}
