/*
 * Holds one preview source as a file and an optional content Uri; the constructor sets only the
 * file.
 */
package app.preview.ui;

import android.net.Uri;

import java.io.File;

public final class MediaSource {
    public MediaSource(File file) {
        this.file = file;
        this.uri = null;
    }

    public File file;
    public Uri uri;
}
