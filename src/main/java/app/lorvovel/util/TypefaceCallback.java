package app.lorvovel.util;

import android.graphics.Typeface;

/**
 * Receives a loaded font on the main thread (null when it could not be loaded).
 */
public interface TypefaceCallback {
    void onTypefaceLoaded(Typeface typeface);
}
