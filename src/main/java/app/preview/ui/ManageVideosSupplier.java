/*
 * Produces its value by calling ManageVideosFragment.loadVideos on the stored fragment; the switch
 * has only a default branch, so every kind makes the same call.
 */
package app.preview.ui;

import com.lorvovel.pro.ui.ManageVideosFragment;

import java.util.function.Supplier;

// Supplier that defers to ManageVideosFragment for its result.
public final class ManageVideosSupplier implements Supplier<Object> {

    public final int kind;
    public final ManageVideosFragment fragment;

    public ManageVideosSupplier(ManageVideosFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        switch (kind) {
            default:
                return ManageVideosFragment.loadVideos(fragment);
        }
    }
}
