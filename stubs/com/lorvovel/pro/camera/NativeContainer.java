// STAND-IN for the native raw engine's container (C++): opens a raw video container (see
// RawContainerFormat), lists its frames and renders them. Plain Java, simple maths.
package com.lorvovel.pro.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativeCameraException;
import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.preview.ui.RenderJob;

public class NativeContainer implements Closeable {

   /** Maps linear red, green, blue (1.0 = white) to a packed ARGB pixel. */
   public interface PixelOp {
      int apply(float r, float g, float b);
   }

   public final String name;
   // Unfinished recording (no end record) or a damaged part.
   public final boolean corrupted;
   private final List<RawContainerFormat.Reader> parts = new ArrayList<>();
   private final List<Closeable> files = new ArrayList<>();
   private final List<NativeCameraBuffer> buffers = new ArrayList<>();
   private final NativeRawContainerMetadata metadata = new NativeRawContainerMetadata();
   private volatile boolean closed;

   public NativeContainer(Context ctx, RenderJob job, boolean inMemory) throws NativeCameraException, IOException {
      this(ctx, job.name, inMemory ? null : new ArrayList<>(job.uris));
   }

   /** Opens the parts (file:// or content:// Uris), or the camera's in-memory frames when null. */
   public NativeContainer(Context ctx, String name, List<Uri> uris) throws NativeCameraException, IOException {
      this.name = name;
      try {
         if (uris == null) {
            byte[] recent = RawContainerFormat.getInMemory();
            if (recent == null || recent.length == 0) {
               throw new NativeCameraException("No frames in memory");
            }
            parts.add(new RawContainerFormat.Reader(ByteBuffer.wrap(recent)));
         } else {
            if (uris.isEmpty()) {
               throw new NativeCameraException("Recording has no files");
            }
            for (Uri uri : uris) {
               FileChannel ch;
               if ("file".equals(uri.getScheme())) {
                  ch = FileChannel.open(Paths.get(uri.getPath()));
                  files.add(ch);
               } else {
                  ParcelFileDescriptor pfd = ctx.getContentResolver().openFileDescriptor(uri, "r");
                  if (pfd == null) {
                     throw new IOException("Cannot open " + uri);
                  }
                  files.add(pfd);
                  ch = new FileInputStream(pfd.getFileDescriptor()).getChannel();
               }
               parts.add(new RawContainerFormat.Reader(ch.map(FileChannel.MapMode.READ_ONLY, 0, ch.size())));
            }
         }
      } catch (IOException | NativeCameraException e) {
         close();
         throw e;
      }
      parts.sort(Comparator.comparingInt(p -> p.partIndex));
      RawContainerFormat.Reader first = parts.get(0), last = parts.get(parts.size() - 1);
      boolean damaged = last.droppedFrames < 0;
      for (RawContainerFormat.Reader p : parts) {
         damaged |= p.damaged || p.width != first.width || p.height != first.height;
         for (long[] f : p.frames) {
            buffers.add(new NativeCameraBuffer(buffers.size(), f[1], (int) f[2], f[3]));
         }
      }
      corrupted = damaged;
      metadata.width = first.width;
      metadata.height = first.height;
      metadata.frameRate = first.frameRate;
      metadata.recordingType = first.type;
      metadata.temperature = first.temperature;
      metadata.tint = first.tint;
      metadata.numFrames = buffers.size();
      metadata.numSegments = last.partIndex + 1;
      metadata.droppedFrames = Math.max(0, last.droppedFrames);
   }

   public NativeRawContainerMetadata getMetadata() {
      return metadata;
   }

   public List<NativeCameraBuffer> getBuffers() {
      return buffers;
   }

   public short[] readFrame(int frameIndex) throws IOException {
      if (closed) {
         throw new IOException("Container closed");
      }
      for (RawContainerFormat.Reader p : parts) {
         if (frameIndex < p.frames.size()) {
            return p.readFrame(frameIndex);
         }
         frameIndex -= p.frames.size();
      }
      throw new IOException("No frame " + frameIndex);
   }

   /**
    * Renders a frame for playback: recorded white balance, then per channel value * gain + offset,
    * then display gamma. mode, timeoutMs and sampleSize belong to the native renderer's scheduling.
    */
   public void renderFrame(int frameIndex, int downscale, int mode, float c0Offset, float c0Gain, float c1Offset,
                           float c1Gain, float c2Offset, float c2Gain, int timeoutMs, int sampleSize, Bitmap out) {
      float[] wb = whiteBalance(metadata.temperature, metadata.tint);
      render(frame(frameIndex), metadata.width, metadata.height, false, out, (r, g, b) -> pack(
              gamma(r * wb[0] * c0Gain + c0Offset), gamma(g * wb[1] * c1Gain + c1Offset), gamma(b * wb[2] * c2Gain + c2Offset)));
   }

   /** Develops one frame with photo settings at width/downscale x height/downscale. */
   public Bitmap renderBuffer(NativeCameraBuffer buffer, NativePostProcessSettings s, int downscale, Bitmap reuse) {
      int w = metadata.width / downscale, h = metadata.height / downscale;
      Bitmap out = reuse != null && reuse.getWidth() == w && reuse.getHeight() == h ? reuse : Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      render(frame(buffer.index), metadata.width, metadata.height, s.flipped, out, develop(s));
      return out;
   }

   /** The "as shot" settings: grey-world white balance and an exposure that brings the mean to mid grey. */
   public NativePostProcessSettings estimateSettings(long exposureTime, int iso) {
      NativeCameraBuffer pick = buffers.isEmpty() ? null : buffers.get(0);
      for (NativeCameraBuffer b : buffers) {
         if (b.exposureTime == exposureTime && b.iso == iso) {
            pick = b;
            break;
         }
      }
      NativePostProcessSettings s = new NativePostProcessSettings();
      if (pick == null) {
         return s;
      }
      short[] bayer = frame(pick.index);
      double[] sum = new double[3];
      int w = metadata.width;
      for (int y = 0; y + 1 < metadata.height; y += 2) {
         for (int x = 0; x + 1 < w; x += 2) {
            sum[0] += bayer[y * w + x] & 0xFFFF;
            sum[1] += ((bayer[y * w + x + 1] & 0xFFFF) + (bayer[(y + 1) * w + x] & 0xFFFF)) / 2.0;
            sum[2] += bayer[(y + 1) * w + x + 1] & 0xFFFF;
         }
      }
      double r = Math.max(1, sum[0]), g = Math.max(1, sum[1]), b = Math.max(1, sum[2]);
      double grey = Math.sqrt(r * b);
      s.temperature = (float) Math.max(2000, Math.min(12000, RawContainerFormat.REFERENCE_KELVIN / Math.sqrt(r / b)));
      s.tint = (float) Math.max(-90, Math.min(90, 100 * (1 - g / grey)));
      double meanGrey = grey / (metadata.width / 2 * (metadata.height / 2)) / 4095.0;
      s.exposure = (float) Math.max(-3, Math.min(3, Math.log(0.18 / Math.max(1e-4, meanGrey)) / Math.log(2)));
      s.shadows = Math.max(0, s.exposure * 4);
      return s;
   }

   private short[] frame(int index) {
      try {
         return readFrame(index);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   /** Gains (r, g, b) that make a grey lit by this illuminant neutral (RawContainerFormat's model). */
   public static float[] whiteBalance(float temperature, float tint) {
      float t = Math.max(1000, temperature), tn = Math.max(-90, Math.min(90, tint));
      return new float[]{t / RawContainerFormat.REFERENCE_KELVIN, 1 / (1 - tn / 100), RawContainerFormat.REFERENCE_KELVIN / t};
   }

   /** The photo pipeline: white balance, exposure, shadows, black/white points, gamma, contrast, saturation, colour shifts. */
   public static PixelOp develop(NativePostProcessSettings s) {
      float[] wb = whiteBalance(s.temperature, s.tint);
      float gain = (float) Math.pow(2, s.exposure), range = Math.max(0.01f, s.whitePoint - s.blacks);
      return (r, g, b) -> {
         float[] c = {r * wb[0] * gain, g * wb[1] * gain, b * wb[2] * gain};
         float luma = 0;
         for (int i = 0; i < 3; i++) {
            float v = c[i] * (1 + s.shadows * 0.25f * (1 - Math.min(1, c[i])) * (1 - Math.min(1, c[i])));
            v = gamma((v - s.blacks) / range);
            c[i] = v + s.contrast * (v * v * (3 - 2 * v) - v);
            luma += c[i] * (i == 1 ? 0.6f : 0.2f);
         }
         return pack((luma + (c[0] - luma) * s.saturation),
                 (luma + (c[1] - luma) * s.saturation) * (1 + s.greens / 100),
                 (luma + (c[2] - luma) * s.saturation) * (1 + s.blues / 100));
      };
   }

   /** Nearest-quad demosaic of a Bayer RGGB frame into out, scaled to out's size. */
   public static void render(short[] bayer, int width, int height, boolean flip, Bitmap out, PixelOp op) {
      int ow = out.getWidth(), oh = out.getHeight();
      int[] px = new int[ow * oh];
      for (int y = 0; y < oh; y++) {
         int sy = Math.min(height - 2, (int) ((long) y * height / oh) & ~1);
         for (int x = 0; x < ow; x++) {
            int sx = Math.min(width - 2, (int) ((long) x * width / ow) & ~1), i = sy * width + sx;
            px[y * ow + (flip ? ow - 1 - x : x)] = op.apply((bayer[i] & 0xFFFF) / 4095f,
                    ((bayer[i + 1] & 0xFFFF) + (bayer[i + width] & 0xFFFF)) / 8190f, (bayer[i + width + 1] & 0xFFFF) / 4095f);
         }
      }
      out.setPixels(px, 0, ow, 0, 0, ow, oh);
   }

   static float gamma(float v) {
      return v <= 0 ? 0 : (float) Math.pow(Math.min(1, v), 1 / 2.2);
   }

   static int pack(float r, float g, float b) {
      return 0xFF000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
   }

   private static int clamp(float v) {
      return Math.max(0, Math.min(255, Math.round(v * 255)));
   }

   @Override
   public void close() {
      closed = true;
      for (Closeable file : files) {
         try {
            file.close();
         } catch (IOException ignored) {
            // already closed
         }
      }
      files.clear();
   }
}
