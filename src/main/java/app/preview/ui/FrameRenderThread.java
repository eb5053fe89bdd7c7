package app.preview.ui;

import android.graphics.Bitmap;

import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;

import java.util.concurrent.atomic.AtomicBoolean;

import camera.VideoRecordingType;

/**
 * Plays frames in sequence into one shared bitmap until the last frame or until running is
 * cleared; listeners see that same bitmap overwritten.
 */
public final class FrameRenderThread extends Thread {

   public final AtomicBoolean running;
   public final NativeContainer container;
   public final Bitmap bitmap;
   public float brightness;
   public float saturation;
   public int quality;
   public float contrast;
   public final RenderListener listener;
   public final int width;
   public final NativeRawContainerMetadata metadata;
   public float offset;
   public float scale;
   public float gain;
   public int mode;
   public int sampleSize;
   public int frameIndex;

   public FrameRenderThread(NativeContainer container, int frame, Bitmap bitmap, NativeRawContainerMetadata metadata, VideoFrameProcessor listener) {
      // Clearing running from another thread stops playback after the current frame.
      this.running = new AtomicBoolean(true);
      this.container = container;
      this.width = frame;
      this.bitmap = bitmap;
      this.metadata = metadata;
      this.listener = listener;
      // Starts at frame 0 with scale and contrast 1, offset and brightness 0, and other settings
      // zero unless set before start.
      this.frameIndex = 0;
      this.scale = 1.0F;
      this.offset = 0.0F;
      this.contrast = 1.0F;
      this.brightness = 0.0F;
   }

   @Override
   public final void run() {
      this.container.renderFrame(this.frameIndex, this.width, this.mode, this.gain, this.scale, this.offset, this.contrast, this.brightness, this.saturation, this.quality, this.sampleSize, this.bitmap);
      // The first frame goes out as onPreview before playback starts.
      this.listener.onPreview(this.bitmap, false);

      while(this.running.get()) {
         this.listener.onFrame(this.bitmap, frameIndex, this.metadata.numFrames);

         long dt = System.nanoTime();

         ++this.frameIndex;
         if (this.frameIndex >= this.metadata.numFrames) {
            break;
         }

         this.container.renderFrame(this.frameIndex, this.width, this.mode, this.gain, this.scale, this.offset, this.contrast, this.brightness, this.saturation, this.quality, this.sampleSize, this.bitmap);

         float frameRate = this.metadata.frameRate;
         if (this.metadata.getVideoRecordingType() == VideoRecordingType.TIMELAPSE) {
            // Timelapse plays at a fixed 30 fps whatever the recorded rate.
            frameRate = 30.0F;
         }

         // Sleep for the rest of the frame interval to keep the playback rate
         double delta = 1_000_000_000.0d / (double)frameRate - (System.nanoTime() - dt);
         if (delta > 0) {
            // At 30 fps with 10 ms of work, delta is about 23,333,333 ns: sleep 23 ms plus 333,333
            // ns.
            double doubleSleep = delta / 1_000_000.0d;
            long sleep = (long)Math.floor(doubleSleep);
            long rem = (long)Math.round(1_000_000.0d * (doubleSleep - (double)sleep));
            // Rounding can reach 1,000,000 ns, outside the 0 to 999,999 range Thread.sleep
            // accepts.
            rem = Math.min((long)999_999, rem);

            // An interrupt only cuts the sleep short; the loop goes on while running is set.
            try {
               Thread.sleep(sleep, (int)rem);
            } catch (InterruptedException ex) {
               // Ignore
            }
         }
      }

      // After the last frame this reports frameIndex equal to numFrames.
      this.listener.onFrame(this.bitmap, this.frameIndex, this.metadata.numFrames);
      this.listener.onFinished();
   }
}
