/*
 * Holds one buffer and its loaded bitmap for BufferPreviewAdapter; items are equal when their
 * buffers' timestamps match, and a null buffer throws.
 */
package app.preview.ui;

import android.graphics.Bitmap;

import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;

public final class PreviewItem {

   public NativeCameraBuffer buffer;
   public Bitmap bitmap;

   public PreviewItem(NativeCameraBuffer buffer){
      this.buffer = buffer;
   }

   @Override
   public final boolean equals(Object obj) {
      if (!(obj instanceof PreviewItem)) return false;

      return ((PreviewItem) obj).buffer.timestamp == this.buffer.timestamp;
   }
}
