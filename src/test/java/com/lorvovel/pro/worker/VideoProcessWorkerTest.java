/*
 * Runs VideoProcessWorker through WorkManager on generated two-part clips and checks its output
 * for three modes: DNG frames (plain, then scaled and zipped), a watermarked image sequence built
 * from encoder options, and moving the recording's parts into a folder. run builds each request
 * from the test's Data plus the clip name, both part URIs and an output folder, enqueues it and
 * polls its WorkInfo until it finishes. NATIVE graphics mode lets the exported JPEG frames decode
 * to real pixels.
 */
package com.lorvovel.pro.worker;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.lorvovel.pro.processor.cpp.NativeExportOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.zip.ZipFile;

import export.BitDepth;
import export.ChromaSubsampling;
import testutil.Containers;
import testutil.Ui;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoProcessWorkerTest {
   final Context ctx = RuntimeEnvironment.getApplication();
   /**
    * Parts are read from videos; out is the default export folder.
    */
   final File videos = new File(ctx.getFilesDir(), "videos"), out = new File(ctx.getCacheDir(), "out");

   WorkInfo run(Data.Builder input) throws Exception {
      return run(input, out);
   }

   WorkInfo run(Data.Builder input, File folder) throws Exception {
      // Only out is created, so a folder passed inside it, such as missing, stays absent.
      out.mkdirs();
      Ui.startWorkManager(ctx);
      // The two part files of clip, clip.mcraw and clip.1.mcraw, are passed in that order.
      String[] uris = {Uri.fromFile(new File(videos, "clip.mcraw")).toString(), Uri.fromFile(new File(videos, "clip.1.mcraw")).toString()};
      OneTimeWorkRequest req = new OneTimeWorkRequest.Builder(VideoProcessWorker.class)
              .setInputData(input.putString("name", "clip").putStringArray("uris", uris).putString("output", Uri.fromFile(folder).toString()).build()).build();
      WorkManager.getInstance(ctx).enqueue(req);
      // Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each round so that
      // callbacks posted there can run.
      for (int i = 0; i < 500; i++) {
         ShadowLooper.idleMainLooper();
         WorkInfo info = WorkManager.getInstance(ctx).getWorkInfoById(req.getId()).get();
         if (info.getState().isFinished()) {
            return info;
         }
         Thread.sleep(20);
      }
      throw new AssertionError("work did not finish");
   }

   @Test
   public void exportsDngFramesScaledAndZipped() throws Exception {
      Containers.make(videos, "clip", 4, 32, 24, 2, true);
      // frameCount 3 limits the export to three of the four frames.
      WorkInfo info = run(new Data.Builder().putInt("mode", 0).putInt("options", -1).putInt("frameCount", 3));
      assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
      File[] dngs = new File(out, "clip").listFiles();
      assertEquals(3, dngs.length);
      // deflated by default: smaller than the 202-byte header plus 32x24 16-bit samples
      assertTrue(dngs[0].length() < 202 + 32 * 24 * 2);
      // The same clip with options 1|2|32 and scale 2 puts all four frames into clip.zip.
      run(new Data.Builder().putInt("mode", 0).putInt("options", 1 | 2 | 32).putInt("scale", 2));
      try (ZipFile zip = new ZipFile(new File(out, "clip.zip"))) {
         assertEquals(4, zip.size());
         // Scale 2 halves 32x24 to 16x12, so each entry's uncompressed size is 202 + 16*12*2 = 586
         // bytes.
         assertEquals(202 + 16 * 12 * 2, zip.getEntry("clip_000000.dng").getSize());
      }
   }

   @Test
   public void exportsVideoAsWatermarkedSequence() throws Exception {
      Containers.make(videos, "clip", 3, 32, 24, 2, true);
      // The two -1 values keep the recorded 32x24 size, which bandLuma checks.
      NativeExportOptions o = new NativeExportOptions("PRORES", "aac", -1, -1, ChromaSubsampling.YUV_422, BitDepth.BIT_DEPTH10, 50_000_000);
      o.embedWatermark = true;
      o.videoEncoderOptions.put("_profile", 3);
      // The round trip through Data must keep encoder options and the watermark flag, since the
      // worker receives only Data.
      NativeExportOptions back = NativeExportOptions.fromData(o.toData());
      assertEquals(3, back.videoEncoderOptions.get("_profile"));
      assertTrue(back.embedWatermark);
      WorkInfo info = run(new Data.Builder().putAll(o.toData()).putInt("mode", 4));
      assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
      // The worker reports the output folder URI back in its output data.
      assertEquals(Uri.fromFile(out).toString(), info.getOutputData().getString("output"));
      assertEquals(3, new File(out, "clip_video").listFiles().length);
      // The watermarked reading is taken before the second export overwrites the frames.
      long marked = bandLuma();
      o.embedWatermark = false;
      run(new Data.Builder().putAll(o.toData()).putInt("mode", 4));
      // Without the watermark, the band's pixels are brighter.
      assertTrue(marked < bandLuma());
   }

   // brightness of the watermark band's left edge in the first exported frame
   long bandLuma() throws Exception {
      byte[] jpeg = java.nio.file.Files.readAllBytes(new File(out, "clip_video/frame_000000.jpg").toPath());
      Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
      assertEquals(32, frame.getWidth());  // -1 keeps the recorded size
      long sum = 0;
      // Sums the green channel of pixels 0 to 2 on row 20 of 24, inside the band, giving a range
      // of 0 to 765.
      for (int x = 0; x < 3; x++)
         sum += frame.getPixel(x, 20) >> 8 & 0xFF;
      return sum;
   }

   @Test
   public void movesPartsAndFailsOnMissingFolder() throws Exception {
      Containers.make(videos, "clip", 2, 32, 24, 2, true);
      // Mode 3 moves the parts: the second part ends up in out and the first part leaves videos.
      assertEquals(WorkInfo.State.SUCCEEDED, run(new Data.Builder().putInt("mode", 3)).getState());
      assertTrue(new File(out, "clip.1.mcraw").exists());
      assertFalse(new File(videos, "clip.mcraw").exists());
      // The parts are recreated because the first run moved them away.
      Containers.make(videos, "clip", 2, 32, 24, 2, true);
      // A missing target folder fails the work and leaves the source parts where they were.
      assertEquals(WorkInfo.State.FAILED, run(new Data.Builder().putInt("mode", 3), new File(out, "missing")).getState());
      assertTrue(new File(videos, "clip.mcraw").exists());
   }
}
