/*
 * Immutable value holding one listed folder item: its uri, display name, last-modified time and
 * MIME type, filled once by the constructor.
 */
package com.lorvovel.pro;

import android.net.Uri;

// One file or folder of a listed folder.
public final class DocumentEntry {
    public final Uri uri;
    public final String name;
    public final long lastModified;
    public final String mimeType;

    public DocumentEntry(Uri uri, String name, long lastModified, String mimeType) {
        this.uri = uri;
        this.name = name;
        this.lastModified = lastModified;
        this.mimeType = mimeType;
    }
}
