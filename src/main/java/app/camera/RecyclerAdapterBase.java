package app.camera;

import android.graphics.Bitmap;

import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;

/** An adapter that shows rendered previews of frame buffers; told on the main thread. */
public interface RecyclerAdapterBase {
   void onPreviewLoaded(NativeCameraBuffer buffer, Bitmap bitmap);
}
