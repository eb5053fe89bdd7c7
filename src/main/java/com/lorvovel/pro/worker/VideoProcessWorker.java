package com.lorvovel.pro.worker;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lorvovel.pro.DocumentEntry;
import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraException;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;
import com.lorvovel.pro.processor.NativeProcessor;
import com.lorvovel.pro.processor.cpp.NativeExportOptions;
import com.lorvovel.pro.ui.ManageVideosFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.lorvovel.util.AppUtils;
import app.preview.ui.LongValueMapper;

/**
 * Background export of one recording into an output folder (tree content:// or file:// Uri).
 * mode 0 writes DNG frames, 3 moves the recording's part files, 4 exports the video as a numbered
 * JPEG sequence (watermarked while the renderer is locked).
 */
public final class VideoProcessWorker extends Worker {
   /**
    * Any mode other than 3 or 4 goes the DNG route.
    */
   public static final int MODE_DNG = 0, MODE_MOVE = 3, MODE_VIDEO = 4;
   /**
    * Bit flags combined in the "options" input; for example, 2 | 8 = 10 gives a zip of frames with
    * vignette correction.
    */
   public static final int SCALE_DNG = 1, ZIPPED_DNG = 2, DELETE_AFTER_EXPORT = 4, CORRECT_VIGNETTE = 8,
           NO_CLIP_HIGHLIGHTS = 16, UNCOMPRESSED_DNG = 32;

   public VideoProcessWorker(@NonNull Context context, @NonNull WorkerParameters params) {
      super(context, params);
   }

   /** A missing size counts as 0. */
   public static long toLongValue(Long value) {
      // Unboxing with null mapped to 0.
      return value == null ? 0 : value;
   }

   @NonNull
   @Override
   public Result doWork() {
      Data in = getInputData();
      String name = in.getString("name"), output = in.getString("output");
      String[] uriStrings = in.getStringArray("uris");
      // A missing key fails at once, before any file is touched.
      if (name == null || output == null || uriStrings == null) {
         return Result.failure();
      }
      List<Uri> parts = new ArrayList<>();
      for (String u : uriStrings) {
         parts.add(Uri.parse(u));
      }
      Uri outUri = Uri.parse(output);
      DocumentFile folder = ManageVideosFragment.outputFolder(getApplicationContext(), outUri);
      // The folder must be an existing writable directory.
      if (folder == null || !folder.isDirectory() || !folder.canWrite()) {
         Log.e("LorvoVel", "Output folder not writable: " + output);
         return Result.failure();
      }
      try {
         int mode = in.getInt("mode", MODE_DNG);
         if (mode == MODE_MOVE) {
            move(parts, folder);
         } else {
            // The container is closed when the export ends, including on failure.
            try (NativeContainer container = new NativeContainer(getApplicationContext(), name, parts)) {
               if (mode == MODE_VIDEO) {
                  exportVideo(container, NativeExportOptions.fromData(in), subfolder(folder, name + "_video"));
               } else {
                  // A missing or negative value gives 0, meaning no flags.
                  int options = Math.max(0, in.getInt("options", -1));
                  exportDng(container, options, in.getInt("scale", 1), in.getInt("frameCount", 0), folder);
                  if ((options & DELETE_AFTER_EXPORT) != 0) {
                     // Closed before its parts are deleted, so the files are no longer held open.
                     container.close();
                     for (Uri part : parts) {
                        delete(part);
                     }
                  }
               }
            }
         }
      } catch (IOException | NativeCameraException | RuntimeException e) {
         Log.e("LorvoVel", "Export of " + name + " failed", e);
         return Result.failure();
      }
      return Result.success(new Data.Builder().putString("output", output).build());
   }

   private void exportDng(NativeContainer container, int options, int scale, int frameCount, DocumentFile folder) throws IOException {
      NativeRawContainerMetadata m = container.getMetadata();
      // 0 or missing means all frames; for example 50 of 300 gives 50, and 500 of 300 gives 300.
      int frames = frameCount > 0 ? Math.min(frameCount, m.numFrames) : m.numFrames;
      // The scale applies only with SCALE_DNG, and is at least 1.
      int dngScale = (options & SCALE_DNG) != 0 ? Math.max(1, scale) : 1;
      boolean compress = (options & UNCOMPRESSED_DNG) == 0;
      // A zip replaces any file of the same name in the folder; without one, the frames go into a
      // subfolder named after the recording.
      ZipOutputStream zip = (options & ZIPPED_DNG) != 0 ? new ZipOutputStream(open(create(folder, files(folder), "application/zip", container.name + ".zip"))) : null;
      DocumentFile dir = zip == null ? subfolder(folder, container.name) : null;
      Map<String, Uri> old = dir == null ? null : files(dir);
      try {
         for (int i = 0; i < frames; i++) {
            // For example clip_000042.dng; six digits keep the files in frame order when sorted by
            // name.
            String file = String.format(Locale.US, "%s_%06d.dng", container.name, i);
            short[] bayer = container.readFrame(i);
            if ((options & CORRECT_VIGNETTE) != 0) {
               NativeProcessor.correctVignette(bayer, m.width, m.height, (options & NO_CLIP_HIGHLIGHTS) != 0);
            }
            if (zip != null) {
               zip.putNextEntry(new ZipEntry(file));
               NativeProcessor.writeDng(bayer, m.width, m.height, m, dngScale, compress, zip);
               zip.closeEntry();
            } else {
               try (OutputStream out = open(create(dir, old, "image/x-adobe-dng", file))) {
                  NativeProcessor.writeDng(bayer, m.width, m.height, m, dngScale, compress, out);
               }
            }
            // Integer percent; with 200 frames the first frame gives 0 and the second 1.
            setProgressAsync(new Data.Builder().putInt("progress", (i + 1) * 100 / frames).build());
         }
      } finally {
         // Closing in finally writes the end of the archive even when a frame fails.
         if (zip != null) {
            zip.close();
         }
      }
   }

   private void exportVideo(NativeContainer container, NativeExportOptions o, DocumentFile dir) throws IOException {
      // Every frame is written; frameCount and scale do not apply here.
      int frames = container.getMetadata().numFrames;
      Map<String, Uri> old = files(dir);
      for (int i = 0; i < frames; i++) {
         // Named frame_000000.jpg onward.
         try (OutputStream out = open(create(dir, old, "image/jpeg", String.format(Locale.US, "frame_%06d.jpg", i)))) {
            NativeProcessor.encodeVideoFrame(container, i, o, out);
         }
         setProgressAsync(new Data.Builder().putInt("progress", (i + 1) * 100 / frames).build());
      }
   }

   /** Copies each part into the folder and deletes the original; progress follows the bytes copied. */
   private void move(List<Uri> parts, DocumentFile folder) throws IOException {
      Context ctx = getApplicationContext();
      List<Long> sizes = new ArrayList<>();
      for (Uri part : parts) {
         // All sizes first, so the total is known before copying starts.
         sizes.add(source(part).length());
      }
      // At least 1, so the percent below never divides by zero when every size is 0.
      long total = Math.max(1, sizes.stream().mapToLong(new LongValueMapper(1)).sum()), copied = 0;
      byte[] buf = new byte[1 << 16];
      Map<String, Uri> inFolder = files(folder);
      for (Uri part : parts) {
         DocumentFile src = source(part);
         // A part already in the folder stays where it is.
         if (part.equals(inFolder.get(src.getName()))) {
            continue;
         }
         try (InputStream in = "file".equals(part.getScheme()) ? new FileInputStream(part.getPath()) : ctx.getContentResolver().openInputStream(part);
              OutputStream out = open(create(folder, inFolder, "application/octet-stream", src.getName()))) {
            // copied grows after each write, giving progress in bytes.
            for (int n; (n = in.read(buf)) > 0; copied += n) {
               out.write(buf, 0, n);
            }
         }
         // The original is deleted only after both streams closed without an error.
         delete(part);
         // For example 150 of 300 MB copied gives 50.
         setProgressAsync(new Data.Builder().putInt("progress", (int) (copied * 100 / total)).build());
      }
   }

   private DocumentFile source(Uri part) {
      return "file".equals(part.getScheme()) ? DocumentFile.fromFile(new File(part.getPath())) : DocumentFile.fromSingleUri(getApplicationContext(), part);
   }

   private void delete(Uri part) throws IOException {
      // A failed delete becomes an IOException, so the whole work fails.
      if (!AppUtils.deleteFile(getApplicationContext(), part)) {
         throw new IOException("Cannot delete " + part);
      }
   }

   private static DocumentFile subfolder(DocumentFile folder, String name) throws IOException {
      DocumentFile dir = folder.findFile(name);
      // An existing directory of that name is reused; otherwise a new one is created.
      dir = dir != null && dir.isDirectory() ? dir : folder.createDirectory(name);
      if (dir == null) {
         throw new IOException("Cannot create " + name);
      }
      return dir;
   }

   // The files of dir by name, listed once so that the files of an export replace old ones without a search each.
   private Map<String, Uri> files(DocumentFile dir) {
      Map<String, Uri> files = new HashMap<>();
      for (DocumentEntry entry : AppUtils.listFiles(getApplicationContext(), dir.getUri())) {
         files.put(entry.name, entry.uri);
      }
      return files;
   }

   private DocumentFile create(DocumentFile dir, Map<String, Uri> files, String mimeType, String name) throws IOException {
      // The old file is deleted first, so the new one keeps the exact name.
      if (files.containsKey(name)) {
         AppUtils.deleteFile(getApplicationContext(), files.get(name));
      }
      // A plain folder takes the name as it is; a document provider adds the extension itself.
      DocumentFile file = "file".equals(dir.getUri().getScheme())
              ? DocumentFile.fromFile(new File(dir.getUri().getPath(), name)) : dir.createFile(mimeType, name);
      if (file == null) {
         throw new IOException("Cannot create " + name);
      }
      return file;
   }

   private OutputStream open(DocumentFile file) throws IOException {
      Uri uri = file.getUri();
      // The resolver may return null, which is turned into an IOException below.
      OutputStream out = "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath()) : getApplicationContext().getContentResolver().openOutputStream(uri);
      if (out == null) {
         throw new IOException("Cannot write " + uri);
      }
      return out;
   }
}
