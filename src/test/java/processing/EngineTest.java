/*
 * Exercises ExportManager and NativeContainer without the UI. ContainerLoadTask jobs run on the
 * manager's executor and report through this test, which implements EncoderCallback and stores
 * each callback's arguments in fields. Results are delivered on the main looper, so each test
 * waits for its executor work and then idles the looper before asserting. Covers metadata and
 * buffer loading across parts, corruption detection for an unfinished recording, and preview
 * renders following exposure.
 */
package processing;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.preview.ui.RenderJob;
import testutil.Containers;

@RunWith(RobolectricTestRunner.class)
public class EngineTest implements EncoderCallback {
   /**
    * Fields hold the latest callback arguments; corrupted is boxed so that it stays null until
    * onContainerLoaded runs.
    */
   String name;
   NativeRawContainerMetadata metadata;
   Boolean corrupted;
   NativeCameraBuffer[] buffers;
   final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "videos");

   /**
    * Builds a job from every file in dir whose name starts with the clip name and a dot, i.e. all
    * of its parts.
    */
   NativeContainer open(String name) throws Exception {
      RenderJob job = new RenderJob(name);
      for (File f : dir.listFiles((d, n) -> n.startsWith(name + "."))) {
         job.uris.add(Uri.fromFile(f));
      }
      return new NativeContainer(RuntimeEnvironment.getApplication(), job, false);
   }

   @Test
   public void loadsMetadataAndBuffersAcrossParts() throws Exception {
      Containers.make(dir, "multi", 9, 32, 24, 3, true);
      NativeContainer c = open("multi");
      ExportManager m = new ExportManager();
      // Both load phases, 0 then 1, run to completion on the executor before anything is checked.
      m.executor.submit(new ContainerLoadTask(m, c, this, 0)).get();
      m.executor.submit(new ContainerLoadTask(m, c, this, 1)).get();
      assertNull(metadata);   // results arrive on the main thread
      ShadowLooper.idleMainLooper();
      assertEquals("multi", name);
      assertFalse(corrupted);
      // Nine frames in three parts, with one dropped frame and a 4000 K white balance, as the
      // generated clip records them.
      assertEquals(9, metadata.numFrames);
      assertEquals(3, metadata.numSegments);
      assertEquals(1, metadata.droppedFrames);
      assertEquals(4000, metadata.temperature, 0);
      assertEquals(9, buffers.length);
      // Buffers from all parts come back in one array, strictly ordered and indexed 0 to 8 by
      // position.
      for (int i = 1; i < 9; i++) {
         assertTrue(buffers[i - 1].compareTo(buffers[i]) < 0);
         assertEquals(i, buffers[i].index);
      }
   }

   @Test
   public void unfinishedRecordingIsCorrupted() throws Exception {
      // The last argument false leaves the recording unfinished.
      Containers.make(dir, "broken", 3, 32, 24, 1, false);
      NativeContainer c = open("broken");
      ExportManager m = new ExportManager();
      m.executor.submit(new ContainerLoadTask(m, c, this, 0)).get();
      ShadowLooper.idleMainLooper();
      assertTrue(corrupted);
   }

   @Test
   public void previewRenderFollowsSettings() throws Exception {
      Containers.make(dir, "clip", 2, 64, 48);
      NativeContainer c = open("clip");
      ExportManager m = new ExportManager();
      List<Bitmap> got = new ArrayList<>();
      NativeCameraBuffer b = c.getBuffers().get(1);
      // Starting settings are estimated from the frame's own exposure time and ISO.
      NativePostProcessSettings s = c.estimateSettings(b.exposureTime, b.iso);
      // Scale 2 renders the 64x48 frame at half size; the callback collects each bitmap.
      m.generatePreview(c, b, s, 2, null, (buffer, bitmap) -> got.add(bitmap), false);
      // The clone lets the second request change exposure without touching the settings the first
      // request holds.
      s = s.clone();
      s.exposure += 1;
      m.generatePreview(c, b, s, 2, null, (buffer, bitmap) -> got.add(bitmap), false);
      // An empty task after both renders waits for them; idling the looper then delivers the
      // bitmaps.
      m.executor.submit(() -> { }).get();
      ShadowLooper.idleMainLooper();
      assertEquals(2, got.size());
      assertEquals(m.getPreviewSize(c, 2, b).getWidth(), got.get(0).getWidth());
      // 48 / 2 = 24 rows.
      assertEquals(24, got.get(0).getHeight());
      assertTrue(luma(got.get(1)) > luma(got.get(0)));
   }

   /**
    * Sums the green channel over all pixels as a brightness measure.
    */
   static long luma(Bitmap bm) {
      long sum = 0;
      for (int y = 0; y < bm.getHeight(); y++)
         for (int x = 0; x < bm.getWidth(); x++)
            sum += bm.getPixel(x, y) >> 8 & 0xFF;
      return sum;
   }

   @Override
   public void onContainerLoaded(String name, NativeRawContainerMetadata metadata, boolean corrupted) {
      this.name = name;
      this.metadata = metadata;
      this.corrupted = corrupted;
   }

   /**
    * Preview lists are not used by these tests.
    */
   @Override
   public void onPreviewsLoaded(String name, List<Bitmap> previews) {
   }

   @Override
   public void onBuffersLoaded(NativeCameraBuffer[] buffers) {
      this.buffers = buffers;
   }
}
