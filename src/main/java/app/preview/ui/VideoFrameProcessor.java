/*
 * Renders frames of one raw video container into bitmaps for a preview screen and passes the
 * results on to a RenderListener. The constructor opens the container and loads it asynchronously
 * on the ExportManager's executor; onContainerLoaded then sizes the two bitmaps and moves the
 * state to OPENED. Single-frame requests go through submitFrame onto a one-thread executor, while
 * play() runs a FrameRenderThread and suspends those requests until resume() stops it. close()
 * stops both render paths and releases the container and the export manager, and state checks keep
 * later steps from undoing a close.
 */
package app.preview.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;

import processing.ContainerLoadTask;
import processing.EncoderCallback;
import processing.ExportManager;

import java.io.Closeable;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class VideoFrameProcessor implements Closeable, RenderListener, EncoderCallback {
   static final int STATE_CLOSED     = 1;
   private static final int STATE_OPENED     = 2;
   private static final int STATE_SUSPENDED  = 3;
   private static final int STATE_ERROR      = 4;

   /**
    * One worker and an unbounded queue, so queued renders run one at a time in submission order.
    */
   public final ThreadPoolExecutor executor;
   public final RenderListener listener;

   public NativeContainer container;
   public ExportManager exportManager;

   public NativeRawContainerMetadata metadata;
   public int previewScale;
   public int thumbnailScale;

   public Bitmap thumbnailBitmap;
   public Bitmap previewBitmap;

   /**
    * Written by onFrame and read by shownFrame and resume, so it is kept atomic across threads.
    */
   public AtomicInteger lastFrameIndex;
   public int mode;

   public FrameRenderThread processingThread;

   /**
    * Per-channel offset and gain; updateThread copies them, together with mode, timeoutMs and
    * sampleSize, to the play thread, and a running thread sees changes only through that call.
    */
   public float  channel0Offset = 0;
   public float  channel0Gain = 1.0f;

   public float  channel1Offset = 0;
   public float  channel1Gain = 1.0f;

   public float  channel2Offset = 0;
   public float  channel2Gain = 1.0f;

   public int     timeoutMs = 7000;
   public int     sampleSize = 0;

   /**
    * Starts at 0, which matches no constant; submitFrame accepts requests in that state, while
    * play() waits for OPENED.
    */
   public int state;

   public VideoFrameProcessor(Context context, RenderJob item, RenderListener listener) {
       this.executor = new ThreadPoolExecutor(
                                                             1,
                                                             1,
                                                             0L, TimeUnit.MILLISECONDS,
                                                             new LinkedBlockingQueue<>());


       this.listener = listener;
       this.lastFrameIndex = new AtomicInteger(0);
       this.mode = 0;

       channel0Offset = 0;
       channel0Gain = 1.0f;

       channel1Offset = 0;
       channel1Gain = 1.0f;

       channel2Offset = 0;
       channel2Gain = 1.0f;

       this.timeoutMs = 7000;
       this.sampleSize = 0;

       try {
           container = new NativeContainer(context, item, false);

           this.exportManager = new ExportManager();

           CompletableFuture
                   .runAsync(new ContainerLoadTask(exportManager, container, this, 0), exportManager.executor);

       } catch (Exception e) {
           // On failure the state becomes ERROR, which play() rejects, and the container is
           // dropped.
           e.printStackTrace();

           state = STATE_ERROR;

           if(exportManager != null) {
               exportManager.close();
           }

           container = null;
       }
    }

   @Override
   public void close() {
      // The play thread and the render executor are stopped before the container and the export
      // manager are closed below.
      if(processingThread != null) {
          processingThread.running.set(false);
          try {
             processingThread.join();
          } catch (InterruptedException e) {
             e.printStackTrace();
          }
      }

      processingThread = null;

       executor.shutdown();
       try {
           // Queued renders get up to 500 ms to finish; after that shutdownNow drops the rest and
           // interrupts the worker.
           if(!executor.awaitTermination(500, TimeUnit.MILLISECONDS))
               executor.shutdownNow();
       } catch (InterruptedException e) {
           e.printStackTrace();
       }

      if(container != null) {
         container.close();
      }

      if(exportManager != null) {
         exportManager.close();
      }

      container = null;
      state = STATE_CLOSED;
   }

   public void submitFrame(int frameIndex, boolean force) {
      // Nothing is queued while play() runs (SUSPENDED) or after close.
      if(state == STATE_SUSPENDED || state == STATE_CLOSED)
         return;

      // Skip non-forced frames while a render is still queued
      if (!force && executor.getQueue().size() != 0)
          return;

      // getQueue counts only waiting tasks, so during a scrub one render can run and one can wait
      // while the rest are dropped; forced requests are queued regardless.
      executor.submit(new RenderFinishRunnable(this, force, frameIndex));
   }

   @Override
   public void onFrame(Bitmap frame, int frameIndex, int frameCount) {
      // Recorded before forwarding, so shownFrame and resume see the frame the listener was given.
      lastFrameIndex.set(frameIndex);

      listener.onFrame(frame, frameIndex, frameCount);
   }

   @Override
   public void onPreview(Bitmap frame, boolean force) {
      listener.onPreview(frame, force);
   }

   /**
    * Metadata is taken in onContainerLoaded instead; this callback does nothing.
    */
   @Override
   public void onMetadata(NativeRawContainerMetadata ignored) {
   }

   @Override
   public void onPreviewsLoaded(String basePath, List files) {
   }

   @Override
   public void onContainerLoaded(String path, NativeRawContainerMetadata metadata, boolean isZipFile) {
      this.metadata = metadata;

      // Without valid dimensions no bitmaps are made and the state is left as it was; the listener
      // is only told the work finished.
      if(metadata.width <= 0 || metadata.height <= 0) {
         Log.e("LorvoVel", "Invalid video info, aborting");

         listener.onFinished();
         return;
      }

      // For 4000x3000, a quarter is 3,000,000 pixels; divided by 1280x720 that is about 3.26,
      // which rounds to preview scale 3, and divided by 640x240 it is about 19.5, which rounds to
      // 20 and is capped to thumbnail scale 8. For 1920x1080 the preview factor 0.56 rounds to 1
      // and is raised to 2.
      int fullResPixels = metadata.width * metadata.height;

      int quarterPixels = fullResPixels / 4;
      float previewDownsampleFactor = quarterPixels / (1280 * 720F);
      float thumbnailDownsampleFactor = quarterPixels / (640 * 240F);

      previewScale   = Math.round(previewDownsampleFactor);
      thumbnailScale = Math.round(thumbnailDownsampleFactor);

      // Preview scale is at least 2 and thumbnail scale between 2 and 8, so neither bitmap is full
      // size.
      previewScale = Math.max(2, previewScale);
      thumbnailScale = Math.min(8, Math.max(2, thumbnailScale));

      // Create thumbnail bitmap. Each bitmap is filled at the scale it is sized by: this one at the
      // thumbnail scale by scrubs and playback, previewBitmap at the preview scale by forced
      // renders (see RenderFinishRunnable).
      thumbnailBitmap = Bitmap.createBitmap(
              metadata.width  / thumbnailScale,
              metadata.height / thumbnailScale,
              Bitmap.Config.ARGB_8888);

      // Integer division drops remainders: 4000x3000 at scale 3 gives 1333x1000.
      previewBitmap = Bitmap.createBitmap(
              metadata.width  / previewScale,
              metadata.height / previewScale,
              Bitmap.Config.ARGB_8888
      );

      // If close() ran while the container was loading, the state stays CLOSED.
      if(state != STATE_CLOSED)
         state = STATE_OPENED;

      listener.onMetadata(this.metadata);
   }

   @Override
   public void onBuffersLoaded(NativeCameraBuffer[] unused) {
      // ignore
   }

   // The frame on screen: lastFrameIndex runs one past the last frame once playback ends.
   public int shownFrame() {
      // With 100 frames, an index of 100 clamps to 99 and a negative one to 0; metadata must
      // already be loaded.
      return Math.max(0, Math.min(metadata.numFrames - 1, lastFrameIndex.get()));
   }

   /**
    * Plays from the last frame shown on a FrameRenderThread into the small bitmap. submitFrame
    * ignores requests while it plays; resume() stops it.
    */
   public void play() {
      // Runs only from OPENED, so not before loading finishes, not while already playing, and not
      // after close or an error.
      if (state != STATE_OPENED)
         return;

      processingThread = new FrameRenderThread(container, thumbnailScale, thumbnailBitmap, metadata, this);
      processingThread.frameIndex = shownFrame();
      // Settings are copied before start, so the thread begins with the current mode, gains and
      // offsets.
      updateThread();
      // State becomes SUSPENDED before start, so submitFrame already refuses requests by the time
      // the thread runs.
      state = STATE_SUSPENDED;
      processingThread.start();
   }

   // Hands the render settings to the playing thread, in the slots renderFrame takes them.
   public void updateThread() {
      FrameRenderThread thread = processingThread;
      if (thread == null)
         return;

      thread.mode = mode;
      thread.channel0Offset = channel0Offset;
      thread.channel0Gain = channel0Gain;
      thread.channel1Offset = channel1Offset;
      thread.channel1Gain = channel1Gain;
      thread.channel2Offset = channel2Offset;
      thread.channel2Gain = channel2Gain;
      thread.timeoutMs = timeoutMs;
      thread.sampleSize = sampleSize;
   }

   public void resume() {
      if(state != STATE_SUSPENDED)
         return;

      // Force stop
      if (processingThread != null) {
         // Clearing running asks the thread to stop, and join waits until it has exited before the
         // state returns to OPENED.
         processingThread.running.set(false);
         try {
            processingThread.join();
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         processingThread = null;
      }

      // OPENED must be set before submitFrame, which rejects requests while SUSPENDED.
      state = STATE_OPENED;

      // Trigger a render with the last frame
      submitFrame(lastFrameIndex.get(), true);
   }

   /**
    * Returning to OPENED lets submitFrame and play() accept requests again; processingThread
    * itself is left as it is.
    */
   @Override
   public void onFinished() {
      // Sets OPENED unless the processor is closed.
      if(state != STATE_CLOSED)
         state = STATE_OPENED;
      listener.onFinished();
   }
}
