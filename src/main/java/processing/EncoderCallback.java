package processing;

import android.graphics.Bitmap;

import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;

import java.util.List;

/** Receives, on the main thread, what the container tasks load. */
public interface EncoderCallback {
   // corrupted: the recording was not finished or a part is damaged.
   void onContainerLoaded(String name, NativeRawContainerMetadata metadata, boolean corrupted);

   void onPreviewsLoaded(String name, List<Bitmap> previews);

   void onBuffersLoaded(NativeCameraBuffer[] buffers);
}
