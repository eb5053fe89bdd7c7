// STAND-IN for the native raw engine's processor (C++): file descriptor handling, DNG writing and
// burst merging. The DNG is a small TIFF/DNG of the Bayer data (see writeDng).
package com.lorvovel.pro.processor;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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
}
