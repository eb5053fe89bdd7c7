/*
 * Renders each given buffer, in list order, at downscale 4 with one snapshot of the fragment's
 * settings. It pairs each buffer with its bitmap and posts the whole list to the main thread
 * inside a UiTaskRunner.
 */
package jobs;

import android.graphics.Bitmap;
import android.util.Pair;

import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.UiTaskRunner;
import app.preview.ui.RenderPhotoFragment;
import processing.ExportManager;

/**
 * Kind 1: renders the first buffers at thumbnail size (1/4, as ThumbnailAdapter's quality 1)
 * with the fragment's settings, then hands the (buffer, bitmap) pairs to the fragment on the
 * main thread (UiTaskRunner 11).
 */
public final class ThumbnailTask implements Runnable {
    public final ExportManager exporter;
    public final List<NativeCameraBuffer> buffers;
    public final NativeContainer container;
    public final RenderPhotoFragment fragment;
    public final int kind;

    public ThumbnailTask(ExportManager exporter, List<NativeCameraBuffer> buffers, NativeContainer container,
                         RenderPhotoFragment fragment, int kind) {
        this.exporter = exporter;
        this.buffers = buffers;
        this.container = container;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Read once before the loop, so the whole batch shares one settings value even if the
        // panel changes while it renders.
        NativePostProcessSettings settings = fragment.viewModel.getPostProcessSettings();
        List<Pair<NativeCameraBuffer, Bitmap>> rendered = new ArrayList<>();
        for (NativeCameraBuffer buffer : buffers) {
            rendered.add(new Pair<>(buffer, container.renderBuffer(buffer, settings, 4, null)));
        }
        // An exception from any render ends run before this post, so nothing is delivered for the
        // batch.
        exporter.handler.post(new UiTaskRunner(11, fragment, rendered));
    }
}
