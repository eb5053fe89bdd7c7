/*
 * Callbacks for render progress: container metadata, a rendered frame with its index and frame
 * count, a preview bitmap, and completion.
 */
package app.preview.ui;

import android.graphics.Bitmap;

import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;

public interface RenderListener {

   void onFinished();

   void onMetadata(NativeRawContainerMetadata metadata);

   void onFrame(Bitmap bitmap, int frameIndex, int numFrames);

   void onPreview(Bitmap bitmap, boolean preview);
}
