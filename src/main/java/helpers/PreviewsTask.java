/*
 * Renders up to four evenly spaced frames of a container into new bitmaps, then posts the list to
 * the callback through the manager's main-thread handler. A render failure ends the loop, yet the
 * frames done so far are still posted, and a recording without frames posts an empty list.
 */
package helpers;

import android.graphics.Bitmap;
import android.util.Log;

import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;

import java.util.ArrayList;
import java.util.List;

import processing.EncoderCallback;
import processing.ExportManager;

/** Renders up to four frames spread over a recording, about 120 px high, for its list row. */
public final class PreviewsTask implements Runnable {
   public static final int PREVIEWS = 4;
   public final ExportManager manager;
   public final NativeContainer container;
   public final EncoderCallback callback;

   public PreviewsTask(ExportManager manager, NativeContainer container, EncoderCallback callback) {
      this.manager = manager;
      this.container = container;
      this.callback = callback;
   }

   @Override
   public void run() {
      NativeRawContainerMetadata m = container.getMetadata();
      // Height 1080 gives downscale 9 (120 px); height 100 gives 0, which is raised to 1.
      int count = Math.min(PREVIEWS, m.numFrames), downscale = Math.max(1, m.height / 120);
      List<Bitmap> previews = new ArrayList<>();
      try {
         for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(m.width / downscale, m.height / downscale, Bitmap.Config.ARGB_8888);
            // With 10 frames and count 4 this picks frames 0, 2, 5 and 7.
            container.renderFrame(i * m.numFrames / count, downscale, 0, 0, 1, 0, 1, 0, 1, 0, 1, bitmap);
            previews.add(bitmap);
         }
      } catch (RuntimeException e) {
         Log.e("LorvoVel", "Previews failed for " + container.name, e);
      }
      manager.handler.post(() -> callback.onPreviewsLoaded(container.name, previews));
   }
}
