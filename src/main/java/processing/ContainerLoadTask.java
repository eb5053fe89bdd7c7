/*
 * Runs on the export thread and posts one result to the callback on the main thread: kind 0 posts
 * the metadata and corrupted flag, and every other kind posts the buffers.
 */
package processing;

import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;

/** Loads from a container on the export thread: kind 0 its metadata, kind 1 its frame buffers. */
public final class ContainerLoadTask implements Runnable {
   public final ExportManager manager;
   public final NativeContainer container;
   public final EncoderCallback callback;
   public final int kind;

   public ContainerLoadTask(ExportManager manager, NativeContainer container, EncoderCallback callback, int kind) {
      this.manager = manager;
      this.container = container;
      this.callback = callback;
      this.kind = kind;
   }

   @Override
   public void run() {
      if (kind == 0) {
         // getMetadata and corrupted are read inside the lambda, so they are read on the main
         // thread when the post runs.
         manager.handler.post(() -> callback.onContainerLoaded(container.name, container.getMetadata(), container.corrupted));
      } else {
         // Copied to an array here, on the export thread, before posting.
         NativeCameraBuffer[] buffers = container.getBuffers().toArray(new NativeCameraBuffer[0]);
         manager.handler.post(() -> callback.onBuffersLoaded(buffers));
      }
   }
}
