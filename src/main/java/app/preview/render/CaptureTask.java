/*
 * Finds the buffer with the given timestamp, merges up to count frames from its index with
 * NativeProcessor, and reads that frame alone. It then writes metadata fields, settings fields,
 * the merged frame and the single frame into a temporary file and renames that file. Any failure
 * is logged and the temporary file deleted. The listener is posted to the main looper either way,
 * so its call alone does not tell success from failure.
 */
package app.preview.render;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;
import com.lorvovel.pro.processor.NativeProcessor;
import com.lorvovel.pro.worker.ImageProcessWorker;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.preview.ui.RenderPhotoFragment;
import processing.ExportManager;

/**
 * Burst capture: merges count frames from the frame at timestamp and stores them, with the frame
 * alone, the metadata and the settings, as "timestamp.merged" in outputDir for ImageProcessWorker;
 * then tells the listener on the main thread.
 */
public final class CaptureTask implements Runnable {
    public final ExportManager exporter;
    public final NativeContainer container;
    public final long timestamp;
    public final int count;
    public final NativePostProcessSettings settings;
    public final String outputDir;
    public final RenderPhotoFragment listener;

    public CaptureTask(ExportManager exporter, NativeContainer container, long timestamp, int count,
                       NativePostProcessSettings settings, String outputDir, RenderPhotoFragment listener) {
        this.exporter = exporter;
        this.container = container;
        this.timestamp = timestamp;
        this.count = count;
        this.settings = settings;
        this.outputDir = outputDir;
        this.listener = listener;
    }

    @Override
    public void run() {
        NativeRawContainerMetadata metadata = container.getMetadata();
        // Output goes to ".tmp" first, so a file gets the ".merged" name only after its stream is
        // closed.
        File temp = new File(outputDir, timestamp + ".tmp");
        try {
            // An unknown timestamp throws IllegalArgumentException, caught below like any other
            // failure. Repeated timestamps resolve to the first buffer in list order. Example:
            // count 8, index 28, numFrames 30 merges min(8, 2) = 2 frames.
            int index = container.getBuffers().stream().filter(b -> b.timestamp == timestamp)
                    .findFirst().map(b -> b.index).orElseThrow(IllegalArgumentException::new);
            // The burst never runs past the last frame.
            short[] merged = NativeProcessor.mergeFrames(container, index, Math.min(count, metadata.numFrames - index));
            short[] single = container.readFrame(index);
            // Try-with-resources flushes and closes the stream before the rename. DataOutputStream
            // writes each short as two big-endian bytes.
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
                ImageProcessWorker.copyFields(metadata, out, null);
                ImageProcessWorker.copyFields(settings, out, null);
                // The merged frame comes before the single frame, after the metadata and settings
                // fields. A reader must keep this same order.
                for (short[] frame : new short[][] {merged, single}) {
                    for (short v : frame) {
                        out.writeShort(v);
                    }
                }
            }
            temp.renameTo(new File(outputDir, timestamp + ".merged"));
        } catch (Exception e) {
            Log.e("LorvoVel", "Capture failed", e);
            // Drops any partial temporary file. The listener is still told below.
            temp.delete();
        }
        // Runs after both success and failure, on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> listener.onCaptured(timestamp));
    }
}
