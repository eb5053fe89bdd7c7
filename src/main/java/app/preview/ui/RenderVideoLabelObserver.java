package app.preview.ui;

import androidx.lifecycle.Observer;

import com.lorvovel.pro.R;
import com.lorvovel.pro.ui.RenderVideoFragment;

import java.util.Locale;

import app.lorvovel.util.AppUtils;
import app.ui.binding.SettingsLayoutBinding;
import viewmodel.CameraSettingsViewModel;

/**
 * Observer for the render settings labels. Every mode except the last also reports a settings
 * change without forcing it.
 */
public final class RenderVideoLabelObserver implements Observer<Object> {
    public final int mode;
    public final RenderVideoFragment fragment;
    public final SettingsLayoutBinding labels;

    public RenderVideoLabelObserver(RenderVideoFragment renderVideoFragment, SettingsLayoutBinding settingsLayoutBinding, int i) {
        this.mode = i;
        this.fragment = renderVideoFragment;
        this.labels = settingsLayoutBinding;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                RenderVideoFragment owner = this.fragment;
                SettingsLayoutBinding settingsLayoutBinding = this.labels;
                Integer num = (Integer) obj;
                // 0 means off; other values are shown one lower, so 1 reads "0".
                if (num.intValue() == 0) {
                    settingsLayoutBinding.optionValueLabel.setText(owner.requireActivity().getString(R.string.denoise_off));
                } else {
                    settingsLayoutBinding.optionValueLabel.setText(String.valueOf(num.intValue() - 1));
                }
                owner.onSettingsChanged(false);
                return;
            case 1:
                RenderVideoFragment renderVideoFragment = this.fragment;
                SettingsLayoutBinding settingsLayoutBinding2 = this.labels;
                Integer num2 = (Integer) obj;
                // Ignores the observed value and shows the view model's exposure instead. This
                // format uses the default locale.
                settingsLayoutBinding2.storageFolderLabel2.setText(String.format("%s EV", AppUtils.formatSignedFloat(renderVideoFragment.viewModel.getExposure())));
                renderVideoFragment.onSettingsChanged(false);
                return;
            case 2:
                RenderVideoFragment renderVideoFragment2 = this.fragment;
                SettingsLayoutBinding settingsLayoutBinding3 = this.labels;
                Integer num3 = (Integer) obj;
                String format = String.format(Locale.US, "%d%%", num3);
                settingsLayoutBinding3.optionLabel.setText(format);
                renderVideoFragment2.onSettingsChanged(false);
                return;
            case 3:
                RenderVideoFragment renderVideoFragment3 = this.fragment;
                SettingsLayoutBinding settingsLayoutBinding4 = this.labels;
                Integer num4 = (Integer) obj;
                // The slider is centred at 50, so 50 reads "0" and 30 reads "-20".
                settingsLayoutBinding4.extraLabel.setText(String.format(Locale.US, "%d", Integer.valueOf(num4.intValue() - 50)));
                renderVideoFragment3.onSettingsChanged(false);
                return;
            case 4:
                RenderVideoFragment renderVideoFragment4 = this.fragment;
                SettingsLayoutBinding settingsLayoutBinding5 = this.labels;
                Integer num5 = (Integer) obj;
                settingsLayoutBinding5.jpegQualityValue.setText(String.format(Locale.US, "%d%%", num5));
                renderVideoFragment4.onSettingsChanged(false);
                return;
            case 5:
                RenderVideoFragment renderVideoFragment5 = this.fragment;
                SettingsLayoutBinding settingsLayoutBinding6 = this.labels;
                Integer num6 = (Integer) obj;
                settingsLayoutBinding6.rawVideoMemoryLabel.setText(String.format(Locale.US, "%d%%", num6));
                renderVideoFragment5.onSettingsChanged(false);
                return;
            case 6:
                RenderVideoFragment renderVideoFragment6 = this.fragment;
                SettingsLayoutBinding settingsLayoutBinding7 = this.labels;
                Integer num7 = (Integer) obj;
                // Centred at 50 like mode 3.
                settingsLayoutBinding7.storageLabel.setText(String.format(Locale.US, "%d", Integer.valueOf(num7.intValue() - 50)));
                renderVideoFragment6.onSettingsChanged(false);
                return;
            case 7:
                RenderVideoFragment renderVideoFragment7 = this.fragment;
                SettingsLayoutBinding settingsLayoutBinding8 = this.labels;
                Integer num8 = (Integer) obj;
                // The label shows the view model's computed temperature, not the raw slider value.
                settingsLayoutBinding8.optionStatusLabel.setText(String.format(Locale.US, "%dk", Integer.valueOf(renderVideoFragment7.viewModel.getTemperature())));
                renderVideoFragment7.onSettingsChanged(false);
                return;
            case 8:
                RenderVideoFragment renderVideoFragment8 = this.fragment;
                SettingsLayoutBinding settingsLayoutBinding9 = this.labels;
                Integer num9 = (Integer) obj;
                // The label shows the view model's tint, printed with a percent sign.
                settingsLayoutBinding9.optionTitle.setText(String.format(Locale.US, "%d%%", Integer.valueOf(renderVideoFragment8.viewModel.getTint())));
                renderVideoFragment8.onSettingsChanged(false);
                return;
            default:
                RenderVideoFragment renderVideoFragment9 = this.fragment;
                SettingsLayoutBinding settingsLayoutBinding10 = this.labels;
                Integer num10 = (Integer) obj;
                // Reads the bitrate back from the view model in Mbps and does not report a
                // settings change.
                settingsLayoutBinding10.memoryLabel.setText(String.format(Locale.US, "%d Mbps", Integer.valueOf(((Integer) renderVideoFragment9.viewModel.getValueOrDefault(renderVideoFragment9.viewModel.bitrate, CameraSettingsViewModel.DEFAULT_BITRATE)).intValue())));
                return;
        }
    }
}
