package processing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;

import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.camera.RecyclerAdapterBase;

/**
 * Runs a screen's engine work (loading containers, rendering previews) on one background thread
 * and hands results back on the main thread.
 */
public final class ExportManager {
   public final ExecutorService executor = Executors.newSingleThreadExecutor();
   public final Handler handler = new Handler(Looper.getMainLooper());
   // Last replaceable preview request per adapter.
   private final Map<RecyclerAdapterBase, Future<?>> latest = new ConcurrentHashMap<>();

   /**
    * Renders buffer with settings at the size of the quality level (see getPreviewSize) into reuse
    * (when it has that size) and tells cb.
    * With replacePending an older request of the same adapter that has not started is dropped, so
    * dragging a slider renders only the newest value.
    */
   public void generatePreview(NativeContainer container, NativeCameraBuffer buffer, NativePostProcessSettings settings, int quality, Bitmap reuse, RecyclerAdapterBase cb, boolean replacePending) {
      int downscale = downscale(quality);
      NativePostProcessSettings s = settings == null ? new NativePostProcessSettings() : settings.clone();
      Future<?> task = executor.submit(() -> {
         try {
            Bitmap bitmap = container.renderBuffer(buffer, s, downscale, reuse);
            handler.post(() -> cb.onPreviewLoaded(buffer, bitmap));
         } catch (RuntimeException e) {
            Log.e("LorvoVel", "Preview failed", e);
         }
      });
      Future<?> older = replacePending ? latest.put(cb, task) : null;
      if (older != null) {
         older.cancel(false);
      }
   }

   // Quality levels: 1 thumbnails (1/4 size), 2 while a slider moves (1/2), 3 final (full size).
   private static int downscale(int quality) {
      return 1 << Math.max(0, 3 - quality);
   }

   public Size getPreviewSize(NativeContainer container, int quality, NativeCameraBuffer buffer) {
      int downscale = downscale(quality);
      return new Size(container.getMetadata().width / downscale, container.getMetadata().height / downscale);
   }

   /** Stops the thread; queued work is dropped. */
   public void close() {
      executor.shutdownNow();
      latest.clear();
   }
}
