package app.preview.model;

import android.content.Context;

import java.io.File;

/** Private folder of merged captures waiting for ImageProcessWorker, and of photos it writes. */
public final class OutputFiles {
    public static File getOutputDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "captures");
        dir.mkdirs();
        return dir;
    }
}
