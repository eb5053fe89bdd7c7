/*
 * Serves tree and document Uris over the local filesystem, with each document id being an absolute
 * path. tree() registers the provider and builds the root Uri. query returns either the document
 * itself or, for a Uri ending in "children", its folder entries. openFile opens the path, call
 * creates a file or folder and returns its Uri, and insert, delete and update change nothing.
 */
package testutil;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.robolectric.Robolectric;

/**
 * The folder picker's documents provider, over plain directories: tree and document Uris whose
 * document ids are absolute paths. A plain ContentProvider, as Robolectric's ContentResolver hands
 * queries to the provider's query(Uri, String[], String, String[], String), which DocumentsProvider refuses.
 */
public class FolderDocumentsProvider extends ContentProvider {
   public static final String AUTHORITY = "testutil.documents";

   /** Registers the provider and returns dir as the tree Uri the folder picker would give. */
   public static Uri tree(File dir) {
      // Registering again on each call is harmless because the provider keeps no fields.
      Robolectric.setupContentProvider(FolderDocumentsProvider.class, AUTHORITY);
      dir.mkdirs();
      return DocumentsContract.buildTreeDocumentUri(AUTHORITY, dir.getAbsolutePath());
   }

   @Override
   public boolean onCreate() {
      return true;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      MatrixCursor c = new MatrixCursor(projection);
      // For a children Uri the document id is still the parent folder's id.
      File doc = new File(DocumentsContract.getDocumentId(uri));
      File[] files = "children".equals(uri.getLastPathSegment()) ? doc.listFiles() : new File[]{doc};
      // listFiles gives null for a missing path or a plain file; that becomes an empty cursor.
      for (File f : files == null ? new File[0] : files) {
         // A queried document that does not exist yields no row at all.
         if (!f.exists())
            continue;
         MatrixCursor.RowBuilder row = c.newRow();
         row.add(Document.COLUMN_DOCUMENT_ID, f.getAbsolutePath());
         row.add(Document.COLUMN_DISPLAY_NAME, f.getName());
         row.add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
         row.add(Document.COLUMN_LAST_MODIFIED, f.lastModified());
         row.add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE | Document.FLAG_DIR_SUPPORTS_CREATE);
         row.add(Document.COLUMN_SIZE, f.length());
      }
      return c;
   }

   @Override
   public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      // parseMode turns "r", "w", "rw" and similar into the open flags; a missing path throws
      // FileNotFoundException.
      return ParcelFileDescriptor.open(new File(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
   }

   /** DocumentsContract.createDocument: a file or folder under the parent document. */
   @Override
   public Bundle call(String method, String arg, Bundle extras) {
      // The method name is ignored, so any call is treated as a create. The parent's Uri arrives
      // in extras under EXTRA_URI.
      Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
      File f = new File(DocumentsContract.getDocumentId(parent), extras.getString(Document.COLUMN_DISPLAY_NAME));
      try {
         // A folder MIME type makes a directory, anything else an empty file. A false result, such
         // as when the name already exists, and an IOException both become IllegalStateException.
         if (!(Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? f.mkdir() : f.createNewFile()))
            throw new IllegalStateException("Cannot create " + f);
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
      Bundle out = new Bundle();
      // The new document's Uri stays inside the parent's tree.
      out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, f.getAbsolutePath()));
      return out;
   }

   @Override
   public String getType(Uri uri) {
      return null;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      return null;
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
   }
}
