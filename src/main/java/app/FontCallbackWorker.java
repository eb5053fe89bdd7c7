package app;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.UiTaskRunner;
import app.lorvovel.util.TypefaceCallback;
import loader.ProviderLoader;
import pool.ObjectPool;

/**
 * Loads one font on the shared font pool and hands the Typeface (null when it cannot be loaded)
 * to the callback on the main thread through UiTaskRunner case 1. kind is the shrinker's
 * lambda-group index; 18 (font load) is the only one in use.
 */
public final class FontCallbackWorker {
    public final ProviderLoader loader;
    public final TypefaceCallback callback;
    public final ObjectPool pool;

    public FontCallbackWorker(int kind, ProviderLoader loader, TypefaceCallback callback, ObjectPool pool) {
        if (kind != 18) {
            throw new IllegalArgumentException("Unknown worker " + kind);
        }
        this.loader = loader;
        this.callback = callback;
        this.pool = pool;
    }

    public void start(Context context) {
        pool.execute(() -> {
            Typeface typeface = loader.load(context);
            new Handler(Looper.getMainLooper()).post(new UiTaskRunner(1, callback, typeface));
        });
    }
}
