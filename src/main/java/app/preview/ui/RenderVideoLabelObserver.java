/*
 * Observes render-setting values and writes each one's display text into the settings layout, with
 * mode choosing the setting. Most modes format the observed value, while exposure, temperature,
 * tint and bitrate read the view model instead. Each mode except the bitrate one then calls
 * onSettingsChanged(false) on the fragment.
 */
package app.preview.ui;

import androidx.lifecycle.Observer;

import com.lorvovel.pro.R;
import com.lorvovel.pro.ui.RenderVideoFragment;

import java.util.Locale;

import app.lorvovel.util.AppUtils;
import app.ui.binding.SettingsLayoutBinding;
import viewmodel.CameraSettingsViewModel;

public final class RenderVideoLabelObserver implements Observer<Object> {
    public final int mode;
    public final RenderVideoFragment fragment;
    public final SettingsLayoutBinding labels;

    public RenderVideoLabelObserver(RenderVideoFragment fragment, SettingsLayoutBinding labels, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.labels = labels;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.mode) {
            case 0:
                Integer spatialDenoise = (Integer) value;
                // Denoise 0 shows the off string; higher values show one less, so 1 reads 0 and 3
                // reads 2.
                if (spatialDenoise.intValue() == 0) {
                    labels.spatialNoiseText.setText(fragment.requireActivity().getString(R.string.denoise_off));
                } else {
                    labels.spatialNoiseText.setText(String.valueOf(spatialDenoise.intValue() - 1));
                }
                fragment.onSettingsChanged(false);
                return;
            case 1:
                // The observed value is ignored; the text comes from getExposure() with an
                // explicit sign and an EV suffix.
                labels.exposureText.setText(String.format("%s EV", AppUtils.formatSignedFloat(fragment.viewModel.getExposure())));
                fragment.onSettingsChanged(false);
                return;
            case 2:
                Integer shadows = (Integer) value;
                // Shown as a raw percent, while export divides the same value by 25. Locale.US
                // keeps the digits independent of the device locale.
                String format = String.format(Locale.US, "%d%%", shadows);
                labels.shadowsText.setText(format);
                fragment.onSettingsChanged(false);
                return;
            case 3:
                Integer whitePoint = (Integer) value;
                // Centred on 50, so 50 shows 0 and 30 shows -20.
                labels.whitePointText.setText(String.format(Locale.US, "%d", whitePoint - 50));
                fragment.onSettingsChanged(false);
                return;
            case 4:
                Integer contrast = (Integer) value;
                labels.contrastText.setText(String.format(Locale.US, "%d%%", contrast));
                fragment.onSettingsChanged(false);
                return;
            case 5:
                Integer blackPoint = (Integer) value;
                labels.blackPointText.setText(String.format(Locale.US, "%d%%", blackPoint));
                fragment.onSettingsChanged(false);
                return;
            case 6:
                Integer saturation = (Integer) value;
                // Centred on 50 like the white point: 70 shows 20.
                labels.saturationText.setText(String.format(Locale.US, "%d", saturation - 50));
                fragment.onSettingsChanged(false);
                return;
            case 7:
                // Temperature and tint text come from the view model getters, not from the
                // observed value.
                labels.temperatureText.setText(String.format(Locale.US, "%dk", fragment.viewModel.getTemperature()));
                fragment.onSettingsChanged(false);
                return;
            case 8:
                labels.tintText.setText(String.format(Locale.US, "%d%%", fragment.viewModel.getTint()));
                fragment.onSettingsChanged(false);
                return;
            default:
                // An unset bitrate shows DEFAULT_BITRATE.
                labels.bitrateText.setText(String.format(Locale.US, "%d Mbps", (Integer) fragment.viewModel.getValueOrDefault(fragment.viewModel.bitrate, CameraSettingsViewModel.DEFAULT_BITRATE)));
                return;
        }
    }
}
