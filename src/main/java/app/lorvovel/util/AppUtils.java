/*
 * Static helpers gather here: listing files and storage-framework documents, parsing a font-family
 * XML resource, loading certificates and fetching fonts from a provider, exporting files to shared
 * storage, handing raw file descriptors to native code, logging analytics events and formatting
 * values. The font path runs in order: parseFontFamily either collects local font entries or
 * builds a FontRequest whose certificates come from loadCertificates, and fetchFontFromProvider
 * later checks a provider's signatures against those certificate sets before querying it. The
 * shared static comparator orders byte arrays for that check, and the shared object pool goes to
 * every worker made by createFontCallbackLoader. The class is abstract: subclasses must implement
 * the drag callbacks at the end, while onViewCaptured and the two drag-range methods have
 * defaults.
 */
package app.lorvovel.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.UserManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.documentfile.provider.DocumentFile;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvovel.pro.DialogClickListener;
import com.lorvovel.pro.DocumentEntry;
import com.lorvovel.pro.Feature;
import com.lorvovel.pro.ProPositiveListener;
import com.lorvovel.pro.PurchaseActivity;
import com.lorvovel.pro.R;
import com.lorvovel.pro.ToIntMapper;
import com.lorvovel.pro.processor.NativeProcessor;

import app.FontCallbackWorker;
import fontprovider.ByteArrayComparator;
import loader.ProviderLoader;
import pool.ObjectPool;
import res.ComplexColor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AppUtils {

	/**
	 * Shared by every FontCallbackWorker built in createFontCallbackLoader, so those workers draw
	 * from one pool.
	 */
	public static final ObjectPool sObjectPool = new ObjectPool(4);
	/**
	 * Orders byte arrays so signature and certificate lists can be sorted and then compared
	 * element by element in fetchFontFromProvider.
	 */
	public static final ByteArrayComparator sByteArrayComparator = new ByteArrayComparator(0);

	public static UserManager sUserManager;
	/**
	 * Volatile, so a write on one thread is seen by reads on other threads without further
	 * locking.
	 */
	public static volatile boolean sInitialized;
	/**
	 * Single-element attribute array, in the form the attrs argument of obtainAttributes takes.
	 */
	public static final int[] sResizeModeAttrs = {R.attr.resize_mode};

	/**
	 * Looks only in the android namespace, so an attribute with the same name in another namespace
	 * reports false.
	 */
	public static boolean hasAttribute(XmlPullParser xmlPullParser, String attrName) {
		return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
	}

	/**
	 * Builds the children URI from the tree URI and its document id, then turns each result row
	 * into a DocumentEntry whose URI stays under the same tree. An exception inside the query or
	 * the loop is logged, and the entries gathered before it are returned.
	 */
	public static ArrayList<DocumentEntry> listDocumentsTree(final Context context, Uri uri) {
		ContentResolver contentResolver = context.getContentResolver();
		Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
		ArrayList<DocumentEntry> entries = new ArrayList<>();

		// The projection order fixes the column indices 0 to 3 read in the loop below.
		try (Cursor c = contentResolver.query(childrenUri, new String[]{
				DocumentsContract.Document.COLUMN_DOCUMENT_ID,
				DocumentsContract.Document.COLUMN_DISPLAY_NAME,
				DocumentsContract.Document.COLUMN_LAST_MODIFIED,
				DocumentsContract.Document.COLUMN_MIME_TYPE,
		}, null, null, null)) {
			// A null cursor skips the loop, so the method returns an empty list.
			while (c != null && c.moveToNext()) {
				final String docId = c.getString(0);
				final String name = c.getString(1);
				final long lastModified = c.getLong(2);
				final String mimeType = c.getString(3);

				Uri itemUri = DocumentsContract.buildDocumentUriUsingTree(uri, docId);
				entries.add(new DocumentEntry(itemUri, name, lastModified, mimeType));
			}
		} catch (Exception e) {
			Log.w("LorvoVel", "Failed query: " + e);
		}

		return entries;
	}

	public static boolean isAtLeastOreo() {
		// True only on API 26 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return true;
		}
		return false;
	}

	/**
	 * A null URI gives an empty list. A file-scheme URI is listed straight from the file system,
	 * and any other URI goes through the document tree query. A RuntimeException on either path is
	 * logged and also gives an empty list.
	 */
	public static ArrayList<DocumentEntry> listFiles(Context context, Uri uri) {
		if (uri == null) {
			return new ArrayList<>();
		}

		try {
			ArrayList<DocumentEntry> entries;

			// The scheme check ignores case, and scheme and path must both be non-null before a
			// File is built from the path.
			if (uri.getScheme() != null && uri.getPath() != null && uri.getScheme().equalsIgnoreCase("file")) {
				File subFolder = new File(uri.getPath());

				entries = new ArrayList<>();

				// A missing folder, or a listFiles call that returns null, leaves the list empty.
				if (subFolder.exists()) {
					File[] files = subFolder.listFiles();
					if (files != null) {
						for (File f : files) {
							// Only plain files are listed; subdirectories are left out and never
							// walked.
							if (f.isDirectory()) {
								continue;
							}

							Uri fileUri = Uri.fromFile(f);
							// No MIME type is detected on this path, so every file gets the
							// generic octet-stream type.
							entries.add(new DocumentEntry(fileUri,
									f.getName(),
									f.lastModified(),
									"application/octet-stream"));
						}
					}
				}
			} else {
				entries = listDocumentsTree(context, uri);
			}

			return entries;
		}
		catch(RuntimeException e) {
			Log.e("LorvoVel", "Failed to load " + uri, e);
			return new ArrayList<>();
		}
	}

	/**
	 * This sizes a hash map so that expectedSize entries fit under a 0.75 load factor. Negative
	 * values are returned unchanged and values below 3 get one extra slot. For example, 3 gives
	 * (3 / 0.75) + 1 = 5 and 12 gives 17; from 2^30 upward the result is Integer.MAX_VALUE.
	 */
	public static final int growCapacity(int expectedSize) {
		if (expectedSize < 0) {
			return expectedSize;
		}
		if (expectedSize < 3) {
			return expectedSize + 1;
		}
		return expectedSize < 1073741824 ? (int) ((expectedSize / 0.75f) + 1.0f) : Integer.MAX_VALUE;
	}

	/**
	 * With no theme, attributes come from plain resources, without theme resolution. With a theme
	 * they are styled, with no default style attribute or default style resource (both 0).
	 */
	public static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
		if (theme == null) {
			return resources.obtainAttributes(attributeSet, attrs);
		}
		return theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
	}

	/**
	 * Advances to the first start tag, which must be font-family. If the provider authority,
	 * package and query are all set, it returns a ProviderResourceEntry. Otherwise it collects the
	 * font children into a FontFamilyFilesResourceEntry, and returns null when no font child was
	 * found.
	 */
	public static FontResourcesParserCompat.FamilyResourceEntry parseFontFamily(XmlResourceParser xmlResourceParser, Resources resources) throws IOException, XmlPullParserException {
		int next;
		// Skips prolog events such as START_DOCUMENT. Reaching END_DOCUMENT with no start tag
		// makes the check below throw.
		do {
			next = xmlResourceParser.next();
		} while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT);
		if (next != XmlPullParser.START_TAG) {
			throw new XmlPullParserException("No start tag found");
		}
		xmlResourceParser.require(XmlPullParser.START_TAG, null, "font-family");
		if (xmlResourceParser.getName().equals("font-family")) {
			TypedArray familyAttrs = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), R.styleable.FontFamily);
			String authority = familyAttrs.getString(R.styleable.FontFamily_fontProviderAuthority);
			String providerPackage = familyAttrs.getString(R.styleable.FontFamily_fontProviderPackage);
			String query = familyAttrs.getString(R.styleable.FontFamily_fontProviderQuery);
			int certsId = familyAttrs.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
			// Defaults: asynchronous fetch strategy and a fetch timeout of 500 when the attributes
			// are absent.
			int fetchStrategy = familyAttrs.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, FontResourcesParserCompat.FETCH_STRATEGY_ASYNC);
			int fetchTimeout = familyAttrs.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
			String systemFontFamily = familyAttrs.getString(R.styleable.FontFamily_fontProviderSystemFontFamily);
			familyAttrs.recycle();
			// The provider form needs all three of authority, package and query. If any one is
			// missing, the family is read as a list of local font files.
			if (authority == null || providerPackage == null || query == null) {
				ArrayList<FontResourcesParserCompat.FontFileResourceEntry> fonts = new ArrayList<>();
				// Reads the children up to the font-family end tag. Elements other than font are
				// skipped along with their whole subtree.
				while (xmlResourceParser.next() != XmlPullParser.END_TAG) {
					if (xmlResourceParser.getEventType() == XmlPullParser.START_TAG) {
						if (xmlResourceParser.getName().equals("font")) {
							TypedArray fontAttrs = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), R.styleable.FontFamilyFont);
							// Each attribute is read from the app-namespace attr when it has a
							// value, and from the android: attr otherwise. Weight defaults to 400,
							// ttc index to 0, and italic holds only for value 1.
							int weightAttr = fontAttrs.hasValue(R.styleable.FontFamilyFont_fontWeight) ? R.styleable.FontFamilyFont_fontWeight : R.styleable.FontFamilyFont_android_fontWeight;
							int weight = fontAttrs.getInt(weightAttr, 400);
							int italicAttr = fontAttrs.hasValue(R.styleable.FontFamilyFont_fontStyle) ? R.styleable.FontFamilyFont_fontStyle : R.styleable.FontFamilyFont_android_fontStyle;
							boolean italic = 1 == fontAttrs.getInt(italicAttr, 0);
							int ttcIndexAttr = fontAttrs.hasValue(R.styleable.FontFamilyFont_ttcIndex) ? R.styleable.FontFamilyFont_ttcIndex : R.styleable.FontFamilyFont_android_ttcIndex;
							int variationSettingsAttr = fontAttrs.hasValue(R.styleable.FontFamilyFont_fontVariationSettings) ? R.styleable.FontFamilyFont_fontVariationSettings : R.styleable.FontFamilyFont_android_fontVariationSettings;
							String variationSettings = fontAttrs.getString(variationSettingsAttr);
							int ttcIndex = fontAttrs.getInt(ttcIndexAttr, 0);
							int fontAttr = fontAttrs.hasValue(R.styleable.FontFamilyFont_font) ? R.styleable.FontFamilyFont_font : R.styleable.FontFamilyFont_android_font;
							// The same attribute is read twice: as a resource id (0 when it is not
							// a reference) and as its string form for the file name.
							int resourceId = fontAttrs.getResourceId(fontAttr, 0);
							String fileName = fontAttrs.getString(fontAttr);
							fontAttrs.recycle();
							// Drains anything nested inside the font element up to its END_TAG, so
							// the outer loop resumes at the next sibling.
							while (xmlResourceParser.next() != XmlPullParser.END_TAG) {
								skipSubTree(xmlResourceParser);
							}
							fonts.add(new FontResourcesParserCompat.FontFileResourceEntry(fileName, weight, italic, variationSettings, ttcIndex, resourceId));
						} else {
							skipSubTree(xmlResourceParser);
						}
					}
				}
				// An empty list falls through to the final return null.
				if (!fonts.isEmpty()) {
					return new FontResourcesParserCompat.FontFamilyFilesResourceEntry(fonts.toArray(new FontResourcesParserCompat.FontFileResourceEntry[0]));
				}
			} else {
				// In the provider form, child elements are ignored and skipped so the parser ends
				// on the font-family end tag.
				while (xmlResourceParser.next() != XmlPullParser.END_TAG) {
					skipSubTree(xmlResourceParser);
				}
				// Certificates are loaded right away from the certs resource id, so a bad id fails
				// here and not at fetch time.
				return new FontResourcesParserCompat.ProviderResourceEntry(new FontRequest(authority, providerPackage, query, loadCertificates(resources, certsId)), fetchStrategy, fetchTimeout, systemFontFamily);
			}
		} else {
			skipSubTree(xmlResourceParser);
		}
		return null;
	}

	/**
	 * Resource id 0 or an empty array gives an empty list. In the nested form, items whose
	 * resource id is 0 are skipped. Otherwise certsId itself is read as a single set of Base64
	 * strings.
	 */
	public static List loadCertificates(Resources resources, int certsId) {
		if (certsId == 0) {
			return Collections.emptyList();
		}
		TypedArray typedArray = resources.obtainTypedArray(certsId);
		try {
			if (typedArray.length() == 0) {
				return Collections.emptyList();
			}
			ArrayList<List<byte[]>> certSets = new ArrayList<>();
			// The type of the first item decides the form for the whole array. For example, an
			// array of two references to string arrays gives two certificate sets, while an array
			// of plain strings gives one set.
			if (typedArray.getType(0) == TypedValue.TYPE_REFERENCE) {
				for (int index = 0; index < typedArray.length(); index++) {
					int resourceId = typedArray.getResourceId(index, 0);
					if (resourceId != 0) {
						String[] encodedCerts = resources.getStringArray(resourceId);
						List<byte[]> certs = new ArrayList<>();
						for (String encoded : encodedCerts) {
							certs.add(Base64.decode(encoded, Base64.DEFAULT));
						}
						certSets.add(certs);
					}
				}
			} else {
				String[] encodedCerts = resources.getStringArray(certsId);
				List<byte[]> certs = new ArrayList<>();
				for (String encoded : encodedCerts) {
					certs.add(Base64.decode(encoded, Base64.DEFAULT));
				}
				certSets.add(certs);
			}
			return certSets;
		} finally {
			// Recycled in finally, so the TypedArray is released on the early empty return and on
			// exceptions as well.
			typedArray.recycle();
		}
	}

	/**
	 * Precondition: the parser is on a START_TAG. Depth counts open elements, and the method
	 * returns just after the matching END_TAG. For <a><b/></a> starting at a: b opens to depth 2,
	 * b closes to 1, a closes to 0.
	 */
	public static void skipSubTree(XmlResourceParser xmlResourceParser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int next = xmlResourceParser.next();
			if (next != XmlPullParser.START_TAG) {
				if (next == XmlPullParser.END_TAG) {
					depth--;
				}
			} else {
				depth++;
			}
		}
	}

	/**
	 * Wraps the font resource id in a ProviderLoader. Every worker built here shares sObjectPool.
	 */
	public static FontCallbackWorker createFontCallbackLoader(int fontResId, TypefaceCallback fontCallback) {
		return new FontCallbackWorker(18, new ProviderLoader(fontResId), fontCallback, sObjectPool);
	}

	/**
	 * Takes the first entry in insertion order and returns it as an immutable single-entry map. An
	 * empty map makes iterator().next() throw NoSuchElementException.
	 */
	public static final Map firstEntryMap(LinkedHashMap map) {
		Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
		return Collections.singletonMap(entry.getKey(), entry.getValue());
	}

	public static void startPurchaseActivity(Activity activity, Feature feature) {
		Intent intent = new Intent(activity, PurchaseActivity.class);
		// The chosen feature's product id is passed under the "product_id" extra.
		intent.putExtra("product_id", feature.productId);
		activity.startActivity(intent);
	}

	public static void showProRequiredDialog(Context context) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.BasicDialog);
		// Not cancelable, so the dialog closes only through the yes or no button.
		alert.setCancelable(false);
		alert.setTitle(R.string.unavailable);
		alert.setMessage(R.string.pro_app_required);

		// Positive
		alert.setPositiveButton(R.string.yes, new ProPositiveListener(1, context))
		     .setNegativeButton(R.string.no, new DialogClickListener(2))
		     .create()
		     .show();
	}

	/**
	 * Creates a new document in a writable directory of the tree and opens it for writing. The raw
	 * descriptor is detached, so the caller owns it and must close it. Any failure, including a
	 * null DocumentFile that throws inside the try, gives -1.
	 */
	public static int openDocumentFd(Context context, Uri treeUri, String displayName, String mimeType) {
		try {
			DocumentFile f = DocumentFile.fromTreeUri(context, treeUri);

			if (!f.exists() || !f.isDirectory() || !f.canWrite()) {
				return -1;
			}

			DocumentFile documentFile = f.createFile(mimeType, displayName);
			if (documentFile == null) {
				return -1;
			}

			ContentResolver resolver = context.getContentResolver();

			try {
				ParcelFileDescriptor pfd = resolver.openFileDescriptor(documentFile.getUri(), "w", null);
				if (pfd != null) {
					// After detachFd the descriptor no longer belongs to the ParcelFileDescriptor,
					// so it stays open for the caller.
					return pfd.detachFd();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Splits the raw query on '&' and each pair on '=', URL-decoding the name and the value as
	 * UTF-8. A pair with more than one '=' throws IllegalArgumentException. A repeated name
	 * overwrites the earlier value. For example, "a=1&b&c=x%20y" gives a to "1", b to null and c
	 * to "x y".
	 */
	public static void parseQuery(URI srcUri, HashMap<String, String> destMap) {
		final String charsetName = "UTF-8";

		Scanner scan = new Scanner(srcUri.getRawQuery());
		scan.useDelimiter("&");

		try {
			while(scan.hasNext()) {
				// split drops trailing empty strings, so "a=" gives one element and a null value,
				// the same as "a".
				String[] nameValue = scan.next().split("=");
				String value = null;
				if (nameValue.length == 1){
					// no value when there is no equals sign
					value = null;
				} else if (nameValue.length == 2){
					value = URLDecoder.decode(nameValue[1], charsetName);
				}
				else throw new IllegalArgumentException("query parameter invalid");

				String param = URLDecoder.decode(nameValue[0], charsetName);
				destMap.put(param, value);
			}
		}
		catch (UnsupportedEncodingException ex) {
			Log.e("URIQueryDecoder", charsetName+" Not Recognized as a charset.  Device configuration Error.");
		}
	}

	/**
	 * A file-scheme URI is deleted directly, and a missing file gives false. A document URI is
	 * deleted through DocumentsContract, where an exception counts as false. Any other URI gives
	 * false.
	 */
	public static boolean deleteFile(Context context, Uri fileUri) {
		if (fileUri == null) {
			return false;
		}

		boolean deleted = false;

		if (fileUri.getScheme() != null && fileUri.getPath() != null && fileUri.getScheme().equalsIgnoreCase("file")) {
			File f = new File(fileUri.getPath());
			if (f.exists()) {
				return f.delete();
			}
		} else if (DocumentsContract.isDocumentUri(context, fileUri)) {
			try {
				deleted = DocumentsContract.deleteDocument(context.getContentResolver(), fileUri);
			} catch (Exception ignored) {
			}
		}

		return deleted;
	}

	public static String formatSignedFloat(float value) {
		// Always shows a sign and two decimals in US format: 1.5 gives "+1.50", -0.25 gives
		// "-0.25", 0 gives "+0.00".
		if(value >= 0)
			return String.format(Locale.US, "+%.2f", value);
		else
			return String.format(Locale.US, "%.2f", value);
	}

	/**
	 * Maps display rotation to a screen orientation: 0 gives portrait, 90 landscape, 180 reverse
	 * portrait and 270 reverse landscape. An unknown value is treated like 270.
	 */
	public static int getDeviceOrientation(WindowManager windowManager) {
		int rotation = windowManager.getDefaultDisplay().getRotation();
		int orientation;

		switch (rotation) {
		case Surface.ROTATION_0:
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case Surface.ROTATION_90:
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		case Surface.ROTATION_180:
			orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			break;
		case Surface.ROTATION_270:
			orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			break;
		default:
			orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		}

		return orientation;
	}

	/**
	 * Creates the videos folder under the app files directory when needed, and returns null if it
	 * can't be made. An existing file with the same name is truncated by the new FileOutputStream,
	 * which the caller must close.
	 */
	public static FileOutputStream openVideoOutput(Context context, String filename) throws FileNotFoundException {
		File savePath = new File(context.getFilesDir(), "videos");
		File newFile = new File(savePath, filename);

		try {
			if(!savePath.exists() && !savePath.mkdirs()) {
				Log.e("LorvoVel", "Failed to create " + savePath);
				return null;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			Log.e("LorvoVel", "Error creating path: " + savePath);
			return null;
		}

		return new FileOutputStream(newFile);
	}

	/**
	 * Reads with the platform default charset and appends "\n" after every line. The result
	 * therefore ends in a newline whenever the asset is not empty, and CRLF endings become LF.
	 */
	public static String readAssetText(Context context, String filename) throws IOException {
		InputStream input = context.getAssets().open(filename);
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));

		StringBuilder output = new StringBuilder();
		String readLine;

		while ((readLine = reader.readLine()) != null) {
			output.append(readLine).append("\n");
		}

		input.close();

		return output.toString();
	}

	/**
	 * Gives "" when the package lookup fails. Because of string concatenation, a null versionName
	 * becomes "null".
	 */
	public static String getAppVersionName(Context context) {
		PackageInfo packageInfo;
		String versionName = "";

		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName += packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	public static double log2(double d) {
		// Change of base: log2(8) is 3. An input of 0 gives -Infinity, and a negative input gives
		// NaN.
		return Math.log(d) / Math.log(2);
	}

	/**
	 * Sends one event whose bundle holds the message id, the content type "string" and the text
	 * under "content".
	 */
	public static void logStringEvent(FirebaseAnalytics firebaseAnalytics, String eventName, String msgId, String msg) {
		Bundle eventBundle = new Bundle();
		eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, msgId);
		eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "string");
		eventBundle.putString("content", msg);

		firebaseAnalytics.logEvent(eventName, eventBundle);
	}

	/**
	 * Same bundle layout as logStringEvent, but with type "boolean" and a boolean content value.
	 */
	public static void logBooleanEvent(FirebaseAnalytics firebaseAnalytics, String eventName, String msgId, boolean value) {
		Bundle eventBundle = new Bundle();
		eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, msgId);
		eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "boolean");
		eventBundle.putBoolean("content", value);

		firebaseAnalytics.logEvent(eventName, eventBundle);
	}

	/**
	 * Rounds to the nearest whole second, then splits it into h:m:s. For example, 3,725,400 ms
	 * gives 3725 s, which is "01:02:05". Hours do not wrap at 24 and can go past two digits.
	 */
	public static String formatDuration(float timestampMs) {
		int duration = Math.round(timestampMs / 1000.0f);

		int hrs = duration / 3600;
		int min = (duration % 3600) / 60;
		int sec = duration % 60;

		return String.format(Locale.US, "%02d:%02d:%02d", hrs, min, sec);
	}

	public static void openFileBrowser(Context context, ActivityResultLauncher launcher) {
		try {
			// Launches with null input. Any exception is logged and shown to the user as a long
			// toast.
			launcher.launch(null);
		}
		catch(Exception e) {
			Log.e("LorvoVel", "Error opening file browser", e);
			Toast.makeText(context, R.string.files_not_found, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Failures such as a malformed URL or no activity to handle the intent are printed and
	 * swallowed, so the caller gets no signal.
	 */
	public static void openUrl(Context context, String url) {
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens each URI read-only and detaches its descriptor, all or nothing. On any exception, or
	 * if fewer descriptors than URIs were obtained, every descriptor gathered so far is closed
	 * through NativeProcessor before the throw. For example, with 3 URIs where the second gives a
	 * null descriptor, 2 are collected, both are closed, and a RuntimeException follows.
	 */
	public static int[] detachFds(Context context, Collection<Uri> uris) throws IOException {
		ContentResolver contentResolver = context.getContentResolver();
		ArrayList<Integer> fds = new ArrayList<>();

		for(Uri uri : uris) {
			// Closing the ParcelFileDescriptor at the end of this try does not close a descriptor
			// that was already detached.
			try (ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(uri, "r", null)) {
				if(pfd == null) {
					continue;
				}

				int fd = pfd.detachFd();
				// A negative descriptor is logged and not added, which then fails the count check
				// below.
				if(fd >= 0) {
					fds.add(fd);
				}
				else {
					Log.e("LorvoVel", "Failed to open " + uri);
				}
			} catch (IOException | RuntimeException e) {
				fds.forEach(NativeProcessor::CloseFd);
				throw e;
			}
		}

		if (fds.size() != uris.size()) {
			// close any successfully opened fds
			for(Integer fd : fds) {
				if (fd != null) {
					NativeProcessor.CloseFd(fd);
				}
			}

			throw new RuntimeException("Failed to open inputs");
		}

		// Unboxes the list into the int array that is returned; the caller now owns these
		// descriptors.
		return fds.stream().mapToInt(new ToIntMapper(1)).toArray();
	}

	/**
	 * On API 29 and above it inserts a pending image row under the relative path, copies the file
	 * into it and then clears the pending flag. On older versions it copies into the public
	 * DCIM/Camera folder, asks the media scanner to index it and returns a FileProvider URI. The
	 * result is null when the insert fails or the folder can't be created.
	 */
	public static Uri exportToMediaStore(Context context, File newFile, String mimeType, String relativeDestPath) throws IOException {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ContentResolver resolver = context.getContentResolver();

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, newFile.getName());
			values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
			values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
			values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

			Uri imageContentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
			Uri uri;

			values.put(MediaStore.Images.Media.RELATIVE_PATH, relativeDestPath);
			// IS_PENDING 1 keeps the new entry hidden from other apps until the copy finishes and
			// the update below sets it to 0.
			values.put(MediaStore.Images.Media.IS_PENDING, 1);

			uri = resolver.insert(imageContentUri, values);

			if (uri == null) {
				return null;
			}

			try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w", null)) {
				// Write data into the pending image.
				try (InputStream inputStream = new FileInputStream(newFile)) {
					try (FileOutputStream outputStream = new FileOutputStream(pfd.getFileDescriptor())) {
						android.os.FileUtils.copy(inputStream, outputStream);
					}
				}
			}

			// Cleared so the update below changes only the pending flag.
			values.clear();

			values.put(MediaStore.Images.Media.IS_PENDING, 0);

			resolver.update(uri, values, null, null);

			return uri;
		} else {
			File outImageFile = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

			outImageFile = new File(outImageFile, newFile.getName());

			// The parent folder is created only when the target file is absent. Files.copy without
			// options throws FileAlreadyExistsException if a file with that name already exists.
			if (!outImageFile.exists()) {
				if (!outImageFile.getParentFile().exists()) {
					if (!outImageFile.getParentFile().mkdirs()) {
						Log.e("LorvoVel", "Failed to create " + outImageFile.getParentFile());
						return null;
					}
				}
			}

			Log.d("LorvoVel", "Writing to " + outImageFile.getPath());

			java.nio.file.Files.copy(newFile.toPath(), outImageFile.toPath());

			MediaScannerConnection.scanFile(context, new String[] {
							outImageFile.getAbsolutePath()},
					new String[] { mimeType },
					null);

			// The content Uri comes from the provider's configured root that contains the file.
			return FileProvider.getUriForFile(context, "com.lorvovel.provider", outImageFile);
		}
	}

	/**
	 * Resolves the provider from the request's authority, checks that it belongs to the requested
	 * package, then compares its signing certificates with the allowed sets before querying fonts.
	 * An unknown authority or a package mismatch throws NameNotFoundException.
	 */
	public static FontsContractCompat.FontFamilyResult fetchFontFromProvider(Context context, FontRequest fontRequest) throws PackageManager.NameNotFoundException {
		ProviderInfo matchedProvider;
		PackageManager packageManager = context.getPackageManager();
		Resources resources = context.getResources();
		ProviderInfo providerInfo = packageManager.resolveContentProvider(fontRequest.getProviderAuthority(), 0);
		if (providerInfo == null) {
			throw new PackageManager.NameNotFoundException("No package found for authority: " + fontRequest.getProviderAuthority());
		}
		if (!providerInfo.packageName.equals(fontRequest.getProviderPackage())) {
			throw new PackageManager.NameNotFoundException("Found content provider " + fontRequest.getProviderAuthority() + ", but package was not " + fontRequest.getProviderPackage());
		}
		List<byte[]> signatures = new ArrayList<>();
		Signature[] signatureArr = packageManager.getPackageInfo(providerInfo.packageName, PackageManager.GET_SIGNATURES).signatures;
		for (Signature signature : signatureArr) {
			signatures.add(signature.toByteArray());
		}
		// Sorted so the order in which the package manager lists signatures does not affect the
		// match.
		Collections.sort(signatures, sByteArrayComparator);
		List<List<byte[]>> certSets = fontRequest.getCertificates();
		// Certificates given directly on the request take precedence, and the resource id is used
		// only when there are none.
		if (certSets == null) {
			certSets = loadCertificates(resources, fontRequest.getCertificatesArrayResId());
		}
		int index = 0;
		// The first set with the same size and byte-equal elements after sorting wins. For
		// example, signatures {A, B} match a set {B, A}, while a set {A} fails on size.
		while (true) {
			if (index < certSets.size()) {
				List<byte[]> certs = new ArrayList<>(certSets.get(index));
				Collections.sort(certs, sByteArrayComparator);
				if (signatures.size() == certs.size()) {
					int matched = 0;
					while (matched < signatures.size() && Arrays.equals(signatures.get(matched), certs.get(matched))) {
						matched++;
					}
					if (matched == signatures.size()) {
						matchedProvider = providerInfo;
						break;
					}
				}
				index++;
			} else {
				matchedProvider = null;
				break;
			}
		}
		// STATUS_WRONG_CERTIFICATES with no fonts means no certificate set matched. STATUS_OK may
		// still carry an empty array when the provider returns no rows.
		if (matchedProvider == null) {
			return new FontsContractCompat.FontFamilyResult(FontsContractCompat.FontFamilyResult.STATUS_WRONG_CERTIFICATES, null);
		}
		String authority = matchedProvider.authority;
		List<FontsContractCompat.FontInfo> fonts = new ArrayList<>();
		Uri baseUri = new Uri.Builder().scheme("content").authority(authority).build();
		Uri fileBaseUri = new Uri.Builder().scheme("content").authority(authority).appendPath("file").build();
		Cursor cursor = null;
		try {
			// One query, with the request's query string bound to the "query = ?" selection.
			cursor = context.getContentResolver().query(baseUri, new String[]{"_id", "file_id", "font_ttc_index", "font_variation_settings", "font_weight", "font_italic", "result_code"}, "query = ?", new String[] { fontRequest.getQuery()}, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				int resultCodeColumn = cursor.getColumnIndex("result_code");
				fonts = new ArrayList<>();
				int idColumn = cursor.getColumnIndex("_id");
				int fileIdColumn = cursor.getColumnIndex("file_id");
				int ttcIndexColumn = cursor.getColumnIndex("font_ttc_index");
				int weightColumn = cursor.getColumnIndex("font_weight");
				int italicColumn = cursor.getColumnIndex("font_italic");
				while (cursor.moveToNext()) {
					// Missing columns fall back to result code 0, ttc index 0, weight 400 and not
					// italic.
					int resultCode = resultCodeColumn != -1 ? cursor.getInt(resultCodeColumn) : 0;
					int ttcIndex = ttcIndexColumn != -1 ? cursor.getInt(ttcIndexColumn) : 0;
					Uri fileUri = fileIdColumn == -1 ? ContentUris.withAppendedId(baseUri, cursor.getLong(idColumn)) : ContentUris.withAppendedId(fileBaseUri, cursor.getLong(fileIdColumn));
					int weight = weightColumn != -1 ? cursor.getInt(weightColumn) : 400;
					boolean italic = italicColumn != -1 && cursor.getInt(italicColumn) == 1;
					fonts.add(new FontsContractCompat.FontInfo(fileUri, ttcIndex, weight, italic, resultCode));
				}
			}
			return new FontsContractCompat.FontFamilyResult(FontsContractCompat.FontFamilyResult.STATUS_OK, fonts.toArray(new FontsContractCompat.FontInfo[0]));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * When the attribute is absent or inflation fails, the color is 0. A color int value type is
	 * used directly as the color, and any other type is inflated from its resource id.
	 */
	public static ComplexColor getComplexColor(TypedArray typedArray, XmlPullParser xmlPullParser, Resources.Theme theme, String attrName, int index) {
		if (hasAttribute(xmlPullParser, attrName)) {
			TypedValue typedValue = new TypedValue();
			typedArray.getValue(index, typedValue);
			// Only the color-int value types are used directly as the color. Any other type is
			// treated as a resource reference and inflated.
			if (typedValue.type < TypedValue.TYPE_FIRST_COLOR_INT || typedValue.type > TypedValue.TYPE_LAST_COLOR_INT) {
				Resources resources = typedArray.getResources();
				int resourceId = typedArray.getResourceId(index, 0);
				ComplexColor complexColor = null;
				try {
					complexColor = ComplexColor.inflate(resources, resourceId, theme);
				} catch (Exception e) {
					Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
				}
				if (complexColor != null) {
					return complexColor;
				}
			} else {
				return new ComplexColor(null, null, typedValue.data);
			}
		}
		return new ComplexColor(null, null, 0);
	}

	public static float getOptionalFloat(TypedArray typedArray, XmlPullParser xmlPullParser, String attrName, int index, float defaultValue) {
		// An absent attribute returns the default without reading the TypedArray. When it is
		// present, the TypedArray read falls back to the same default.
		return !hasAttribute(xmlPullParser, attrName) ? defaultValue : typedArray.getFloat(index, defaultValue);
	}

	public static int getOptionalInt(TypedArray typedArray, XmlPullParser xmlPullParser, String attrName, int index, int defaultValue) {
		// Same rule as getOptionalFloat, for int values.
		return !hasAttribute(xmlPullParser, attrName) ? defaultValue : typedArray.getInt(index, defaultValue);
	}

	/**
	 * Drag callbacks that subclasses supply. onViewCaptured does nothing by default, and
	 * subclasses must implement the abstract ones.
	 */
	public void onViewCaptured(View view, int pointerId) {}

	public abstract void onDragStateChanged(int state);

	public abstract void onViewPositionChanged(View view, int left, int top);

	public abstract void onViewReleased(View view, float xVelocity, float yVelocity);

	public abstract boolean tryCaptureView(View view, int pointerId);

	public abstract int clampHorizontal(View view, int left);

	public abstract int clampVertical(View view, int top);

	/**
	 * Returns 0 unless a subclass overrides it.
	 */
	public int getHorizontalDragRange(View view) {
		return 0;
	}

	/**
	 * Returns 0 unless a subclass overrides it. Unlike the horizontal version, it takes no view.
	 */
	public int getVerticalDragRange() {
		return 0;
	}
}
