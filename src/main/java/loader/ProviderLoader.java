package loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads a font resource: a font file, or a font family that asks a font provider (blocking).
 */
public final class ProviderLoader {
    public final int fontResId;

    public ProviderLoader(int fontResId) {
        this.fontResId = fontResId;
    }

    // A missing or unloadable font gives null.
    public Typeface load(Context context) {
        try {
            return ResourcesCompat.getFont(context, fontResId);
        } catch (Resources.NotFoundException e) {
            Log.w("LorvoVel", "Font " + fontResId + " not loaded: " + e.getMessage());
            return null;
        }
    }
}
