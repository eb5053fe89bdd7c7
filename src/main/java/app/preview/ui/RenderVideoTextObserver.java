/*
 * Writes three render-setting values into their labels: mode 0 for stacked frames, 1 for chroma
 * denoise and any other mode for CineForm quality. Unlike RenderVideoLabelObserver, it never
 * notifies the fragment.
 */
package app.preview.ui;

import androidx.lifecycle.Observer;

import java.util.Locale;

import app.ui.binding.SettingsLayoutBinding;

public final class RenderVideoTextObserver implements Observer<Object> {
    public final int mode;
    public final SettingsLayoutBinding labels;

    public RenderVideoTextObserver(SettingsLayoutBinding labels, int mode) {
        this.mode = mode;
        this.labels = labels;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.mode) {
            case 0:
                Integer stackFrames = (Integer) value;
                // Shows four times the setting, the same scaling that export applies, so 3 shows
                // 12.
                labels.numMergeImagesText.setText(String.format(Locale.US, "%d", stackFrames * 4));
                return;
            case 1:
                Integer chromaEps = (Integer) value;
                labels.chromaDenoiseText.setText(String.format(Locale.US, "%d%%", chromaEps));
                return;
            default:
                Integer cineformQuality = (Integer) value;
                // Shown as is, while the encoder profile built from it is 12 minus this value.
                labels.cineformQualityText.setText(String.valueOf(cineformQuality));
                return;
        }
    }
}
