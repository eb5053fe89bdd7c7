// STAND-IN for the native raw engine's processor (C++): file descriptor handling, DNG writing and
// burst merging, vignette correction and video frame encoding (a JPEG per frame, with the
// watermark). The DNG is a small TIFF/DNG of the Bayer data (see writeDng).
package com.lorvovel.pro.processor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.ParcelFileDescriptor;

import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;
import com.lorvovel.pro.processor.cpp.NativeExportOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.DeflaterOutputStream;

public final class NativeProcessor {

   /** Closes a descriptor detached from a ParcelFileDescriptor. */
   public static void CloseFd(int fd) {
      try {
         ParcelFileDescriptor.adoptFd(fd).close();
      } catch (IOException e) {
         // nothing left to release
      }
   }

   /**
    * Writes a little-endian TIFF/DNG with one strip of 16-bit CFA (RGGB) samples. scale keeps every
    * scale-th Bayer quad; compress deflates the strip (TIFF compression 8).
    */
   public static void writeDng(short[] bayer, int width, int height, NativeRawContainerMetadata m, int scale, boolean compress, OutputStream out) throws IOException {
      int s = Math.max(1, scale), w = width / s & ~1, h = height / s & ~1;
      ByteBuffer samples = ByteBuffer.allocate(w * h * 2).order(ByteOrder.LITTLE_ENDIAN);
      for (int y = 0; y < h; y++) {
         for (int x = 0; x < w; x++) {
            samples.putShort(bayer[((y >> 1) * s * 2 + (y & 1)) * width + (x >> 1) * s * 2 + (x & 1)]);
         }
      }
      byte[] strip = samples.array();
      if (compress) {
         ByteArrayOutputStream z = new ByteArrayOutputStream();
         try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(strip);
         }
         strip = z.toByteArray();
      }
      // tag, type (3 short, 4 long, 1 byte, 5 rational), count, value (inline)
      int[][] tags = {{254, 4, 1, 0}, {256, 4, 1, w}, {257, 4, 1, h}, {258, 3, 1, 16}, {259, 3, 1, compress ? 8 : 1},
              {262, 3, 1, 32803}, {273, 4, 1, 0}, {277, 3, 1, 1}, {278, 4, 1, h}, {279, 4, 1, strip.length},
              {33421, 3, 2, 2 | 2 << 16}, {33422, 1, 4, 0x02010100}, {50706, 1, 4, 0x00000401}, {50717, 3, 1, 4095},
              {51044, 5, 1, 0}};
      int ifdSize = 2 + tags.length * 12 + 4, dataStart = 8 + ifdSize + 8;
      tags[6][3] = dataStart;
      ByteBuffer head = ByteBuffer.allocate(dataStart).order(ByteOrder.LITTLE_ENDIAN);
      head.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8).putShort((short) tags.length);
      for (int[] t : tags) {
         head.putShort((short) t[0]).putShort((short) t[1]).putInt(t[2]);
         if (t[1] == 5) {
            head.putInt(8 + ifdSize);
         } else if (t[1] == 3 && t[2] == 1) {
            head.putShort((short) t[3]).putShort((short) 0);
         } else {
            head.putInt(t[3]);
         }
      }
      // FrameRate rational after the IFD
      head.putInt(0).putInt(Math.round(m.frameRate * 1000)).putInt(1000);
      out.write(head.array());
      out.write(strip);
   }

   /** Averages count frames starting at firstFrameIndex (fewer at the end of the recording). */
   public static short[] mergeFrames(NativeContainer c, int firstFrameIndex, int count) throws IOException {
      NativeRawContainerMetadata m = c.getMetadata();
      int last = Math.min(m.numFrames, firstFrameIndex + Math.max(1, count));
      int[] sum = new int[m.width * m.height];
      for (int f = firstFrameIndex; f < last; f++) {
         short[] bayer = c.readFrame(f);
         for (int i = 0; i < sum.length; i++) {
            sum[i] += bayer[i] & 0xFFFF;
         }
      }
      short[] merged = new short[sum.length];
      for (int i = 0; i < sum.length; i++) {
         merged[i] = (short) Math.round(sum[i] / (float) Math.max(1, last - firstFrameIndex));
      }
      return merged;
   }

   /** Full-size render of merged Bayer data with the photo settings. */
   public static Bitmap renderMerged(short[] bayer, int width, int height, NativePostProcessSettings s) {
      Bitmap out = Bitmap.createBitmap(width / 2 * 2, height / 2 * 2, Bitmap.Config.ARGB_8888);
      NativeContainer.render(bayer, width, height, s.flipped, out, NativeContainer.develop(s));
      return out;
   }

   private NativeProcessor() {
   }

   /**
    * Lifts the corners against the centre (gain 1 + 0.4 r^2, r = 1 at a corner). Values above the
    * 12-bit white level are clipped, or with noClip the frame is scaled down so its peak fits.
    */
   public static void correctVignette(short[] bayer, int width, int height, boolean noClip) {
      float[] v = new float[bayer.length];
      float peak = 4095, cx = width / 2f, cy = height / 2f, r2max = cx * cx + cy * cy;
      for (int y = 0; y < height; y++) {
         for (int x = 0; x < width; x++) {
            int i = y * width + x;
            v[i] = (bayer[i] & 0xFFFF) * (1 + 0.4f * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / r2max);
            peak = Math.max(peak, v[i]);
         }
      }
      float k = noClip ? 4095 / peak : 1;
      for (int i = 0; i < v.length; i++) {
         bayer[i] = (short) Math.min(4095, Math.round(v[i] * k));
      }
   }

   /**
    * Video export stand-in: one frame of the video as a JPEG image, rendered from o.stackFrames
    * merged frames with the export's tone and white balance, scaled to the export size, with the
    * watermark when o.embedWatermark.
    */
   public static void encodeVideoFrame(NativeContainer container, int i, NativeExportOptions o, OutputStream out) {
      NativeRawContainerMetadata m = container.getMetadata();
      NativePostProcessSettings s = new NativePostProcessSettings();
      s.exposure = o.exposure;
      s.shadows = o.shadows;
      s.contrast = o.contrast;
      s.whitePoint = o.whitePoint;
      s.blacks = o.blackPoint;
      s.saturation = o.saturation;
      s.temperature = o.temperature < 0 ? m.temperature : o.temperature;
      s.tint = o.tint < 0 ? m.tint : o.tint;
      int width = o.width > 0 ? o.width : m.width, height = o.height > 0 ? o.height : m.height;
      Bitmap frame;
      try {
         frame = renderMerged(mergeFrames(container, i, o.stackFrames), m.width, m.height, s);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
      if (o.embedWatermark) {
         watermark(scaled);
      }
      scaled.compress(Bitmap.CompressFormat.JPEG, 95, out);
   }

   /** Halves the brightness of a band across the lower part of the frame and writes the app name in it. */
   static void watermark(Bitmap frame) {
      int w = frame.getWidth(), h = frame.getHeight(), top = h * 8 / 10, rows = Math.max(1, h * 15 / 100);
      int[] band = new int[w * rows];
      frame.getPixels(band, 0, w, 0, top, w, rows);
      for (int i = 0; i < band.length; i++) {
         band[i] = 0xFF000000 | (band[i] >> 1 & 0x7F7F7F);
      }
      frame.setPixels(band, 0, w, 0, top, w, rows);
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(Color.WHITE);
      paint.setTextSize(rows * 0.8f);
      paint.setTextAlign(Paint.Align.CENTER);
      new Canvas(frame).drawText("LorvoVel", w / 2f, top + rows * 0.85f, paint);
   }

}
