package render;

import com.lorvovel.pro.R;

/**
 * A tone look for the render screen; its button carries it as the view tag. Values are slider
 * positions of the six tone sliders (exposure, shadows, contrast, white point, black point,
 * saturation).
 */
public enum RenderPreset {
    NATURAL(R.string.video_preset_natural, 16, 0, 0, 50, 0, 50),
    VIVID(R.string.video_preset_vivid, 16, 20, 40, 55, 8, 70),
    FLAT(R.string.video_preset_flat, 16, 40, 0, 40, 0, 40);

    public final int label;
    public final int exposure, shadows, contrast, whitePoint, blackPoint, saturation;

    RenderPreset(int label, int exposure, int shadows, int contrast, int whitePoint, int blackPoint, int saturation) {
        this.label = label;
        this.exposure = exposure;
        this.shadows = shadows;
        this.contrast = contrast;
        this.whitePoint = whitePoint;
        this.blackPoint = blackPoint;
        this.saturation = saturation;
    }
}
