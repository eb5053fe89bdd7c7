/*
 * Receives the results of loading a raw container. Only the frame buffers reach the controller;
 * container and preview results are only logged.
 */
package app.preview.model;

import android.graphics.Bitmap;
import android.util.Log;

import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;

import java.util.Arrays;
import java.util.List;

import postprocess.PostProcessController;
import processing.EncoderCallback;

/** Hands the frame buffers loaded by ContainerLoadTask (kind 1) to the controller's previews. */
public final class LoadCallback implements EncoderCallback {
    public final PostProcessController controller;

    public LoadCallback(PostProcessController controller) {
        this.controller = controller;
    }

    @Override
    public void onContainerLoaded(String name, NativeRawContainerMetadata metadata, boolean corrupted) {
        Log.i("LorvoVel", "Container " + name + (corrupted ? " is corrupted" : " loaded"));
    }

    @Override
    public void onPreviewsLoaded(String name, List<Bitmap> previews) {
        Log.i("LorvoVel", previews.size() + " previews of " + name);
    }

    @Override
    public void onBuffersLoaded(NativeCameraBuffer[] buffers) {
        // postValue may be called from any thread. Observers get the list later on the main
        // thread, and if several lists are posted before that, only the last is delivered.
        // Arrays.asList gives a fixed-size list backed by the array.
        controller.previews.postValue(Arrays.asList(buffers));
    }
}
