/*
 * Passes a user's change to one settings control back into its view model. The data binding
 * framework calls onChange, which reads the widget chosen by controlId from the binding and stores
 * its value into the matching MutableLiveData of the binding's current PostProcessController. Seek
 * bars give their integer progress and check boxes their checked state. Each instance serves a
 * single control, so a binding needs one instance per control it tracks, all sharing that binding.
 * The binding's widgets and viewModel are read anew on each call, never cached, so a view model
 * attached later receives the next change.
 */
package app.ui.binding;

import androidx.lifecycle.MutableLiveData;

import androidx.databinding.InverseBindingListener;

import postprocess.PostProcessController;

/** Copies the current value of one control, chosen by the control id, into the matching view model field. */
public final class ControlValueDispatcher implements InverseBindingListener {
    /**
     * Selects the control: 0 shadows, 1 contrast, 2 white point, 3 save-raw check box, 4
     * temperature, 5 save-JPEG check box, 6 sharpness, 7 saturation, 8 exposure, 9 burst, 10 tint,
     * 11 denoise, 12 blacks, 13 detail, 14 pop; any other value, negative ones included, selects
     * the save-raw-noise-reduction check box.
     */
    public final int controlId;
    /**
     * Supplies both the widgets that are read and the viewModel that is written. Each case
     * dereferences its widget without a null check, so the widgets must be bound before the first
     * onChange.
     */
    public final RenderPhotoSettingsBindingImpl binding;

    /**
     * The id is stored as given. An id outside 0 to 14 is not rejected here; it reaches the
     * default case when onChange runs.
     */
    public ControlValueDispatcher(final RenderPhotoSettingsBindingImpl binding, final int controlId) {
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
        // Each case takes the same three steps: read the widget, fetch the view model, then fetch
        // the field. The widget is read before the null checks, so it is touched even when nothing
        // gets written.
        switch (controlId) {
            case 0: {
                // Example: with the shadows seek bar at progress 40 and a view model attached,
                // shadows becomes Integer 40 through autoboxing.
                int progress = binding.photoShadowsSeekbar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    // The field is a raw MutableLiveData, so the compiler does not check the
                    // value's type. Seek-bar cases store an Integer and check-box cases a Boolean,
                    // and observers must expect that type.
                    MutableLiveData liveData = viewModel.shadows;
                    if (liveData != null) {
                        // setValue is LiveData's main-thread setter, so onChange must run on the
                        // main thread. Active observers are told synchronously within this call.
                        liveData.setValue(progress);
                    }
                }
                // Each case returns right after its write, so no case falls through into the next
                // and one call updates at most one field.
                return;
            }
            case 1: {
                int progress = binding.videoContrastSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    MutableLiveData liveData = viewModel.contrast;
                    if (liveData != null) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            case 2: {
                int progress = binding.videoWhitePointSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    MutableLiveData liveData = viewModel.whitePoint;
                    if (liveData != null) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            case 3: {
                // Check-box cases store the Boolean from isChecked instead of a progress number.
                boolean checked = binding.saveRawCheckBox.isChecked();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    MutableLiveData liveData = viewModel.saveRaw;
                    if (liveData != null) {
                        liveData.setValue(checked);
                    }
                }
                return;
            }
            case 4: {
                int progress = binding.videoTemperatureSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    MutableLiveData liveData = viewModel.temperature;
                    if (liveData != null) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            case 5: {
                boolean checked = binding.saveJpegCheckBox.isChecked();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    MutableLiveData liveData = viewModel.saveJpeg;
                    if (liveData != null) {
                        liveData.setValue(checked);
                    }
                }
                return;
            }
            case 6: {
                int progress = binding.sharpnessSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    // The sharpness seek bar feeds sharpen0, while the detail seek bar in case 13
                    // feeds sharpen1.
                    MutableLiveData liveData = viewModel.sharpen0;
                    if (liveData != null) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            case 7: {
                int progress = binding.videoSaturationSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    MutableLiveData liveData = viewModel.saturation;
                    if (liveData != null) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            case 8: {
                int progress = binding.photoExposureSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    MutableLiveData liveData = viewModel.exposure;
                    if (liveData != null) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            case 9: {
                // Example: controlId 9 with the burst seek bar at 5 sets burstCount to 5. With
                // viewModel null, the 5 is read and then discarded.
                int progress = binding.burstSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    MutableLiveData liveData = viewModel.burstCount;
                    if (liveData != null) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            case 10: {
                int progress = binding.videoTintSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    MutableLiveData liveData = viewModel.tint;
                    if (liveData != null) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            case 11: {
                int progress = binding.denoiseSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    MutableLiveData liveData = viewModel.denoise;
                    if (liveData != null) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            case 12: {
                int progress = binding.blacksSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    MutableLiveData liveData = viewModel.blacks;
                    if (liveData != null) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            case 13: {
                int progress = binding.detailSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    MutableLiveData liveData = viewModel.sharpen1;
                    if (liveData != null) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            case 14: {
                // As in the other seek-bar cases, the stored value is exactly what getProgress
                // returns, with no scaling, so the view model receives the seek bar's own range.
                int progress = binding.popSeekBar.getProgress();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    MutableLiveData liveData = viewModel.pop;
                    if (liveData != null) {
                        liveData.setValue(progress);
                    }
                }
                return;
            }
            // An unlisted id lands here, so a new control needs its own case above.
            default: {
                // Example: controlId 15 or -1 copies this check box's state, so a mistyped id
                // updates saveRawNoiseReduction rather than throwing.
                boolean checked = binding.saveRawNoiseReductionCheckBox.isChecked();
                PostProcessController viewModel = binding.viewModel;
                if (viewModel != null) {
                    MutableLiveData liveData = viewModel.saveRawNoiseReduction;
                    if (liveData != null) {
                        liveData.setValue(checked);
                    }
                }
                return;
            }
        }
    }
}
