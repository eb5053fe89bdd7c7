package test.library;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import app.lorvovel.util.AppUtils;
import com.lorvovel.pro.DocumentEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsFilesTest {
    /** A document tree with one child, and a media store that writes inserted rows to files. */
    public static class FakeProvider extends ContentProvider {
        static final List<ContentValues> updates = new ArrayList<>();
        static File dir;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.newRow().add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, "root/clip.mcraw").add("_display_name", "clip.mcraw")
                    .add("last_modified", 42L).add("mime_type", "application/octet-stream").add("file_id", 6L).add("font_weight", 500);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { updates.add(v); return Uri.withAppendedPath(uri, "7"); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { updates.add(v); return 1; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        }
    }

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void listsFilesAndDocumentTrees() throws Exception {
        File dir = new File(ctx.getCacheDir(), "list");
        new File(dir, "sub").mkdirs();
        Files.write(new File(dir, "a.mcraw").toPath(), new byte[3]);
        List<DocumentEntry> files = AppUtils.listFiles(ctx, Uri.fromFile(dir));
        assertEquals(1, files.size());
        assertEquals("a.mcraw", files.get(0).name);
        assertEquals("application/octet-stream", files.get(0).mimeType);
        assertTrue(AppUtils.listFiles(ctx, Uri.fromFile(new File(dir, "missing"))).isEmpty());
        assertTrue(AppUtils.listFiles(ctx, null).isEmpty());

        Robolectric.setupContentProvider(FakeProvider.class, "docs");
        Uri tree = DocumentsContract.buildDocumentUriUsingTree(DocumentsContract.buildTreeDocumentUri("docs", "root"), "root");
        List<DocumentEntry> docs = AppUtils.listFiles(ctx, tree);
        assertEquals("clip.mcraw", docs.get(0).name);
        assertEquals(42L, docs.get(0).lastModified);
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "root/clip.mcraw"), docs.get(0).uri);
        // unknown authority: the failed query is logged, nothing listed
        assertTrue(AppUtils.listDocumentsTree(ctx, DocumentsContract.buildTreeDocumentUri("nobody", "x")).isEmpty());
    }

    @Test
    public void deletesAndOpensFiles() throws Exception {
        File f = new File(ctx.getCacheDir(), "del.bin");
        Files.write(f.toPath(), new byte[1]);
        assertTrue(AppUtils.deleteFile(ctx, Uri.fromFile(f)));
        assertFalse(AppUtils.deleteFile(ctx, Uri.fromFile(f)));
        assertFalse(AppUtils.deleteFile(ctx, null));
        assertFalse(AppUtils.deleteFile(ctx, Uri.parse("content://nobody/document/x")));
        assertEquals(-1, AppUtils.openDocumentFd(ctx, DocumentsContract.buildTreeDocumentUri("nobody", "x"), "a.dng", "image/x-adobe-dng"));

        try (FileOutputStream out = AppUtils.openVideoOutput(ctx, "v.mcraw")) {
            out.write(5);
        }
        assertEquals(1, new File(ctx.getFilesDir(), "videos/v.mcraw").length());

        File a = new File(ctx.getCacheDir(), "fa"), b = new File(ctx.getCacheDir(), "fb");
        Files.write(a.toPath(), new byte[1]);
        Files.write(b.toPath(), new byte[1]);
        assertEquals(2, AppUtils.detachFds(ctx, Arrays.asList(Uri.fromFile(a), Uri.fromFile(b))).length);
        try {
            AppUtils.detachFds(ctx, Arrays.asList(Uri.fromFile(a), Uri.fromFile(new File(ctx.getCacheDir(), "none"))));
            fail("missing input must fail");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void exportsToMediaStoreAsPendingRow() throws Exception {
        FakeProvider.dir = ctx.getCacheDir();
        Robolectric.setupContentProvider(FakeProvider.class, MediaStore.AUTHORITY);
        File src = new File(ctx.getCacheDir(), "photo.jpg");
        Files.write(src.toPath(), new byte[]{1, 2, 3});
        Uri uri = AppUtils.exportToMediaStore(ctx, src, "image/jpeg", "DCIM/Camera");
        assertEquals("7", uri.getLastPathSegment());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(ctx.getCacheDir(), "7").toPath()));
        ContentValues inserted = FakeProvider.updates.get(0), cleared = FakeProvider.updates.get(1);
        assertEquals("photo.jpg", inserted.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("DCIM/Camera", inserted.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals(1, (int) inserted.getAsInteger(MediaStore.Images.Media.IS_PENDING));
        assertEquals(1, cleared.size());
        assertEquals(0, (int) cleared.getAsInteger(MediaStore.Images.Media.IS_PENDING));
    }
}
