/*
 * Turns each settings change of RenderPhotoFragment into label text on CameraControlsBinding,
 * chosen by kind: 0 shadows, 1 contrast, 2 denoise, 3 white point, 4 blacks, 5 sharpen0, 6
 * exposure, 7 saturation, 8 temperature, 9 tint, 10 sharpen1 and any other kind pop. After setting
 * the label, the refreshing kinds call applyPostProcess(2), which keeps replacePending on.
 */
package app.preview.ui;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.lorvovel.pro.R;

import java.util.Locale;

import app.lorvovel.util.AppUtils;
import app.ui.binding.CameraControlsBinding;

// Updates the labels of the render settings when their values change and,
// for most of them, refreshes the preview.
public final class RenderPhotoObserver implements Observer<Object> {

    public final RenderPhotoFragment owner;
    public final CameraControlsBinding binding;
    /**
     * Wired once per LiveData; a value outside 0 to 10 falls to the pop branch, as 11 does.
     */
    public final int kind;

    public RenderPhotoObserver(RenderPhotoFragment owner, CameraControlsBinding binding, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.binding = binding;
    }

    @Override
    public final void onChanged(Object newValue) {
        // Kinds are wired in RenderPhotoFragment.onActivityCreated(). Several labels show the stored value minus
        // an offset, and all kinds but 2 refresh the preview.
        switch (kind) {
            case 0: {
                RenderPhotoFragment fragment = this.owner;
                CameraControlsBinding controls = this.binding;
                // newValue must be an Integer here; any other type throws ClassCastException in
                // the cast.
                Integer value = (Integer) newValue;
                // Percent labels show the value as stored, so 40 reads "40%"; a null value would
                // print "null%".
                String format = String.format(Locale.US, "%d%%", value);
                controls.photoShadowsText.setText(format);
                // Quality 2 keeps replacePending on in applyPostProcess, while a later seekbar
                // release sends 3.
                fragment.applyPostProcess(2);
                break;
            }

            case 1: {
                RenderPhotoFragment fragment = this.owner;
                CameraControlsBinding controls = this.binding;
                // The label reads contrast from the view model, not the value passed in.
                String format = String.format(Locale.US, "%d%%", fragment.viewModel.contrast.getValue());
                controls.photoContrastText.setText(format);
                fragment.applyPostProcess(2);
                break;
            }

            case 2: {
                Fragment fragment = this.owner;
                CameraControlsBinding controls = this.binding;
                Integer value = (Integer) newValue;
                // Stored denoise is shifted by one: 0 or below reads auto, 1 reads off, and n
                // above 1 shows n - 1, so 4 shows "3".
                int s = value.intValue() - 1;

                if (s < 0) {
                    controls.photoDenoiseText.setText(fragment.requireActivity().getString(R.string.denoise_auto));
                } else {
                    if (s == 0) {
                        controls.photoDenoiseText.setText(fragment.requireActivity().getString(R.string.denoise_off));
                    } else {
                        controls.photoDenoiseText.setText(String.valueOf(value.intValue() - 1));
                    }
                }
                break;
            }

            case 3: {
                RenderPhotoFragment fragment = this.owner;
                CameraControlsBinding controls = this.binding;
                Integer value = (Integer) newValue;
                // White point is stored with an offset of 50: 75 reads "25" and 30 reads "-20".
                controls.photoWhitePointText.setText(String.format(Locale.US, "%d", value.intValue() - 50));
                fragment.applyPostProcess(2);
                break;
            }

            case 4: {
                RenderPhotoFragment fragment = this.owner;
                CameraControlsBinding controls = this.binding;
                Integer value = (Integer) newValue;
                String format = String.format(Locale.US, "%d%%", value);
                controls.photoBlacksText.setText(format);
                fragment.applyPostProcess(2);
                break;
            }

            case 5: {
                RenderPhotoFragment fragment = this.owner;
                CameraControlsBinding controls = this.binding;
                Integer value = (Integer) newValue;
                String format = String.format(Locale.US, "%d%%", value);
                // Sharpness shows sharpen0 as stored, while the detail label of kind 10 shows
                // sharpen1.
                controls.photoSharpnessText.setText(format);
                fragment.applyPostProcess(2);
                break;
            }

            case 6: {
                RenderPhotoFragment fragment = this.owner;
                CameraControlsBinding controls = this.binding;
                TextView view = controls.photoExposureText;
                // Exposure is read from the view model with 16 as default and shown in quarter
                // stops as (v - 16) / 4, so 20 gives 1.0, 10 gives -1.5 and an unset value 0.0.
                // The result is formatted by AppUtils.formatSignedFloat.
                String text = String.format("%s EV", AppUtils.formatSignedFloat(
                        (((Integer) fragment.viewModel
                                .getValueOrDefault(fragment.viewModel.exposure, 16)).intValue() - 16.0f) / 4.0f));
                view.setText(text);
                fragment.applyPostProcess(2);
                break;
            }

            case 7: {
                RenderPhotoFragment fragment = this.owner;
                CameraControlsBinding controls = this.binding;
                Integer value = (Integer) newValue;
                // Same offset of 50 as white point, so 50 shows "0".
                String format = String.format(Locale.US, "%d", value.intValue() - 50);
                controls.photoSaturationText.setText(format);
                fragment.applyPostProcess(2);
                break;
            }

            case 8: {
                RenderPhotoFragment fragment = this.owner;
                CameraControlsBinding controls = this.binding;
                // Temperature defaults to 2500 when unset and is shown 2000 higher, so 2500 reads
                // "4500k" and 3500 reads "5500k", matching the as-shot button that subtracts 2000.
                String format = String.format(
                        Locale.US, "%dk", ((Integer) fragment.viewModel
                                .getValueOrDefault(fragment.viewModel.temperature, 2500)).intValue() + 2000);
                controls.photoTemperatureText.setText(format);
                fragment.applyPostProcess(2);
                break;
            }

            case 9: {
                RenderPhotoFragment fragment = this.owner;
                CameraControlsBinding controls = this.binding;
                // Tint defaults to 150, which reads "0%"; 120 reads "-30%" and 200 reads "50%",
                // undoing the +150 of the as-shot button.
                String format = String.format(Locale.US, "%d%%",
                        ((Integer) fragment.viewModel
                                .getValueOrDefault(fragment.viewModel.tint, 150)).intValue() - 150);
                controls.photoTintText.setText(format);
                fragment.applyPostProcess(2);
                break;
            }

            case 10: {
                RenderPhotoFragment fragment = this.owner;
                CameraControlsBinding controls = this.binding;
                // Reads sharpen1 from the view model rather than the value passed in.
                String format = String.format(Locale.US, "%d%%", fragment.viewModel.sharpen1.getValue());
                controls.photoDetailText.setText(format);
                fragment.applyPostProcess(2);
                break;
            }

            default: {
                // Any kind above 10, and any negative kind, formats pop here.
                RenderPhotoFragment fragment = this.owner;
                CameraControlsBinding controls = this.binding;
                // Reads pop from the view model rather than the value passed in.
                String format = String.format(Locale.US, "%d%%", fragment.viewModel.pop.getValue());
                controls.photoPopText.setText(format);
                fragment.applyPostProcess(2);
                break;
            }
        }
    }
}
