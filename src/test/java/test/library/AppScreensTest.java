/*
 * Covers app screens and AppUtils helpers under Robolectric, using an AboutActivity built for each
 * test as the launching context. The tests cover the purchase screen with no store, the pro
 * dialog, the URL and file-browser helpers, device and asset helpers with analytics captured by a
 * shadow, and the pager adapter loading images from files and URIs. Started activities, dialogs
 * and toasts are read back through Robolectric shadows instead of being run.
 */
package test.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.*;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

import app.lorvovel.util.AppUtils;
import com.android.billingclient.api.*;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvovel.pro.*;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import java.io.*;
import java.util.*;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh activity.
     */
    private final Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void purchaseScreenStaysLockedWithoutStore() throws Exception {
        // The about text is the app name followed by a version line.
        assertEquals(about.getString(R.string.app_name) + "\nVersion 1.0", text(about, R.id.aboutText));
        AppUtils.startPurchaseActivity(about, Feature.VIDEO_RENDERER);
        // The purchase screen is built from the intent the helper started, so it gets the extras
        // the helper set.
        PurchaseActivity buy = Robolectric.buildActivity(PurchaseActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(buy.getString(R.string.video_render), text(buy, R.id.purchaseTitle));
        buy.findViewById(R.id.buyButton).performClick(); // the store answers "billing unavailable"
        assertEquals(buy.getString(R.string.unavailable), text(buy, R.id.purchaseStatus));
        // the store (played by this test) sends a price through the screen's billing listener
        buy.onBillingProductsUpdated(Map.of(Feature.VIDEO_RENDERER, "1,99 €"));
        // The price is inserted into the buy button's label.
        assertEquals("Unlock video render (1,99 €)", text(buy, R.id.buyButton));
        // a purchase of some other product unlocks nothing
        BillingConnector.INSTANCE.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                List.of(new Purchase("{\"productId\":\"other_item\",\"purchaseState\":0,\"acknowledged\":true}", "")));
        // Response code 0 means OK, yet a purchase of a different product id leaves the feature
        // locked.
        assertFalse(PurchaseManager.INSTANCE.isUnlocked(Feature.VIDEO_RENDERER));
        // Started with no extras, the purchase screen finishes itself at once.
        assertTrue(Robolectric.buildActivity(PurchaseActivity.class).setup().get().isFinishing()); // no product id
    }

    @Test
    public void proDialogUrlsAndFolderPicker() {
        AppUtils.showProRequiredDialog(about);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog can't be dismissed by back or outside touches, only by its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button opens the app's store page as a market URI for its package.
        assertEquals(Uri.parse("market://details?id=com.lorvovel.pro"), shadowOf(about).getNextStartedActivity().getData());
        AppUtils.showProRequiredDialog(about);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button only closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppUtils.openUrl(about, null); // bad url: logged, nothing started
        assertNull(shadowOf(about).getNextStartedActivity());

        // Starts as a non-null marker, so the assert below shows that launch was called with a
        // null input.
        Object[] launched = {"no"};
        AppUtils.openFileBrowser(about, launcher(input -> launched[0] = input));
        assertNull(launched[0]);
        AppUtils.openFileBrowser(about, launcher(input -> { throw new ActivityNotFoundException(); }));
        // When the launcher throws ActivityNotFoundException, the helper shows a toast and the
        // test goes on.
        assertEquals(about.getString(R.string.files_not_found), ShadowToast.getTextOfLatestToast());
    }

    /** Records what reaches FirebaseAnalytics.logEvent. */
    @Implements(FirebaseAnalytics.class)
    public static class ShadowAnalytics {
        /**
         * The list is static so that it collects events from any instance; each entry is name:item
         * id:content.
         */
        static final List<String> events = new ArrayList<>();
        @Implementation
        public void logEvent(String name, Bundle params) {
            events.add(name + ":" + params.getString(FirebaseAnalytics.Param.ITEM_ID) + ":" + params.get("content"));
        }
    }

    @Test
    @Config(shadows = ShadowAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
    public void deviceAssetsAndAnalytics() {
        WindowManager wm = about.getWindowManager();
        assertEquals(1, AppUtils.getDeviceOrientation(wm)); // portrait
        shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals(0, AppUtils.getDeviceOrientation(wm)); // landscape
        // Reading a missing asset passes the IOException on to the caller.
        assertThrows(IOException.class, () -> AppUtils.readAssetText(about, "missing.txt"));
        assertEquals("1.0", AppUtils.getAppVersionName(about));
        assertTrue(AppUtils.isAtLeastOreo());

        // The Config above applies ShadowAnalytics, so logEvent on this instance is recorded
        // instead of sent.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(about);
        AppUtils.logStringEvent(analytics, "camera_action", "capture", "BURST");
        AppUtils.logBooleanEvent(analytics, "set_dng_option", "scale_dng", true);
        // Each helper puts its second argument in ITEM_ID and its third, a string or a boolean, in
        // content.
        assertEquals(List.of("camera_action:capture:BURST", "set_dng_option:scale_dng:true"), ShadowAnalytics.events);
    }

    /**
     * Minimal launcher that hands each launched input to onLaunch; getContract returns null.
     */
    private static ActivityResultLauncher<Uri> launcher(Consumer<Uri> onLaunch) {
        return new ActivityResultLauncher<Uri>() {
            @Override public void launch(Uri input, ActivityOptionsCompat options) { onLaunch.accept(input); }
            @Override public void unregister() { }
            @Override public ActivityResultContract<Uri, ?> getContract() { return null; }
        };
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagesLoadFilesAndUrisWithGlide() throws Exception {
        File png = new File(about.getCacheDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 16x8 PNG, so a loaded drawable is twice as wide as it is high.
            Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.preview.ui.PreviewAdapter adapter = new app.preview.ui.PreviewAdapter(about);
        // This item's file doesn't exist, so only the URI set next can supply the image.
        app.preview.ui.MediaSource byUri = new app.preview.ui.MediaSource(new File("ignored.png"));
        byUri.uri = Uri.fromFile(png);
        adapter.items.add(new app.preview.ui.MediaSource(png));
        adapter.items.add(byUri);
        // A file that doesn't exist, to show that such a page stays empty.
        adapter.items.add(new app.preview.ui.MediaSource(new File("missing.png")));
        ViewPager2 pager = new ViewPager2(about);
        // An offscreen limit of 2 keeps pages 0 to 2 bound, so all three holders can be inspected.
        pager.setOffscreenPageLimit(2);
        about.setContentView(pager);
        pager.setAdapter(adapter);
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        // Loading is asynchronous: polls up to 200 times, 10 ms apart, idling the main looper,
        // until pages 0 and 1 show drawables.
        for (int i = 0; i < 200 && !(shown(list, 0) && shown(list, 1)); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(page(list, 0).getDrawable().getIntrinsicWidth(), 2 * page(list, 0).getDrawable().getIntrinsicHeight());
        assertNotNull(page(list, 1).getDrawable());
        assertNull(page(list, 2).getDrawable()); // missing file: nothing shown
        // The page view allows zoom up to 4, with 2 as the medium level.
        assertEquals(4f, page(list, 0).getMaximumScale(), 0);
        assertEquals(2f, page(list, 0).getMediumScale(), 0);
    }

    /**
     * True once the page's holder is bound and its view has a drawable.
     */
    private static boolean shown(RecyclerView list, int position) {
        return page(list, position) != null && page(list, position).getDrawable() != null;
    }

    /**
     * Returns the PhotoView of the holder at that adapter position, or null when that position
     * isn't laid out.
     */
    private static uk.co.senab.photoview.PhotoView page(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((app.preview.ui.PhotoViewHolder) holder).photoView;
    }
}
