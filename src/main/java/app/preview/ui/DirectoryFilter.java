/*
 * Keeps only DocumentEntry objects whose mimeType equals the directory MIME string, so a filtered
 * stream yields just folders.
 */
package app.preview.ui;

import com.lorvovel.pro.DocumentEntry;

import java.util.function.Predicate;

public final class DirectoryFilter implements Predicate {
    @Override
    public final boolean test(Object obj) {
        return ((DocumentEntry) obj).mimeType.equals("vnd.android.document/directory");
    }
}
