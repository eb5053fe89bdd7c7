/*
 * Runs the AppUtils helpers under Robolectric and checks them: listing plain folders and document
 * trees, deleting and opening files, exporting to a media store, parsing font-family XML and
 * certificate arrays, fetching fonts from a provider whose package signature is checked, and
 * reading optional styled attributes. Several tests register FakeProvider under different
 * authorities ("docs", "media"). It answers every query with the same single row, so the tree
 * listing and the font fetch both read their columns from that row. Its static rows list lives
 * across tests, so the export test clears it before it checks the insert and update values.
 */
package test.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.content.res.*;
import android.database.*;
import android.graphics.*;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore.Images.Media;
import android.util.AttributeSet;

import androidx.core.content.res.FontResourcesParserCompat.*;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat.FontFamilyResult;

import app.lorvovel.util.AppUtils;
import com.lorvovel.pro.DocumentEntry;
import com.lorvovel.pro.R;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.*;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /** A document tree / font provider with one child, and a media store writing to cache/7. */
    public static class FakeProvider extends ContentProvider {
        /**
         * Static so the test can inspect what the provider received; it keeps its contents from
         * one test to the next.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, selection and sort order and builds one row for whatever projection is
         * asked. MatrixCursor.RowBuilder.add(column, value) skips columns outside the projection,
         * so each caller sees only the columns it requested.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.newRow().add("document_id", "root/clip.mcraw").add("_display_name", "clip.mcraw").add("last_modified", 42L)
                    .add("mime_type", "application/octet-stream").add("file_id", 6L).add("font_weight", 500);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Stores a copy of the values, so later changes by the caller do not alter what the test
         * reads. The returned uri/7 names the same "7" that openFile uses for its cache file.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { rows.add(new ContentValues(v)); return Uri.withAppendedPath(uri, "7"); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        /**
         * Records its values as well, so an insert followed by an update leaves them at rows 0 and
         * 1.
         */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { rows.add(new ContentValues(v)); return 1; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every Uri opens cache/7, creating it if needed, so the exported bytes can be read
            // back from disk.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "7"), ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        }
    }

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Resources res = ctx.getResources();

    @Test
    public void listsFilesAndDocumentTrees() throws Exception {
        // A folder holding one subfolder and one 3-byte file, so the listing must leave out the
        // folder.
        File dir = new File(ctx.getCacheDir(), "list");
        new File(dir, "sub").mkdirs();
        Files.write(new File(dir, "a.mcraw").toPath(), new byte[3]);
        List<DocumentEntry> files = AppUtils.listFiles(ctx, Uri.fromFile(dir));
        assertEquals(1, files.size()); // no folders
        assertEquals("a.mcraw", files.get(0).name);
        // A folder that does not exist gives an empty list, not an exception.
        assertTrue(AppUtils.listFiles(ctx, Uri.fromFile(new File(dir, "missing"))).isEmpty());

        Robolectric.setupContentProvider(FakeProvider.class, "docs");
        // A document Uri for id "root" inside the tree whose root is also "root".
        Uri tree = DocumentsContract.buildDocumentUriUsingTree(DocumentsContract.buildTreeDocumentUri("docs", "root"), "root");
        DocumentEntry doc = AppUtils.listFiles(ctx, tree).get(0);
        assertEquals(42L, doc.lastModified);
        // The child's Uri is expected to be built from its document_id inside the same tree.
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "root/clip.mcraw"), doc.uri);
        // unknown authority: the failed query is logged; a bare tree Uri names no document
        assertTrue(AppUtils.listDocumentsTree(ctx, Uri.parse("content://nobody/tree/x/document/x")).isEmpty());
        assertTrue(AppUtils.listFiles(ctx, Uri.parse("content://docs/tree/root")).isEmpty());
    }

    @Test
    public void deletesAndOpensFiles() throws Exception {
        File f = new File(ctx.getCacheDir(), "del.bin");
        Files.write(f.toPath(), new byte[1]);
        // The first delete removes the file. The second finds nothing and returns false, and an
        // unknown authority also returns false instead of throwing.
        assertTrue(AppUtils.deleteFile(ctx, Uri.fromFile(f)));
        assertFalse(AppUtils.deleteFile(ctx, Uri.fromFile(f)));
        assertFalse(AppUtils.deleteFile(ctx, Uri.parse("content://nobody/document/x")));
        // -1 is the result when no provider can create the DNG document.
        assertEquals(-1, AppUtils.openDocumentFd(ctx, DocumentsContract.buildTreeDocumentUri("nobody", "x"), "a.dng", "image/x-adobe-dng"));
        try (FileOutputStream out = AppUtils.openVideoOutput(ctx, "v.mcraw")) {
            out.write(5);
        }
        // openVideoOutput is expected to write under filesDir/videos; the one byte written gives
        // length 1.
        assertEquals(1, new File(ctx.getFilesDir(), "videos/v.mcraw").length());
        // (Robolectric cannot detach descriptors, so only the missing-input path runs here)
        assertThrows(FileNotFoundException.class, () -> AppUtils.detachFds(ctx, List.of(Uri.fromFile(new File("/none")))));
    }

    @Test
    public void exportsToMediaStoreAsPendingRow() throws Exception {
        Robolectric.setupContentProvider(FakeProvider.class, "media");
        // Cleared because rows is static and other tests also register FakeProvider.
        FakeProvider.rows.clear();
        File src = new File(ctx.getCacheDir(), "photo.jpg");
        Files.write(src.toPath(), new byte[]{1, 2, 3});
        // The insert returns media/7, so the returned Uri ends in "7".
        assertEquals("7", AppUtils.exportToMediaStore(ctx, src, "image/jpeg", "DCIM/Camera").getLastPathSegment());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(ctx.getCacheDir(), "7").toPath()));
        // Insert comes first and the update that clears the pending flag comes second.
        ContentValues inserted = FakeProvider.rows.get(0), cleared = FakeProvider.rows.get(1);
        assertEquals("photo.jpg DCIM/Camera 1", inserted.getAsString(Media.DISPLAY_NAME) + " "
                + inserted.getAsString(Media.RELATIVE_PATH) + " " + inserted.getAsInteger(Media.IS_PENDING));
        assertEquals("is_pending=0", cleared.toString()); // only the flag is rewritten
    }

    @Test
    public void parsesFontFamiliesAndCertificates() throws Exception {
        ProviderResourceEntry provider = (ProviderResourceEntry) AppUtils.parseFontFamily(res.getXml(R.xml.font_family_provider), res);
        assertEquals("Roboto", provider.getRequest().getQuery());
        assertEquals(700, provider.getTimeout());
        assertArrayEquals(new byte[]{1, 2}, provider.getRequest().getCertificates().get(0).get(0)); // nested form
        assertEquals(1, AppUtils.loadCertificates(res, R.array.font_family_certs_dev).size()); // single-set form
        // Resource id 0 gives an empty list, not an error.
        assertTrue(AppUtils.loadCertificates(res, 0).isEmpty());
        // The file-list form of a font family; its first entry carries weight, style and resource
        // id.
        FontFileResourceEntry font = ((FontFamilyFilesResourceEntry) AppUtils.parseFontFamily(res.getXml(R.xml.font_family_files), res)).getEntries()[0];
        assertEquals(700, font.getWeight());
        assertTrue(font.isItalic());
        assertEquals(R.drawable.app_icon, font.getResourceId());
        // An XML resource that is not a font family is rejected with XmlPullParserException.
        assertThrows(XmlPullParserException.class, () -> AppUtils.parseFontFamily(res.getXml(R.xml.file_paths), res));
    }

    @Test
    public void fetchesFontsFromSignedProvider() throws Exception {
        FontRequest request = new FontRequest("docs", "com.fonts", "q", R.array.font_family_certs);
        assertThrows(PackageManager.NameNotFoundException.class, () -> AppUtils.fetchFontFromProvider(ctx, request)); // unknown authority
        // The package that owns authority "docs" is installed with the single signature {1, 2}.
        // The certificates in the request are checked against it: with {9} the fetch below returns
        // status 1, FontFamilyResult's wrong-certificates code.
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.fonts";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = "com.fonts";
        pkg.providers = new ProviderInfo[]{new ProviderInfo()};
        pkg.providers[0].authority = "docs";
        pkg.providers[0].packageName = pkg.providers[0].name = "com.fonts";
        pkg.signatures = new Signature[]{new Signature(new byte[]{1, 2})};
        shadowOf(ctx.getPackageManager()).installPackage(pkg);
        Robolectric.setupContentProvider(FakeProvider.class, "docs");
        FontFamilyResult ok = AppUtils.fetchFontFromProvider(ctx, request);
        assertEquals(500, ok.getFonts()[0].getWeight());
        assertEquals("content://docs/file/6", ok.getFonts()[0].getUri().toString());
        List<List<byte[]>> wrong = List.of(List.of(new byte[]{9}));
        assertEquals(1, AppUtils.fetchFontFromProvider(ctx, new FontRequest("docs", "com.fonts", "q", wrong)).getStatusCode());
    }

    @Test
    public void readsOptionalAttributesAndMissingFont() throws Exception {
        // Robolectric's attribute set also implements XmlPullParser, which is why the cast below
        // works.
        AttributeSet set = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textColor, "#ff0000")
                .addAttribute(android.R.attr.alpha, "0.5").addAttribute(android.R.attr.maxLines, "3").build();
        XmlPullParser p = (XmlPullParser) set;
        // The indices used below follow this array: textColor 0, maxLines 1, alpha 2.
        TypedArray a = AppUtils.obtainAttributes(res, null, set, new int[]{android.R.attr.textColor, android.R.attr.maxLines, android.R.attr.alpha});
        assertEquals(Color.RED, AppUtils.getComplexColor(a, p, null, "textColor", 0).color);
        // "tint" is not in the set, so the default color 0 comes back.
        assertEquals(0, AppUtils.getComplexColor(a, p, null, "tint", 0).color); // absent
        assertEquals(0.5f, AppUtils.getOptionalFloat(a, p, "alpha", 2, 1f), 0);
        assertEquals(3, AppUtils.getOptionalInt(a, p, "maxLines", 1, 9));
        assertEquals(9, AppUtils.getOptionalInt(a, p, "minLines", 1, 9)); // no such XML attribute

        // A one-slot array so the lambda can assign to it. Typeface.DEFAULT marks "callback not
        // yet run", because the expected result is null.
        Typeface[] got = {Typeface.DEFAULT};
        // Font resource id 0 names no font, so the loader should report null.
        AppUtils.createFontCallbackLoader(0, t -> got[0] = t).start(ctx);
        // Polls up to 100 times with a 20 ms sleep (about 2 s in all), idling the main looper each
        // time so the posted callback can run.
        for (int i = 0; i < 100 && got[0] == Typeface.DEFAULT; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNull(got[0]); // no such font
    }
}
