/*
 * Turns every merged capture in the output directory into photos and moves them into the gallery.
 * Each .merged file holds the metadata's and settings' public number and flag fields in declared
 * order, then two frames of width×height shorts. The camera_prefs flags choose JPEG and/or DNG;
 * the capture file is deleted whether or not writing succeeds. The directory is listed again after
 * each batch, so captures added while the work runs are also handled.
 */
package com.lorvovel.pro.worker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;
import com.lorvovel.pro.processor.NativeProcessor;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lorvovel.util.AppUtils;
import app.preview.model.OutputFiles;
import app.preview.ui.IntToArrayFunction;

/**
 * Unique work "ImageProcessor": writes the photos of every merged capture in OutputFiles' folder,
 * as the save options in camera_prefs ask (JPEG of the merged frames; DNG of the merged frames
 * with raw noise reduction, else of the frame alone), exports them to the gallery and removes the
 * capture. Progress: "state" 1001 and "progress" 0-100; output "output" the photos' paths.
 */
public final class ImageProcessWorker extends Worker {
    /**
     * The "state" value sent with each progress update.
     */
    public static final int STATE_PROCESSING = 1001;

    public ImageProcessWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static Object[] createArray(int size) {
        // File elements, so the array can be cast to File[].
        return new File[size];
    }

    public static Object[] createResultArray(int size) {
        // String elements, so the array can be cast to String[].
        return new String[size];
    }

    /** Writes (out) or reads (in) the public number and flag fields of o. */
    public static void copyFields(Object o, DataOutputStream out, DataInputStream in) throws IOException, IllegalAccessException {
        // Reading needs the fields in the same order as when they were written; fields of any
        // other type are skipped on both sides.
        for (Field f : o.getClass().getFields()) {
            Class<?> t = f.getType();
            if (Modifier.isStatic(f.getModifiers())) continue;
            // out non-null means write; otherwise the value is read from in into the field.
            if (t == float.class) { if (out != null) out.writeFloat(f.getFloat(o)); else f.setFloat(o, in.readFloat()); }
            if (t == int.class) { if (out != null) out.writeInt(f.getInt(o)); else f.setInt(o, in.readInt()); }
            if (t == boolean.class) { if (out != null) out.writeBoolean(f.getBoolean(o)); else f.setBoolean(o, in.readBoolean()); }
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("camera_prefs", Context.MODE_PRIVATE);
        boolean raw = prefs.getBoolean("ui_save_raw", false);
        // With neither flag set, only a JPEG is written; raw alone gives only a DNG.
        boolean jpeg = prefs.getBoolean("ui_save_jpeg", false) || !raw;
        File dir = OutputFiles.getOutputDirectory(context);
        List<String> written = new ArrayList<>();
        File[] captures;
        // Captures merged while this work runs are taken too.
        while ((captures = (File[]) Arrays.stream(dir.listFiles()).filter(f -> f.getName().endsWith(".merged"))
                .sorted().toArray(new IntToArrayFunction(2))).length > 0) {
            for (int i = 0; i < captures.length; i++) {
                setProgressAsync(new Data.Builder().putInt("state", STATE_PROCESSING)
                        .putInt("progress", 100 * i / captures.length).build());
                // For example "123.merged" gives "123" and the photos IMG_123.jpg and IMG_123.dng.
                String name = captures[i].getName().replace(".merged", "");
                try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(captures[i])))) {
                    NativeRawContainerMetadata metadata = new NativeRawContainerMetadata();
                    NativePostProcessSettings settings = new NativePostProcessSettings();
                    copyFields(metadata, null, in);
                    copyFields(settings, null, in);
                    // Frame 0 holds the merged data and frame 1 the single frame. A 4000×3000
                    // capture needs 12,000,000 shorts for each frame.
                    short[][] frames = new short[2][metadata.width * metadata.height];
                    for (short[] frame : frames) {
                        for (int p = 0; p < frame.length; p++) {
                            frame[p] = in.readShort();
                        }
                    }
                    if (jpeg) {
                        File photo = new File(dir, "IMG_" + name + ".jpg");
                        try (OutputStream out = new FileOutputStream(photo)) {
                            NativeProcessor.renderMerged(frames[0], metadata.width, metadata.height, settings)
                                    .compress(Bitmap.CompressFormat.JPEG, prefs.getInt("jpeg_quality", 95), out);
                        }
                        written.add(export(context, photo, "image/jpeg"));
                    }
                    if (raw) {
                        File photo = new File(dir, "IMG_" + name + ".dng");
                        try (OutputStream out = new FileOutputStream(photo)) {
                            short[] bayer = prefs.getBoolean("ui_save_raw_noise_reduction", false) ? frames[0] : frames[1];
                            NativeProcessor.writeDng(bayer, metadata.width, metadata.height, metadata, 1, false, out);
                        }
                        written.add(export(context, photo, "image/x-adobe-dng"));
                    }
                } catch (Exception e) {
                    Log.e("LorvoVel", "Failed to process " + name, e);
                } finally {
                    // Deleted even after a failure, so a bad capture is not picked up again by the
                    // next listing.
                    captures[i].delete();
                }
            }
        }
        return Result.success(new Data.Builder()
                .putStringArray("output", (String[]) written.stream().toArray(new IntToArrayFunction(3))).build());
    }

    // Into the gallery; a photo the gallery does not take stays in the captures folder.
    private static String export(Context context, File photo, String mimeType) {
        try {
            // The gallery path is returned only when the insert succeeded and the local copy was
            // deleted.
            if (AppUtils.exportToMediaStore(context, photo, mimeType, "DCIM/Camera") != null && photo.delete()) {
                return "DCIM/Camera/" + photo.getName();
            }
        } catch (IOException | RuntimeException e) {
            Log.w("LorvoVel", "Gallery export failed, keeping " + photo, e);
        }
        return photo.getPath();
    }
}
