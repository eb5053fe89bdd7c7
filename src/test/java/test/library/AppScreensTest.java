package test.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;

import app.lorvovel.util.AppUtils;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvovel.pro.AboutActivity;
import com.lorvovel.pro.BillingConnector;
import com.lorvovel.pro.Feature;
import com.lorvovel.pro.PurchaseActivity;
import com.lorvovel.pro.PurchaseManager;
import com.lorvovel.pro.R;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.app_name) + "\nVersion 1.0", text(about, R.id.aboutText));
        assertEquals("1.0", AppUtils.getAppVersionName(about));
        assertTrue(AppUtils.isAtLeastOreo());
    }

    @Test
    public void purchaseScreenStaysLockedWithoutStore() throws Exception {
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AppUtils.startPurchaseActivity(host, Feature.VIDEO_RENDERER);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("video_renderer", started.getStringExtra("product_id"));

        PurchaseActivity buy = Robolectric.buildActivity(PurchaseActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(buy.getString(R.string.video_render), text(buy, R.id.purchaseTitle));
        buy.findViewById(R.id.buyButton).performClick();
        assertEquals(buy.getString(R.string.unavailable), text(buy, R.id.purchaseStatus));
        // the store (played by this test) sends a price through the screen's billing listener
        buy.onBillingProductsUpdated(Map.of(Feature.VIDEO_RENDERER, "1,99 €"));
        assertEquals("Unlock video render (1,99 €)", text(buy, R.id.buyButton));
        // a purchase of some other product unlocks nothing
        BillingConnector.INSTANCE.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                Collections.singletonList(new Purchase("{\"productId\":\"other_item\",\"purchaseState\":0,\"acknowledged\":true}", "")));
        assertFalse(PurchaseManager.INSTANCE.isUnlocked(Feature.VIDEO_RENDERER));
        assertFalse(BillingConnector.INSTANCE.supportsSubscription(Feature.VIDEO_RENDERER));
        // no product id: nothing to sell
        assertTrue(Robolectric.buildActivity(PurchaseActivity.class).setup().get().isFinishing());
    }

    @Test
    public void proDialogAndBrowsers() {
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AppUtils.showProRequiredDialog(a);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse("market://details?id=com.lorvovel.pro"), shadowOf(a).getNextStartedActivity().getData());
        AppUtils.showProRequiredDialog(a);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        second.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(second.isShowing());

        AppUtils.openUrl(a, null); // bad url: logged, nothing started
        assertNull(shadowOf(a).getNextStartedActivity());

        Object[] launched = {"no"};
        AppUtils.openFileBrowser(a, launcher(input -> launched[0] = input));
        assertNull(launched[0]);
        AppUtils.openFileBrowser(a, launcher(input -> { throw new ActivityNotFoundException(); }));
        assertEquals(a.getString(R.string.files_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceAssetsAndAnalytics() {
        Context ctx = Robolectric.buildActivity(AboutActivity.class).setup().get();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, AppUtils.getDeviceOrientation(wm));
        shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, AppUtils.getDeviceOrientation(wm));
        assertThrows(IOException.class, () -> AppUtils.readAssetText(ctx, "missing.txt"));

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(ctx);
        AppUtils.logStringEvent(analytics, "camera_action", "capture", "BURST");
        AppUtils.logBooleanEvent(analytics, "set_dng_option", "scale_dng", true);
    }

    private static ActivityResultLauncher<Uri> launcher(java.util.function.Consumer<Uri> onLaunch) {
        return new ActivityResultLauncher<Uri>() {
            @Override public void launch(Uri input, ActivityOptionsCompat options) { onLaunch.accept(input); }
            @Override public void unregister() { }
            @Override public ActivityResultContract<Uri, ?> getContract() { return null; }
        };
    }
}
