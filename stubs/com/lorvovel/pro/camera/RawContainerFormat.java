// STAND-IN for the native raw engine's container format (the C++ library reads and writes the
// camera's raw video containers). This plain Java version writes and reads the simple format below.
package com.lorvovel.pro.camera;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import camera.VideoRecordingType;

/**
 * Raw container: one or more part files, each big-endian:
 * <pre>
 * header  int magic 0x4C565243 ("LVRC"), int version 1, int partIndex (0, 1, ...),
 *         int width, int height (even), float frameRate, int recordingType (0 video, 1 timelapse),
 *         float temperature (kelvin), float tint (green-magenta, -100..100)
 * frame   int tag 0x46524D45 ("FRME"), long timestamp (ns), int iso, long exposureTime (ns),
 *         width*height unsigned 16-bit samples (12-bit values 0..4095), Bayer RGGB, row by row
 * end     int tag 0x454E4421 ("END!"), int droppedFrames   (last part only; missing = unfinished)
 * </pre>
 * Frames continue across parts in partIndex order. The camera also keeps its recent frames as the
 * bytes of one such container in memory ({@link #setInMemory}).
 */
public final class RawContainerFormat {
   public static final int MAGIC = 0x4C565243, FRAME = 0x46524D45, END = 0x454E4421;
   public static final int HEADER_SIZE = 36, FRAME_HEADER_SIZE = 24;
   // Illuminant the white balance model is centred on.
   public static final float REFERENCE_KELVIN = 5500.0f;

   private static volatile byte[] inMemory;

   /** The camera publishes its recent frames here, as a whole container. */
   public static void setInMemory(byte[] container) {
      inMemory = container;
   }

   public static byte[] getInMemory() {
      return inMemory;
   }

   /**
    * A frame of the moving test scene: colour bands drifting right by 2 pixels a frame and a bright
    * square crossing the picture, lit by an illuminant of the given temperature and tint.
    */
   public static short[] patternFrame(int width, int height, int frame, float temperature, float tint) {
      short[] bayer = new short[width * height];
      float rCast = REFERENCE_KELVIN / temperature, bCast = temperature / REFERENCE_KELVIN, gCast = 1 - tint / 100.0f;
      int side = Math.max(2, height / 4), sx = (frame * 4) % Math.max(1, width - side), sy = height / 2 - side / 2;
      for (int y = 0; y < height; y++) {
         for (int x = 0; x < width; x++) {
            double phase = 2 * Math.PI * ((x - 2 * frame) / (double) width * 2 + y / (double) height);
            int channel = (y & 1) + (x & 1);
            boolean square = x >= sx && x < sx + side && y >= sy && y < sy + side;
            double refl = square ? 0.9 : 0.45 + 0.35 * Math.sin(phase + channel * 2 * Math.PI / 3);
            double cast = channel == 0 ? rCast : channel == 2 ? bCast : gCast;
            bayer[y * width + x] = (short) Math.min(4095, Math.round(refl * cast * 0.8 * 4095));
         }
      }
      return bayer;
   }

   /** Writes one part file. */
   public static final class Writer implements Closeable {
      private final DataOutputStream out;
      private final int width, height;

      public Writer(OutputStream out, int partIndex, int width, int height, float frameRate, VideoRecordingType type, float temperature, float tint) throws IOException {
         this.out = new DataOutputStream(out);
         this.width = width;
         this.height = height;
         this.out.writeInt(MAGIC);
         this.out.writeInt(1);
         this.out.writeInt(partIndex);
         this.out.writeInt(width);
         this.out.writeInt(height);
         this.out.writeFloat(frameRate);
         this.out.writeInt(type.ordinal());
         this.out.writeFloat(temperature);
         this.out.writeFloat(tint);
      }

      public void writeFrame(long timestamp, int iso, long exposureTime, short[] bayer) throws IOException {
         ByteBuffer samples = ByteBuffer.allocate(width * height * 2);
         samples.asShortBuffer().put(bayer, 0, width * height);
         out.writeInt(FRAME);
         out.writeLong(timestamp);
         out.writeInt(iso);
         out.writeLong(exposureTime);
         out.write(samples.array());
      }

      /** Ends the recording: only a container with this end record counts as finished. */
      public void finish(int droppedFrames) throws IOException {
         out.writeInt(END);
         out.writeInt(droppedFrames);
      }

      @Override
      public void close() throws IOException {
         out.close();
      }
   }

   /** Indexes one part held in a (mapped or in-memory) buffer. */
   public static final class Reader {
      public final ByteBuffer data;
      public final int partIndex, width, height;
      public final float frameRate, temperature, tint;
      public final VideoRecordingType type;
      // Per frame: offset of its samples, timestamp, iso, exposure time.
      public final List<long[]> frames = new ArrayList<>();
      // -1 while no end record was found.
      public int droppedFrames = -1;
      // A record was cut short or unknown: the part is damaged.
      public boolean damaged;

      public Reader(ByteBuffer data) throws IOException {
         this.data = data;
         if (data.limit() < HEADER_SIZE || data.getInt(0) != MAGIC) {
            throw new IOException("Not a raw container");
         }
         partIndex = data.getInt(8);
         width = data.getInt(12);
         height = data.getInt(16);
         frameRate = data.getFloat(20);
         type = VideoRecordingType.values()[Math.min(1, Math.max(0, data.getInt(24)))];
         temperature = data.getFloat(28);
         tint = data.getFloat(32);
         long frameBytes = 2L * width * height;
         int pos = HEADER_SIZE;
         while (pos + 4 <= data.limit()) {
            int tag = data.getInt(pos);
            if (tag == FRAME && pos + FRAME_HEADER_SIZE + frameBytes <= data.limit()) {
               frames.add(new long[]{pos + FRAME_HEADER_SIZE, data.getLong(pos + 4), data.getInt(pos + 12), data.getLong(pos + 16)});
               pos += FRAME_HEADER_SIZE + frameBytes;
            } else if (tag == END && pos + 8 <= data.limit()) {
               droppedFrames = data.getInt(pos + 4);
               pos += 8;
            } else {
               damaged = true;
               break;
            }
         }
      }

      public short[] readFrame(int i) {
         short[] bayer = new short[width * height];
         ByteBuffer b = data.duplicate();
         b.position((int) frames.get(i)[0]);
         b.slice().asShortBuffer().get(bayer);
         return bayer;
      }
   }

   private RawContainerFormat() {
   }
}
