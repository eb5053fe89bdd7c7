package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import render.CodecOption;

/**
 * Settings of the render-video screen. The 38 values below are bound two-way to the sliders and
 * radio buttons of the render settings layout (CameraSettingsBinding); sliders hold raw positions
 * and the getters turn them into export units.
 */
public final class CameraSettingsViewModel extends ViewModel {
    public static final Integer DEFAULT_BITRATE = 50;

    // Tone sliders: exposure 0..32 (16 = 0 EV), white point and saturation centred at 50.
    public final MutableLiveData<Integer> exposure = new MutableLiveData<>(16);
    public final MutableLiveData<Integer> shadows = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> contrast = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> whitePoint = new MutableLiveData<>(50);
    public final MutableLiveData<Integer> blackPoint = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> saturation = new MutableLiveData<>(50);
    // White balance sliders: kelvin - 2000 and tint + 150 (5500 K, tint 0 until "as shot" is applied).
    public final MutableLiveData<Integer> temperature = new MutableLiveData<>(3500);
    public final MutableLiveData<Integer> tint = new MutableLiveData<>(150);
    // Denoise: stacked groups of four frames, spatial level (0 = off), chroma epsilon in 1/1000.
    public final MutableLiveData<Integer> stackFrames = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> spatialDenoise = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> chromaEps = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> cineformQuality = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> bitrate = new MutableLiveData<>(DEFAULT_BITRATE);

    // Transfer function: the first two are display-referred and keep the tone sliders enabled.
    public final MutableLiveData<Boolean> transferStandard = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> transferHlg = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> transferLog = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> transferLinear = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> resolutionOriginal = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> resolution4k = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> resolution1440p = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> resolution1080p = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> resolution720p = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> chroma420 = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> chroma422 = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> chroma444 = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> bitDepth8 = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> bitDepth10 = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> bitDepth12 = new MutableLiveData<>(false);

    // Output rate of a timelapse.
    public final MutableLiveData<Boolean> fps120 = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> fps60 = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> fps30 = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> fps24 = new MutableLiveData<>(false);

    // ProRes profiles 0-5: proxy, LT, 422, HQ, 4444, 4444 XQ.
    public final MutableLiveData<Boolean> proresProfile0 = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> proresProfile1 = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> proresProfile2 = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> proresProfile3 = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> proresProfile4 = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> proresProfile5 = new MutableLiveData<>(false);

    public final MutableLiveData<CodecOption> selectedCodec = new MutableLiveData<>();

    public Object getValueOrDefault(LiveData<?> data, Object def) {
        Object value = data.getValue();
        return value != null ? value : def;
    }

    private int intValue(LiveData<Integer> data, int def) {
        return (Integer) getValueOrDefault(data, def);
    }

    // Exposure in EV, a quarter stop per step.
    public float getExposure() {
        return (intValue(exposure, 16) - 16) / 4.0f;
    }

    public int getTemperature() {
        return intValue(temperature, 3500) + 2000;
    }

    public int getTint() {
        return intValue(tint, 150) - 150;
    }

    public float getSaturation() {
        return intValue(saturation, 50) / 50.0f;
    }

    // 0 standard, 1 HLG, 2 log, 3 linear.
    public int getTransferFunction() {
        MutableLiveData<?>[] options = {transferStandard, transferHlg, transferLog, transferLinear};
        for (int i = 0; i < options.length; i++) {
            if (Boolean.TRUE.equals(options[i].getValue())) return i;
        }
        return 0;
    }

    // Puts the six tone sliders back to neutral (used when a scene-referred transfer function is chosen).
    public void resetDependentOptions() {
        exposure.setValue(16);
        shadows.setValue(0);
        contrast.setValue(0);
        whitePoint.setValue(50);
        blackPoint.setValue(0);
        saturation.setValue(50);
    }
}
