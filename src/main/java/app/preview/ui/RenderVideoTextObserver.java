package app.preview.ui;

import androidx.lifecycle.Observer;

import java.util.Locale;

import app.ui.binding.SettingsLayoutBinding;

/**
 * Observer that writes a setting value into a label. The mode picks the label and its format.
 */
public final class RenderVideoTextObserver implements Observer<Object> {
    public final int mode;
    public final SettingsLayoutBinding labels;

    public RenderVideoTextObserver(SettingsLayoutBinding settingsLayoutBinding, int i) {
        this.mode = i;
        this.labels = settingsLayoutBinding;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                SettingsLayoutBinding settingsLayoutBinding = this.labels;
                Integer num = (Integer) obj;
                // Shows the setting times four, so 3 reads "12". This matches the frame stacking
                // used at export.
                settingsLayoutBinding.splitStorageLabel.setText(String.format(Locale.US, "%d", Integer.valueOf(num.intValue() * 4)));
                return;
            case 1:
                SettingsLayoutBinding settingsLayoutBinding2 = this.labels;
                Integer num2 = (Integer) obj;
                // "%%" prints a literal percent sign, so 80 reads "80%".
                settingsLayoutBinding2.rawVideoLabel.setText(String.format(Locale.US, "%d%%", num2));
                return;
            default:
                SettingsLayoutBinding settingsLayoutBinding3 = this.labels;
                Integer num3 = (Integer) obj;
                settingsLayoutBinding3.jpegQualityLabel.setText(String.valueOf(num3));
                return;
        }
    }
}
