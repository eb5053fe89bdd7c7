/*
 * Updates one settings view from a view model value, with the view chosen by kind. Kinds 0 and 1
 * receive slider positions and show them as megabytes by adding back the 512 MB offset. Kind 2
 * shows JPEG quality as a percentage. Any other kind receives a Boolean that shows or hides the
 * split-writes layout.
 */
package app.preview.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.Locale;

import app.ui.binding.SettingsBinding;

public final class SettingsObserver implements Observer {

    public final int kind;
    public final SettingsBinding binding;

    public SettingsObserver(SettingsBinding binding, int kind) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public final void onChanged(Object newValue) {
        switch (this.kind) {
            case 0:
                {
                    SettingsBinding settingsBinding = this.binding;
                    Integer value = (Integer) newValue;
                    // Position 1536 displays as "2048 MB"; Locale.US keeps the digits the same in
                    // every locale.
                    Integer memoryUseMegabytes = value.intValue() + 512;
                    settingsBinding.memoryUseText.setText(String.format(Locale.US, "%d MB", memoryUseMegabytes));
                    break;
                }
            case 1:
                {
                    SettingsBinding settingsBinding = this.binding;
                    Integer value = (Integer) newValue;

                    Integer memoryUseMegabytes = value.intValue() + 512;
                    settingsBinding.rawVideoMemoryUseText.setText(String.format(Locale.US, "%d MB", memoryUseMegabytes));

                    break;
                }
            case 2:
                {
                    SettingsBinding settingsBinding = this.binding;
                    Integer value = (Integer) newValue;

                    // %% prints a literal percent sign, so 95 displays as "95%".
                    settingsBinding.jpegQualityText.setText(String.format(Locale.US, "%d%%", value));
                    break;
                }
            default:
                {
                    SettingsBinding settingsBinding = this.binding;
                    Boolean value = (Boolean) newValue;
                    // The Boolean is unboxed for the comparison, so the value must not be null.
                    settingsBinding.splitWritesLayout.setVisibility(value == false ? View.GONE : View.VISIBLE);

                    break;
                }
        }

    }
}
