// STAND-IN for the native camera (C++): captures frames of RawContainerFormat's moving test scene at
// a fixed frame rate on its own thread, hands out previews, keeps the recent frames in memory and
// records frames into a raw container (split: a part every PART_FRAMES frames) through a write queue. Plain Java; the device's display
// rotation stands in for the orientation sensor.
package com.lorvovel.pro.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.WindowManager;

import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;
import com.lorvovel.pro.camera.cpp.NativeVideoRecordingStats;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import app.core.CameraEvent;
import camera.VideoRecordingType;

public final class NativeCamera {

   /** What the camera reports, called on the camera's threads (or the caller's). */
   public interface Listener {
      void onNativeCameraEvent(CameraEvent event);

      void onNativeOrientation(NativeCameraBuffer.ScreenOrientation orientation);

      void onNativeBuffers(List<NativeCameraBuffer> buffers);

      void onNativePreview(Bitmap preview);
   }

   /** Opens the output of a recording's part (0, 1, ...). */
   public interface PartOutputs {
      OutputStream open(int part) throws IOException;
   }

   // A recording split over two folders goes on in a new part every PART_FRAMES frames.
   public static final int WIDTH = 320, HEIGHT = 240, ISO = 100, PART_FRAMES = 30;
   // A timelapse keeps one captured frame in TIMELAPSE_INTERVAL.
   public static final int TIMELAPSE_INTERVAL = 10;
   public static final float FRAME_RATE = 30.0f, TEMPERATURE = 5000.0f, TINT = 5.0f;
   public static final long EXPOSURE_TIME = 10_000_000L;
   private static final long FRAME_BYTES = 2L * WIDTH * HEIGHT;

   // Like a camera device, the stand-in serves one client: opening it closes the previous one.
   private static NativeCamera opened;

   private final Listener listener;
   private final Display display;
   // The recent frames that fit in recentMemory bytes (at least one): {Long timestamp, short[] bayer}.
   private final ArrayDeque<Object[]> recent = new ArrayDeque<>();
   private volatile long recentMemory;
   private final AtomicLong queuedBytes = new AtomicLong();
   private volatile boolean running;
   private Thread thread;

   // Recording state; writer, the part being written, belongs to the write queue.
   private boolean recording, split;
   private PartOutputs parts;
   private RawContainerFormat.Writer writer;
   private ExecutorService writes;
   private VideoRecordingType type;
   private float rate;
   private long memoryLimit, startNanos, endNanos;
   private volatile long size;
   private volatile int captured, written, dropped, recordedSlots;

   public NativeCamera(Context context, Listener listener) {
      this.listener = listener;
      this.display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
   }

   /** The memory that the recent frames, which Capture hands out, may take. */
   public void setMemoryUse(long bytes) {
      recentMemory = bytes;
   }

   public void open() {
      synchronized (NativeCamera.class) {
         if (opened != null && opened != this) {
            opened.close();
         }
         opened = this;
      }
      synchronized (this) {
         if (running) {
            return;
         }
         running = true;
         thread = new Thread(this::captureLoop, "NativeCamera");
         thread.setDaemon(true);
         thread.start();
      }
      listener.onNativeCameraEvent(CameraEvent.CAMERA_OPENED);
   }

   /** Ends a recording in progress, then stops capturing. */
   public void close() {
      stopRecording();
      Thread t;
      synchronized (this) {
         if (!running) {
            return;
         }
         running = false;
         t = thread;
      }
      try {
         t.join();
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
      listener.onNativeCameraEvent(CameraEvent.CAMERA_CLOSED);
   }

   private void captureLoop() {
      long period = Math.round(1e9 / FRAME_RATE), next = System.nanoTime();
      int rotation = -1;
      NativeContainer.PixelOp previewOp = NativeContainer.develop(new NativePostProcessSettings());
      for (int frame = 0; running; frame++) {
         short[] bayer = RawContainerFormat.patternFrame(WIDTH, HEIGHT, frame, TEMPERATURE, TINT);
         long timestamp = System.nanoTime();
         synchronized (recent) {
            recent.addLast(new Object[]{timestamp, bayer});
            while (recent.size() > 1 && recent.size() * FRAME_BYTES > recentMemory) {
               recent.removeFirst();
            }
         }
         record(timestamp, bayer);
         Bitmap preview = Bitmap.createBitmap(WIDTH / 2, HEIGHT / 2, Bitmap.Config.ARGB_8888);
         NativeContainer.render(bayer, WIDTH, HEIGHT, false, preview, previewOp);
         listener.onNativePreview(preview);
         if (display.getRotation() != rotation) {
            rotation = display.getRotation();
            listener.onNativeOrientation(NativeCameraBuffer.ScreenOrientation.values()[rotation]);
         }
         next += period;
         long wait = next - System.nanoTime();
         if (wait < 0) {
            // Frames whose time passed while this one was made were never captured.
            int missed = (int) (-wait / period);
            next += missed * period;
            frame += missed;
            synchronized (this) {
               if (recording) {
                  dropped += missed;
               }
            }
         } else {
            try {
               TimeUnit.NANOSECONDS.sleep(wait);
            } catch (InterruptedException e) {
               return;
            }
         }
      }
   }

   /**
    * Starts recording into part 0 of parts; a split recording goes on in parts 1, 2, ... The write
    * queue may hold memoryLimit bytes of frames; a frame that does not fit is dropped.
    */
   public synchronized void startRecording(PartOutputs parts, boolean split, VideoRecordingType type, long memoryLimit) throws IOException {
      if (recording) {
         throw new IllegalStateException("Already recording");
      }
      rate = type == VideoRecordingType.TIMELAPSE ? FRAME_RATE / TIMELAPSE_INTERVAL : FRAME_RATE;
      writer = new RawContainerFormat.Writer(parts.open(0), 0, WIDTH, HEIGHT, rate, type, TEMPERATURE, TINT);
      recording = true;
      this.parts = parts;
      this.split = split;
      writes = Executors.newSingleThreadExecutor();
      this.type = type;
      this.memoryLimit = memoryLimit;
      size = RawContainerFormat.HEADER_SIZE;
      captured = written = dropped = recordedSlots = 0;
      startNanos = System.nanoTime();
      listener.onNativeCameraEvent(CameraEvent.RECORDING_STARTED);
   }

   public synchronized boolean isRecording() {
      return recording;
   }

   private synchronized void record(long timestamp, short[] bayer) {
      if (!recording || (type == VideoRecordingType.TIMELAPSE && recordedSlots++ % TIMELAPSE_INTERVAL != 0)) {
         return;
      }
      if (queuedBytes.get() + FRAME_BYTES > memoryLimit) {
         dropped++;
         return;
      }
      queuedBytes.addAndGet(FRAME_BYTES);
      captured++;
      writes.execute(() -> {
         try {
            if (split && written > 0 && written % PART_FRAMES == 0) {
               int part = written / PART_FRAMES;
               writer.close();
               writer = new RawContainerFormat.Writer(parts.open(part), part, WIDTH, HEIGHT, rate, type, TEMPERATURE, TINT);
               size += RawContainerFormat.HEADER_SIZE;
            }
            writer.writeFrame(timestamp, ISO, EXPOSURE_TIME, bayer);
            size += RawContainerFormat.FRAME_HEADER_SIZE + FRAME_BYTES;
            written++;
         } catch (IOException | RuntimeException e) {
            listener.onNativeCameraEvent(CameraEvent.CAMERA_ERROR);
         } finally {
            queuedBytes.addAndGet(-FRAME_BYTES);
         }
      });
   }

   /** Writes the queued frames and the end record, then closes the output. */
   public void stopRecording() {
      ExecutorService queue;
      synchronized (this) {
         if (!recording) {
            return;
         }
         queue = writes;
         recording = false;
         endNanos = System.nanoTime();
      }
      queue.shutdown();
      try {
         queue.awaitTermination(1, TimeUnit.MINUTES);
         try (RawContainerFormat.Writer closing = writer) {
            closing.finish(dropped);
         }
         size += 8;
      } catch (IOException | InterruptedException e) {
         listener.onNativeCameraEvent(CameraEvent.CAMERA_ERROR);
      }
      listener.onNativeCameraEvent(CameraEvent.RECORDING_STOPPED);
   }

   /** Stats of the recording in progress, or of the last one once it stopped. */
   public synchronized NativeVideoRecordingStats getVideoRecordingStats() {
      float seconds = ((recording ? System.nanoTime() : endNanos) - startNanos) / 1e9f;
      return new NativeVideoRecordingStats(memoryLimit > 0 ? queuedBytes.get() / (float) memoryLimit : 0,
              size, seconds > 0 ? written / seconds : 0, captured, dropped);
   }

   /** Publishes the recent frames as the in-memory container and reports their buffers. */
   public void captureInMemory() throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      List<NativeCameraBuffer> buffers = new ArrayList<>();
      try (RawContainerFormat.Writer w = new RawContainerFormat.Writer(bytes, 0, WIDTH, HEIGHT, FRAME_RATE, VideoRecordingType.VIDEO, TEMPERATURE, TINT)) {
         synchronized (recent) {
            for (Object[] f : recent) {
               w.writeFrame((Long) f[0], ISO, EXPOSURE_TIME, (short[]) f[1]);
               buffers.add(new NativeCameraBuffer(buffers.size(), (Long) f[0], ISO, EXPOSURE_TIME));
            }
         }
         w.finish(0);
      }
      if (!buffers.isEmpty()) {
         RawContainerFormat.setInMemory(bytes.toByteArray());
         listener.onNativeBuffers(buffers);
      }
   }
}
