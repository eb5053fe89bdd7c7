package app.preview.ui;

import android.graphics.Bitmap;

/**
 * Processes a single frame and reports it as preview, frame and finished, in that order.
 */
public final class RenderFinishRunnable implements Runnable {

   public final boolean preview;
   public final VideoFrameProcessor job;
   public final int frameIndex;

   public RenderFinishRunnable(VideoFrameProcessor job, boolean preview, int frameIndex) {
      this.job = job;
      this.preview = preview;
      this.frameIndex = frameIndex;
   }

   @Override
   public final void run() {
      VideoFrameProcessor videoFrameProcessor = this.job;
      boolean preview = this.preview;
      int frameIndex = this.frameIndex;

      // All three callbacks below receive this same bitmap object.
      Bitmap bitmap = preview ? videoFrameProcessor.thumbnailBitmap : videoFrameProcessor.previewBitmap;

      int thumbScale = preview ? videoFrameProcessor.previewScale : videoFrameProcessor.thumbnailScale;
      videoFrameProcessor.container.renderFrame(frameIndex, thumbScale, videoFrameProcessor.frameCounter, videoFrameProcessor.channel0Offset, videoFrameProcessor.channel0Gain, videoFrameProcessor.channel1Offset, videoFrameProcessor.channel1Gain, videoFrameProcessor.channel2Offset, videoFrameProcessor.channel2Gain, videoFrameProcessor.timeoutMs, videoFrameProcessor.mode, bitmap);

      videoFrameProcessor.listener.onPreview(bitmap, preview);
      // onFinished follows every single frame, so listeners get it once per run.
      videoFrameProcessor.listener.onFrame(bitmap, frameIndex, videoFrameProcessor.metadata.numFrames);
      videoFrameProcessor.listener.onFinished();
   }
}
