/*
 * Renders one frame synchronously with the processor's settings as they are when run executes. It
 * renders into the preview bitmap at the preview scale or the thumbnail bitmap at the thumbnail
 * scale. It then reports the bitmap to the processor's listener as a preview, then as a frame with
 * its index and count, then finished.
 */
package app.preview.ui;

import android.graphics.Bitmap;

public final class RenderFinishRunnable implements Runnable {

   public final boolean preview;
   public final VideoFrameProcessor processor;
   public final int frameIndex;

   public RenderFinishRunnable(VideoFrameProcessor processor, boolean preview, int frameIndex) {
      this.processor = processor;
      this.preview = preview;
      this.frameIndex = frameIndex;
   }

   @Override
   public final void run() {
      Bitmap bitmap = preview ? processor.previewBitmap : processor.thumbnailBitmap;

      int scale = preview ? processor.previewScale : processor.thumbnailScale;
      processor.container.renderFrame(frameIndex, scale, processor.mode, processor.channel0Offset, processor.channel0Gain, processor.channel1Offset, processor.channel1Gain, processor.channel2Offset, processor.channel2Gain, processor.timeoutMs, processor.sampleSize, bitmap);

      processor.listener.onPreview(bitmap, preview);
      processor.listener.onFrame(bitmap, frameIndex, processor.metadata.numFrames);
      processor.listener.onFinished();
   }
}
