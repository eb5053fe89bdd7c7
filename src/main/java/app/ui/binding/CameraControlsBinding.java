/*
 * Holds direct references to the widgets of a camera settings panel: seek bars, their text labels,
 * save-format check boxes, an unlock button and the layouts that contain them. One constructor
 * passes the root view to the data-binding superclass and stores each widget in a public final
 * field. The viewModel field is the only mutable state and gets its value after construction.
 * Being abstract, the class is only created through a concrete subclass that supplies every
 * widget.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import postprocess.PostProcessController;

public abstract class CameraControlsBinding extends ViewDataBinding {
    /**
     * Every widget field is public and final: the reference stays fixed once the constructor runs,
     * but the widget itself, such as a seek bar's progress or a label's text, can still be changed
     * by any caller.
     */
    public final SeekBar photoExposureSeekBar;
    public final TextView photoSharpnessText;
    public final TextView photoBlacksText;
    public final SeekBar detailSeekBar;
    public final TextView photoPopText;
    public final CheckBox saveRawCheckBox;
    public final TextView photoExposureText;
    public final SeekBar burstSeekBar;
    public final TextView photoBurstText;
    public final SeekBar popSeekBar;
    public final SeekBar videoTemperatureSeekBar;
    public final SeekBar videoTintSeekBar;
    public final TextView photoContrastText;
    public final LinearLayout photoSettingsPanel;
    public final Button unlockButton;
    public final LinearLayout purchaseControls;
    public final TextView photoSaturationText;
    public final CheckBox saveRawNoiseReductionCheckBox;
    public final CheckBox saveJpegCheckBox;
    public final TextView photoShadowsText;
    public final SeekBar photoShadowsSeekbar;
    public final TextView photoDetailText;
    public final SeekBar sharpnessSeekBar;
    public final TextView photoDenoiseText;
    public final TextView photoTemperatureText;
    public final TextView photoTintText;
    public final SeekBar denoiseSeekBar;
    public final SeekBar videoContrastSeekBar;
    public final SeekBar videoSaturationSeekBar;
    public final SeekBar blacksSeekBar;
    public final SeekBar videoWhitePointSeekBar;
    public final TextView photoWhitePointText;
    /**
     * This is a compile-time constant, so other classes that read it copy the value 0 into their
     * own code, and changing it here only takes effect in them after they are recompiled too.
     */
    public static final int DEFAULT_CONTROL_MODE = 0;
    /**
     * This field is neither final nor set by the constructor, so it is null until a caller assigns
     * a PostProcessController, and code that reads it before then has to handle null.
     */
    public PostProcessController viewModel;

    /**
     * Arguments map to fields only by position, and most share a type (SeekBar, TextView,
     * CheckBox), so a call site that passes two of them in the wrong order still compiles but
     * wires the wrong widget to the field.
     */
    public CameraControlsBinding(
            final View view,
            final SeekBar photoExposureSeekBar,
            final TextView photoSharpnessText,
            final TextView photoBlacksText,
            final SeekBar detailSeekBar,
            final TextView photoPopText,
            final CheckBox saveRawCheckBox,
            final TextView photoExposureText,
            final SeekBar burstSeekBar,
            final TextView photoBurstText,
            final SeekBar popSeekBar,
            final SeekBar videoTemperatureSeekBar,
            final SeekBar videoTintSeekBar,
            final TextView photoContrastText,
            final LinearLayout photoSettingsPanel,
            final Button unlockButton,
            final LinearLayout purchaseControls,
            final TextView photoSaturationText,
            final CheckBox saveRawNoiseReductionCheckBox,
            final CheckBox saveJpegCheckBox,
            final TextView photoShadowsText,
            final SeekBar photoShadowsSeekbar,
            final TextView photoDetailText,
            final SeekBar sharpnessSeekBar,
            final TextView photoDenoiseText,
            final TextView photoTemperatureText,
            final TextView photoTintText,
            final SeekBar denoiseSeekBar,
            final SeekBar videoContrastSeekBar,
            final SeekBar videoSaturationSeekBar,
            final SeekBar blacksSeekBar,
            final SeekBar videoWhitePointSeekBar,
            final TextView photoWhitePointText
    ) {
        // Java requires this call first, so the superclass is set up before any field below is
        // assigned; it receives no binding component, the root view and the fixed value 16.
        super(null, view, 16);
        // Java requires each final field to be assigned exactly once here, so adding a widget
        // means adding both a constructor parameter and an assignment, or the class will not
        // compile.
        this.photoExposureSeekBar = photoExposureSeekBar;
        this.photoSharpnessText = photoSharpnessText;
        this.photoBlacksText = photoBlacksText;
        this.detailSeekBar = detailSeekBar;
        this.photoPopText = photoPopText;
        this.saveRawCheckBox = saveRawCheckBox;
        this.photoExposureText = photoExposureText;
        this.burstSeekBar = burstSeekBar;
        this.photoBurstText = photoBurstText;
        this.popSeekBar = popSeekBar;
        this.videoTemperatureSeekBar = videoTemperatureSeekBar;
        this.videoTintSeekBar = videoTintSeekBar;
        this.photoContrastText = photoContrastText;
        this.photoSettingsPanel = photoSettingsPanel;
        this.unlockButton = unlockButton;
        this.purchaseControls = purchaseControls;
        this.photoSaturationText = photoSaturationText;
        this.saveRawNoiseReductionCheckBox = saveRawNoiseReductionCheckBox;
        this.saveJpegCheckBox = saveJpegCheckBox;
        this.photoShadowsText = photoShadowsText;
        this.photoShadowsSeekbar = photoShadowsSeekbar;
        this.photoDetailText = photoDetailText;
        this.sharpnessSeekBar = sharpnessSeekBar;
        this.photoDenoiseText = photoDenoiseText;
        this.photoTemperatureText = photoTemperatureText;
        this.photoTintText = photoTintText;
        this.denoiseSeekBar = denoiseSeekBar;
        this.videoContrastSeekBar = videoContrastSeekBar;
        this.videoSaturationSeekBar = videoSaturationSeekBar;
        this.blacksSeekBar = blacksSeekBar;
        this.videoWhitePointSeekBar = videoWhitePointSeekBar;
        // Nothing here checks for null, so any of these fields can end up null if the caller
        // passes null for that widget.
        this.photoWhitePointText = photoWhitePointText;
    }
}
