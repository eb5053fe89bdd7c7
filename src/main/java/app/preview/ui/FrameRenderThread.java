/*
 * Plays a raw video container on its own thread by rendering frames one at a time into a single
 * bitmap. It first renders the starting frame and reports it as a preview. It then loops: report
 * the frame, step to the next, render it, and sleep so frames are spaced at the container's frame
 * rate. The loop ends after the last frame or when running is cleared, and then the final index
 * and onFinished are reported. The render settings are plain fields that each renderFrame call
 * reads, so they must be set before start to affect the first frame.
 */
package app.preview.ui;

import android.graphics.Bitmap;

import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;

import java.util.concurrent.atomic.AtomicBoolean;

import camera.VideoRecordingType;

public final class FrameRenderThread extends Thread {

   /**
    * Cleared from another thread to stop playback; it is checked once per frame, so a render
    * already in progress still completes.
    */
   public final AtomicBoolean running;
   public final NativeContainer container;
   public final Bitmap bitmap;
   public float channel2Offset;
   public float channel2Gain;
   public int timeoutMs;
   public float channel1Gain;
   public final RenderListener listener;
   public final int downscale;
   public final NativeRawContainerMetadata metadata;
   public float channel1Offset;
   public float channel0Gain;
   public float channel0Offset;
   public int mode;
   public int sampleSize;
   /**
    * Index of the frame most recently rendered; it is 0 unless set before start.
    */
   public int frameIndex;

   public FrameRenderThread(NativeContainer container, int downscale, Bitmap bitmap, NativeRawContainerMetadata metadata, VideoFrameProcessor listener) {
      this.running = new AtomicBoolean(true);
      this.container = container;
      this.downscale = downscale;
      this.bitmap = bitmap;
      this.metadata = metadata;
      this.listener = listener;
      // Starts at frame 0 with channel 0 and 1 gains 1, channel 1 and 2 offsets 0, and other
      // settings zero unless set before start.
      this.frameIndex = 0;
      this.channel0Gain = 1.0F;
      this.channel1Offset = 0.0F;
      this.channel1Gain = 1.0F;
      this.channel2Offset = 0.0F;
   }

   @Override
   public final void run() {
      this.container.renderFrame(this.frameIndex, this.downscale, this.mode, this.channel0Offset, this.channel0Gain, this.channel1Offset, this.channel1Gain, this.channel2Offset, this.channel2Gain, this.timeoutMs, this.sampleSize, this.bitmap);
      this.listener.onPreview(this.bitmap, false);

      while(this.running.get()) {
         // The same bitmap is rendered into again on the next pass, so listeners receive one
         // shared, reused bitmap.
         this.listener.onFrame(this.bitmap, frameIndex, this.metadata.numFrames);

         // Taken before the render, so the sleep below subtracts the time the render took.
         long frameStart = System.nanoTime();

         ++this.frameIndex;
         // With numFrames 3: frames 0, 1 and 2 are reported, then the index reaches 3 and the loop
         // breaks, so the final onFrame below reports 3 of 3.
         if (this.frameIndex >= this.metadata.numFrames) {
            break;
         }

         this.container.renderFrame(this.frameIndex, this.downscale, this.mode, this.channel0Offset, this.channel0Gain, this.channel1Offset, this.channel1Gain, this.channel2Offset, this.channel2Gain, this.timeoutMs, this.sampleSize, this.bitmap);

         float frameRate = this.metadata.frameRate;
         // Timelapse recordings always play at 30 fps, whatever their recorded rate.
         if (this.metadata.getVideoRecordingType() == VideoRecordingType.TIMELAPSE) {
            frameRate = 30.0F;
         }

         // Sleep for the rest of the frame interval to keep the playback rate
         double delta = 1_000_000_000.0d / (double)frameRate - (System.nanoTime() - frameStart);
         // At 30 fps the interval is 33,333,333.3 ns; after a 10 ms render, delta is 23,333,333.3
         // ns, giving 23 ms plus 333,333 ns. A delta of zero or less means the render overran the
         // interval, so the next frame follows without sleeping.
         if (delta > 0) {
            double doubleSleep = delta / 1_000_000.0d;
            long sleep = (long)Math.floor(doubleSleep);
            long rem = Math.round(1_000_000.0d * (doubleSleep - (double)sleep));
            // Rounding can produce 1,000,000, but Thread.sleep accepts only 0 to 999,999 extra
            // nanoseconds.
            rem = Math.min((long)999_999, rem);

            try {
               Thread.sleep(sleep, (int)rem);
            } catch (InterruptedException ex) {
               // Ignore
            }
         }
      }

      this.listener.onFrame(this.bitmap, this.frameIndex, this.metadata.numFrames);
      this.listener.onFinished();
   }
}
