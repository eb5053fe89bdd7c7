package testutil;

import com.lorvovel.pro.camera.RawContainerFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import camera.VideoRecordingType;

/** Makes raw containers (the camera stand-in's format) of the moving test pattern for tests. */
public final class Containers {
   public static final float KELVIN = 4000, TINT = 10;

   /** dir/name.mcraw: one finished part at 30 fps, recorded under 4000 K, tint 10. */
   public static File make(File dir, String name, int frames, int w, int h) throws IOException {
      return make(dir, name, frames, w, h, 1, true);
   }

   /** Frames spread over parts name.mcraw, name.1.mcraw, ...; unfinished = no end record. Returns the first part. */
   public static File make(File dir, String name, int frames, int w, int h, int parts, boolean finished) throws IOException {
      dir.mkdirs();
      for (int p = 0, f = 0; p < parts; p++) {
         File file = new File(dir, p == 0 ? name + ".mcraw" : name + "." + p + ".mcraw");
         try (RawContainerFormat.Writer out = new RawContainerFormat.Writer(new FileOutputStream(file), p, w, h, 30, VideoRecordingType.VIDEO, KELVIN, TINT)) {
            for (; f < frames * (p + 1) / parts; f++) {
               out.writeFrame(f * 33_333_333L, 100 + f, 10_000_000L, RawContainerFormat.patternFrame(w, h, f, KELVIN, TINT));
            }
            if (finished && p == parts - 1) {
               out.finish(1);
            }
         }
      }
      return new File(dir, name + ".mcraw");
   }
}
