/*
 * Holds a reference to each view of a settings layout, handed in once by a subclass constructor
 * and kept in public final fields, together with a view model slot. The constructor passes the
 * root to ViewDataBinding, with room for 38 observed fields, and then stores each view argument in
 * the field of the same name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import viewmodel.CameraSettingsViewModel;

/**
 * Abstract because it implements none of ViewDataBinding's abstract methods, such as
 * executeBindings(), onFieldChange(), setVariable(), invalidateAll() and hasPendingBindings(). A
 * concrete subclass must supply them before a layout can be bound through this type.
 */
public abstract class SettingsLayoutBinding extends ViewDataBinding {

    /**
     * Callers pass views by position, and this parameter order differs from the field declaration
     * order below. A swapped argument of the same type still compiles but binds the wrong view;
     * bitrateSeekBar, for instance, is the fourth argument.
     */
    public SettingsLayoutBinding(View root
        , RadioButton bitDepth10Radio
        , RadioButton bitDepth12Radio
        , RadioButton bitDepth8Radio
        , SeekBar bitrateSeekBar
        , TextView bitrateText
        , TextView blackPointText 
        , SeekBar chromaDenoiseSeekBar
        , TextView chromaDenoiseText 
        , LinearLayout cineFormSettings
        , SeekBar cineformQualitySeekBar
        , TextView cineformQualityText
        , LinearLayout commonCodecSettings
        , TextView contrastText
        , Button exportBtn
        , TextView exportResolutionWarning
        , TextView exposureText
        , RadioButton fps120Radio
        , RadioButton fps24Radio
        , RadioButton fps30Radio
        , RadioButton fps60Radio
        , LinearLayout frameRateSelection
        , SeekBar numMergeImagesSeekBar
        , TextView numMergeImagesText
        , RadioButton chroma420Radio
        , RadioButton chroma422Radio
        , RadioButton chroma444Radio
        , RadioButton proresProfile4Radio
        , RadioButton proresProfile5Radio
        , RadioButton proresProfile3Radio
        , RadioButton proresProfile1Radio
        , RadioGroup proResOptionsGroup
        , RadioButton proresProfile0Radio
        , LinearLayout proResSettings
        , RadioButton proresProfile2Radio
        , Button purchaseBtn
        , LinearLayout purchaseLayout 
        , TextView saturationText
        , RadioButton resolution1080pRadio
        , RadioButton resolution720pRadio
        , RadioButton resolutionOriginalRadio
        , RadioButton resolution1440pRadio
        , RadioButton resolution4kRadio
        , TextView shadowsText
        , SeekBar spatialNoiseSeekBar
        , TextView spatialNoiseText
        , TextView temperatureText
        , LinearLayout temporalDenoiseLayout
        , TextView tintText
        , RadioButton transferLogRadio
        , RadioButton transferLinearRadio
        , RadioButton transferStandardRadio
        , RadioButton transferHlgRadio
        , RadioGroup transferFuncGroup
        , SeekBar blackPointSeekBar
        , RadioGroup videoCodecs
        , SeekBar contrastSeekBar 
        , LinearLayout renderSettings
        , SeekBar exposureSeekBar
        , SeekBar saturationSeekBar
        , SeekBar shadowsSeekBar
        , SeekBar temperatureSeekBar
        , SeekBar tintSeekBar
        , SeekBar whitePointSeekBar
        , TextView whitePointText) {
        // The Object cast selects the ViewDataBinding constructor overload that takes Object
        // rather than DataBindingComponent, and null means no binding component. The base class
        // allocates 38 local field slots for observed fields, so a subclass that registers an
        // observable must use a slot id from 0 to 37.
        super((Object) null, root, 38);
        // Each argument is stored as given, with no null check, so a view missing from the layout
        // leaves its final field null for good. A caller can swap two views of the same type
        // without a compile error. The order of these assignments has no effect, because each one
        // writes a different field.
        this.bitDepth10Radio = bitDepth10Radio;
        this.bitDepth12Radio = bitDepth12Radio;
        this.bitDepth8Radio = bitDepth8Radio;
        this.bitrateSeekBar = bitrateSeekBar;
        this.bitrateText = bitrateText;
        this.blackPointText = blackPointText;
        this.chromaDenoiseSeekBar = chromaDenoiseSeekBar;
        this.chromaDenoiseText = chromaDenoiseText;
        this.cineFormSettings = cineFormSettings;
        this.cineformQualitySeekBar = cineformQualitySeekBar;
        this.cineformQualityText = cineformQualityText;
        this.commonCodecSettings = commonCodecSettings;
        this.contrastText = contrastText;
        this.exportBtn = exportBtn;
        this.exportResolutionWarning = exportResolutionWarning;
        this.exposureText = exposureText;
        this.fps120Radio = fps120Radio;
        this.fps24Radio = fps24Radio;
        this.fps30Radio = fps30Radio;
        this.fps60Radio = fps60Radio;
        this.frameRateSelection = frameRateSelection;
        this.numMergeImagesSeekBar = numMergeImagesSeekBar;
        this.numMergeImagesText = numMergeImagesText;
        this.chroma420Radio = chroma420Radio;
        this.chroma422Radio = chroma422Radio;
        this.chroma444Radio = chroma444Radio;
        this.proresProfile4Radio = proresProfile4Radio;
        this.proresProfile5Radio = proresProfile5Radio;
        this.proresProfile3Radio = proresProfile3Radio;
        this.proresProfile1Radio = proresProfile1Radio;
        this.proResOptionsGroup = proResOptionsGroup;
        this.proresProfile0Radio = proresProfile0Radio;
        this.proResSettings = proResSettings;
        this.proresProfile2Radio = proresProfile2Radio;
        this.purchaseBtn = purchaseBtn;
        this.purchaseLayout = purchaseLayout;
        this.saturationText = saturationText;
        this.resolution1080pRadio = resolution1080pRadio;
        this.resolution720pRadio = resolution720pRadio;
        this.resolutionOriginalRadio = resolutionOriginalRadio;
        this.resolution1440pRadio = resolution1440pRadio;
        this.resolution4kRadio = resolution4kRadio;
        this.shadowsText = shadowsText;
        this.spatialNoiseSeekBar = spatialNoiseSeekBar;
        this.spatialNoiseText = spatialNoiseText;
        this.temperatureText = temperatureText;
        this.temporalDenoiseLayout = temporalDenoiseLayout;
        this.tintText = tintText;
        this.transferLogRadio = transferLogRadio;
        this.transferLinearRadio = transferLinearRadio;
        this.transferStandardRadio = transferStandardRadio;
        this.transferHlgRadio = transferHlgRadio;
        this.transferFuncGroup = transferFuncGroup;
        this.blackPointSeekBar = blackPointSeekBar;
        this.videoCodecs = videoCodecs;
        this.contrastSeekBar = contrastSeekBar;
        this.renderSettings = renderSettings;
        this.exposureSeekBar = exposureSeekBar;
        this.saturationSeekBar = saturationSeekBar;
        this.shadowsSeekBar = shadowsSeekBar;
        this.temperatureSeekBar = temperatureSeekBar;
        this.tintSeekBar = tintSeekBar;
        this.whitePointSeekBar = whitePointSeekBar;
        this.whitePointText = whitePointText;
    }

    /**
     * Assigned in the static initializer rather than at its declaration, so it is not a
     * compile-time constant. Other classes read its value at run time instead of having 0 copied
     * into their own code.
     */
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * The only non-final field. The constructor does not set it, so it stays null until something
     * assigns it, and any code reading it must allow for null.
     */
    public CameraSettingsViewModel viewModel;

    /**
     * Set once in the constructor and never reassigned. Being public and final, they let listeners
     * and subclasses reach a view directly by name, with no lookup by ID.
     */
    public final TextView bitrateText;
    public final TextView blackPointText;
    public final TextView chromaDenoiseText;
    public final LinearLayout cineFormSettings;
    public final TextView cineformQualityText;
    public final LinearLayout commonCodecSettings;
    public final TextView contrastText;
    public final Button exportBtn;
    public final TextView exportResolutionWarning;
    public final TextView exposureText;
    /**
     * Radio buttons for frame rate, chroma, ProRes profile, resolution and transfer choices are
     * each held on their own, so one option's checked state can be read without going through its
     * group.
     */
    public final RadioButton fps120Radio;
    public final RadioButton fps24Radio;
    public final RadioButton fps30Radio;
    public final RadioButton fps60Radio;
    public final LinearLayout frameRateSelection;
    public final TextView numMergeImagesText;
    public final RadioButton chroma420Radio;
    public final RadioButton chroma422Radio;
    public final RadioButton chroma444Radio;
    public final RadioButton proresProfile4Radio;
    public final RadioButton proresProfile5Radio;
    public final RadioButton proresProfile3Radio;
    public final RadioButton proresProfile1Radio;
    public final RadioButton proresProfile0Radio;
    public final RadioGroup proResOptionsGroup;
    public final LinearLayout proResSettings;
    public final RadioButton proresProfile2Radio;
    public final Button purchaseBtn;
    public final LinearLayout purchaseLayout;
    public final TextView saturationText;
    public final RadioButton resolution1080pRadio;
    public final RadioButton resolution720pRadio;
    public final RadioButton resolutionOriginalRadio;
    public final RadioButton resolution1440pRadio;
    public final RadioButton resolution4kRadio;
    public final TextView shadowsText;
    public final TextView spatialNoiseText;
    public final TextView temperatureText;
    public final LinearLayout temporalDenoiseLayout;
    public final TextView tintText;
    public final RadioButton transferLogRadio;
    public final RadioButton transferLinearRadio;
    public final RadioButton transferStandardRadio;
    public final RadioButton transferHlgRadio;
    public final RadioGroup transferFuncGroup;
    public final RadioGroup videoCodecs;
    public final LinearLayout renderSettings;
    public final TextView whitePointText;
    /**
     * The bit-depth radios and all seek bars are declared last, unlike their place in the
     * parameter list. Because each assignment names its field, this declaration order can change
     * freely.
     */
    public final RadioButton bitDepth10Radio;
    public final RadioButton bitDepth12Radio;
    public final RadioButton bitDepth8Radio;
    /**
     * A seek bar's progress is an int within that bar's own minimum and maximum. These fields only
     * hold the views, and nothing here sets a range.
     */
    public final SeekBar bitrateSeekBar;
    public final SeekBar chromaDenoiseSeekBar;
    public final SeekBar cineformQualitySeekBar;
    public final SeekBar numMergeImagesSeekBar;
    public final SeekBar spatialNoiseSeekBar;
    public final SeekBar blackPointSeekBar;
    public final SeekBar contrastSeekBar;
    public final SeekBar exposureSeekBar;
    public final SeekBar saturationSeekBar;
    public final SeekBar shadowsSeekBar;
    public final SeekBar temperatureSeekBar;
    public final SeekBar tintSeekBar;
    public final SeekBar whitePointSeekBar;
}
