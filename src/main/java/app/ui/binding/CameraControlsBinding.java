package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import postprocess.PostProcessController;

/**
 * Base of the camera controls binding: exposes each seek bar, label and check box of the panel as
 * a final field, and keeps the view model in a field that callers may set after construction.
 */
public abstract class CameraControlsBinding extends ViewDataBinding {
    public final SeekBar exposureSeekBar;
    public final TextView exposureLabel;
    public final TextView isoLabel;
    public final SeekBar isoSeekBar;
    public final TextView isoValueText;
    public final CheckBox autoFocusCheckBox;
    public final TextView focusLabel;
    public final SeekBar focusSeekBar;
    public final TextView focusValueText;
    public final SeekBar zoomSeekBar;
    public final SeekBar whiteBalanceSeekBar;
    public final SeekBar tintSeekBar;
    public final TextView tintLabel;
    public final LinearLayout panelLayout;
    public final Button resetButton;
    public final LinearLayout controlsLayout;
    public final TextView shutterLabel;
    public final CheckBox stabilizeCheckBox;
    public final CheckBox histogramCheckBox;
    public final TextView histogramLabel;
    public final SeekBar shutterSeekBar;
    public final TextView shutterValueText;
    public final SeekBar sharpnessSeekBar;
    public final TextView sharpnessLabel;
    public final TextView noiseLabel;
    public final TextView noiseValueText;
    public final SeekBar noiseSeekBar;
    public final SeekBar contrastSeekBar;
    public final SeekBar saturationSeekBar;
    public final SeekBar brightnessSeekBar;
    public final SeekBar gammaSeekBar;
    public final TextView gammaLabel;
    public static final int DEFAULT_CONTROL_MODE = 0;
    /**
     * Not set by the constructor, so it is null until assigned; readers should allow for that.
     */
    public PostProcessController viewModel;

    /**
     * Stores each view in the field of the same name with no null checks. Most parameters are
     * SeekBar or TextView, so a swapped pair at a call site compiles and silently binds the wrong
     * control.
     */
    public CameraControlsBinding(
            final View view,
            final SeekBar exposureSeekBar,
            final TextView exposureLabel,
            final TextView isoLabel,
            final SeekBar isoSeekBar,
            final TextView isoValueText,
            final CheckBox autoFocusCheckBox,
            final TextView focusLabel,
            final SeekBar focusSeekBar,
            final TextView focusValueText,
            final SeekBar zoomSeekBar,
            final SeekBar whiteBalanceSeekBar,
            final SeekBar tintSeekBar,
            final TextView tintLabel,
            final LinearLayout panelLayout,
            final Button resetButton,
            final LinearLayout controlsLayout,
            final TextView shutterLabel,
            final CheckBox stabilizeCheckBox,
            final CheckBox histogramCheckBox,
            final TextView histogramLabel,
            final SeekBar shutterSeekBar,
            final TextView shutterValueText,
            final SeekBar sharpnessSeekBar,
            final TextView sharpnessLabel,
            final TextView noiseLabel,
            final TextView noiseValueText,
            final SeekBar noiseSeekBar,
            final SeekBar contrastSeekBar,
            final SeekBar saturationSeekBar,
            final SeekBar brightnessSeekBar,
            final SeekBar gammaSeekBar,
            final TextView gammaLabel
    ) {
        // Java requires this call first, so the superclass is set up before any field below is
        // assigned; it receives no binding component, the root view and the fixed value 16.
        super(null, view, 16);
        this.exposureSeekBar = exposureSeekBar;
        this.exposureLabel = exposureLabel;
        this.isoLabel = isoLabel;
        this.isoSeekBar = isoSeekBar;
        this.isoValueText = isoValueText;
        this.autoFocusCheckBox = autoFocusCheckBox;
        this.focusLabel = focusLabel;
        this.focusSeekBar = focusSeekBar;
        this.focusValueText = focusValueText;
        this.zoomSeekBar = zoomSeekBar;
        this.whiteBalanceSeekBar = whiteBalanceSeekBar;
        this.tintSeekBar = tintSeekBar;
        this.tintLabel = tintLabel;
        this.panelLayout = panelLayout;
        this.resetButton = resetButton;
        this.controlsLayout = controlsLayout;
        this.shutterLabel = shutterLabel;
        this.stabilizeCheckBox = stabilizeCheckBox;
        this.histogramCheckBox = histogramCheckBox;
        this.histogramLabel = histogramLabel;
        this.shutterSeekBar = shutterSeekBar;
        this.shutterValueText = shutterValueText;
        this.sharpnessSeekBar = sharpnessSeekBar;
        this.sharpnessLabel = sharpnessLabel;
        this.noiseLabel = noiseLabel;
        this.noiseValueText = noiseValueText;
        this.noiseSeekBar = noiseSeekBar;
        this.contrastSeekBar = contrastSeekBar;
        this.saturationSeekBar = saturationSeekBar;
        this.brightnessSeekBar = brightnessSeekBar;
        this.gammaSeekBar = gammaSeekBar;
        this.gammaLabel = gammaLabel;
    }
}
