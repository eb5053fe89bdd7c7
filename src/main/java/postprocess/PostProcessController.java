package postprocess;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;

import java.util.List;

/**
 * View model of the render-photo screen: the open container and its frame buffers, the settings
 * estimated from the first frame, and the values of the post-process panel (bound two-way by
 * RenderPhotoSettingsBindingImpl). Slider values are stored as seek bar progress.
 */
public class PostProcessController extends ViewModel {
    public final MutableLiveData<List<NativeCameraBuffer>> previews = new MutableLiveData<>();
    public final MutableLiveData<Boolean> frontFacing = new MutableLiveData<>();
    // The frame's estimate as shot, and the settings the previews start from.
    public final MutableLiveData<NativePostProcessSettings> originalSettings = new MutableLiveData<>();
    public final MutableLiveData<NativePostProcessSettings> currentSettings = new MutableLiveData<>();
    // Save options, kept in camera_prefs by PhotoFragmentObserver.
    public final MutableLiveData<Boolean> saveRaw = new MutableLiveData<>(), saveJpeg = new MutableLiveData<>(),
            saveRawNoiseReduction = new MutableLiveData<>();
    public final MutableLiveData<Integer> jpegQuality = new MutableLiveData<>();
    // Exposure in quarter stops around 16, temperature in kelvin - 2000, tint + 150; the others
    // in percent (saturation and white point centred on 50). blues / greens have no slider.
    public final MutableLiveData<Integer> exposure = new MutableLiveData<>(), shadows = new MutableLiveData<>(),
            contrast = new MutableLiveData<>(), saturation = new MutableLiveData<>(), blacks = new MutableLiveData<>(),
            whitePoint = new MutableLiveData<>(), sharpen0 = new MutableLiveData<>(), sharpen1 = new MutableLiveData<>(),
            pop = new MutableLiveData<>(), temperature = new MutableLiveData<>(), tint = new MutableLiveData<>(),
            blues = new MutableLiveData<>(), greens = new MutableLiveData<>(),
            denoise = new MutableLiveData<>(), burstCount = new MutableLiveData<>();
    private NativeContainer container;

    public NativeContainer getContainer() {
        return container;
    }

    public void setContainer(NativeContainer container) {
        this.container = container;
    }

    public Object getValueOrDefault(LiveData liveData, Object defaultValue) {
        Object value = liveData.getValue();
        return value != null ? value : defaultValue;
    }

    private int value(LiveData liveData, int defaultValue) {
        return (Integer) getValueOrDefault(liveData, defaultValue);
    }

    public float getSaturation() {
        return value(saturation, 50) / 50.0f;
    }

    /**
     * Starts the panel from estimated settings: exposure, shadows and white balance come from the
     * estimate, the other sliders keep their values (or defaults) so every label shows. Higher
     * ISO frames start with a longer burst.
     */
    public void generatePreview(long exposureTime, int iso, NativePostProcessSettings settings) {
        // The previews' observer zeroes exposure on the shared object, so the copy as shot wins.
        NativePostProcessSettings estimate = originalSettings.getValue() != null ? originalSettings.getValue() : settings;
        exposure.setValue(Math.round(16 + estimate.exposure * 4));
        shadows.setValue(Math.round(estimate.shadows * 25));
        temperature.setValue(Math.round(estimate.temperature) - 2000);
        tint.setValue(Math.round(estimate.tint + 150.0f));
        int[] defaults = {50, 50, 0, 50, 25, 25, 0, 0};
        MutableLiveData[] others = {contrast, saturation, blacks, whitePoint, sharpen0, sharpen1, pop, denoise};
        for (int i = 0; i < others.length; i++) {
            others[i].setValue(value(others[i], defaults[i]));
        }
        burstCount.setValue(value(burstCount, Math.max(1, Math.min(4, iso / 400))));
    }

    /**
     * Contrast 50 gives 0.5, blacks 20 gives 0.05. whitePoint runs inversely: 0 gives 1.25, 50
     * gives 1.0 and 100 gives 0.75. Sharpen 25 gives 1.5, and pop 0 gives 1.0.
     */
    public void applySliders(NativePostProcessSettings s) {
        s.contrast = value(contrast, 50) / 100.0f;
        s.saturation = getSaturation();
        s.blacks = value(blacks, 0) / 400.0f;
        s.whitePoint = value(whitePoint, 50) * -0.005f + 1.25f;
        s.sharpen0 = 1 + value(sharpen0, 25) / 50.0f;
        s.sharpen1 = 1 + value(sharpen1, 25) / 50.0f;
        s.pop = value(pop, 0) / 100.0f + 1.0f;
    }

    /** The settings of the current slider values, on top of the estimate. */
    public NativePostProcessSettings getPostProcessSettings() {
        NativePostProcessSettings s = currentSettings.getValue() != null
                ? currentSettings.getValue().clone() : new NativePostProcessSettings();
        s.exposure = (value(exposure, 16) - 16) / 4.0f;
        s.shadows = value(shadows, 0) / 25.0f;
        applySliders(s);
        s.temperature = value(temperature, 2500) + 2000;
        s.tint = value(tint, 150) - 150;
        s.denoise = value(denoise, 0) - 1;
        s.flipped = Boolean.TRUE.equals(frontFacing.getValue());
        return s;
    }

    @Override
    protected void onCleared() {
        if (container != null) {
            container.close();
        }
    }
}
