/*
 * Robolectric tests of the photo render screen on an 8-frame 64x48 recording. Each test opens a
 * new PhotoRenderActivity and waits for the thumbnails and pager to fill. The tests then check
 * frame selection and zoom, the locked state, slider bindings to the view model, the stored save
 * options, and the JPEG a paid save produces. The recording and WorkManager are set up before
 * every test.
 */
package app.preview.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.await;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lorvovel.pro.BillingConnector;
import com.lorvovel.pro.CameraActivity;
import com.lorvovel.pro.PhotoRenderActivity;
import com.lorvovel.pro.PurchaseActivity;
import com.lorvovel.pro.R;
import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.processor.NativeProcessor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.preview.model.OutputFiles;
import test.library.AppUtilsTest;
import testutil.Containers;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

// A recording "clip" (8 frames, 64x48) opened for export to photo. The purchase
// reported in the last test stays for the JVM, hence the fixed order.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RenderPhotoFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private RenderPhotoFragment fragment;
    private File clip;

    @Before
    public void makeRecording() throws Exception {
        clip = Containers.make(new File(app.getFilesDir(), "videos"), "clip", 8, 64, 48);
        // a WorkManager of this test's application (the startup provider does not run here)
        Configuration config = new Configuration.Builder().build();
        // Installing it as the delegate gives the code under test a WorkManager instance tied to
        // this application.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
    }

    // BillingConnector is one per JVM: the purchase test d reports must not unlock later tests.
    @After
    public void forgetPurchase() throws Exception {
        // The field is private, so it is reached by reflection; it is cleared after every test,
        // whatever the test did.
        Field owned = BillingConnector.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((Set<?>) owned.get(BillingConnector.INSTANCE)).clear();
    }

    // The screen as the video row's export-to-photo button opens it.
    private void open(Intent intent) throws Exception {
        // With no intent, the screen is reached through the camera UI: open the video list, wait
        // for the export-to-photo button, click it, and take the intent it started.
        if (intent == null) {
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
            camera.findViewById(R.id.manageVideosBtn).performClick();
            await(() -> camera.findViewById(R.id.exportToPhoto) != null);
            camera.findViewById(R.id.exportToPhoto).performClick();
            intent = shadowOf(camera).getNextStartedActivity();
        }
        PhotoRenderActivity activity = Robolectric.buildActivity(PhotoRenderActivity.class, intent).setup().get();
        fragment = (RenderPhotoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Opening is done when the pager has an adapter, page 3 has a bitmap and thumbnail 0 is
        // rendered; the tests then expect page 3 to be current.
        await(() -> fragment.viewPager.getAdapter() != null && page(3) != null && thumbs().items.get(0).bitmap != null);
    }

    private void open() throws Exception {
        // Builds the intent directly, skipping the camera screen: mode CONTAINER, the clip's name,
        // and its file URI as a string.
        open(new Intent(app, PhotoRenderActivity.class).putExtra("mode", "CONTAINER").putExtra("videoName", "clip")
                .putExtra("videoUris", Uri.fromFile(clip).toString()));
    }

    private ThumbnailAdapter thumbs() {
        return (ThumbnailAdapter) fragment.recyclerView.getAdapter();
    }

    private Bitmap page(int i) {
        BufferPreviewAdapter pages = (BufferPreviewAdapter) fragment.viewPager.getAdapter();
        // Null until the pager has its adapter, so the wait in open can poll this before the
        // screen is ready.
        return pages == null ? null : pages.items.get(i).bitmap;
    }

    @Test
    public void a_framesFillPagerAndThumbnailsLocked() throws Exception {
        open(null);
        NativeContainer container = fragment.viewModel.getContainer();
        // One thumbnail and one page per frame, 8 of each.
        assertEquals(8, thumbs().getItemCount());
        assertEquals(8, fragment.viewPager.getAdapter().getItemCount());
        // the thumbnails are the frames rendered; the first four thumbnails selected page 3
        Bitmap frame1 = container.renderBuffer(container.getBuffers().get(1), thumbs().settings, 4, null);
        await(() -> thumbs().items.get(1).bitmap != null);
        assertTrue(thumbs().items.get(1).bitmap.sameAs(frame1));
        // Frame 0 must differ, or the match above would prove nothing.
        assertFalse(thumbs().items.get(0).bitmap.sameAs(frame1));
        assertEquals(3, fragment.viewPager.getCurrentItem());
        // the page opened on shows its frame at once (PhotoView fitted it to the page)
        PhotoView shown = ((BufferPhotoViewHolder) ((RecyclerView) fragment.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(3)).photoView;
        await(() -> shown.getDrawable() != null);
        assertTrue(shown.getDisplayRect().width() > 0);
        fragment.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.preview).performClick();
        assertEquals(2, thumbs().selected);
        assertEquals(2, fragment.viewPager.getCurrentItem());
        // Width 32 is the 64-pixel frame at half size (downscale 2).
        await(() -> page(2) != null && page(2).getWidth() == 32);
        // a page the pager lays out again keeps the zoom levels, and a pinch on it stops the swipe
        fragment.recyclerView.scrollToPosition(6);
        await(() -> fragment.recyclerView.findViewHolderForAdapterPosition(6) != null);
        fragment.recyclerView.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.preview).performClick();
        await(() -> fragment.viewPager.getCurrentItem() == 6);
        fragment.recyclerView.scrollToPosition(1);
        await(() -> fragment.recyclerView.findViewHolderForAdapterPosition(1) != null);
        fragment.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preview).performClick();
        RecyclerView pages = (RecyclerView) fragment.viewPager.getChildAt(0);
        await(() -> pages.findViewHolderForAdapterPosition(1) != null);
        PhotoView again = ((BufferPhotoViewHolder) pages.findViewHolderForAdapterPosition(1)).photoView;
        assertEquals(2.0f, again.getMediumScale(), 0);
        assertEquals(4.0f, again.getMaximumScale(), 0);
        // a pinch is a run of steps; the listener hears each before it applies
        PhotoViewAttacher pinch = (PhotoViewAttacher) again.getIPhotoViewImplementation();
        // Two steps of 1.6 compound to 2.56, above medium scale 2 and below the maximum of 4;
        // after them the pager no longer takes swipes.
        pinch.onScale(1.6f, 10, 10);
        pinch.onScale(1.6f, 10, 10);
        assertFalse(fragment.viewPager.isUserInputEnabled());
        // locked: save disabled, the unlock button opens the purchase screen
        assertFalse(fragment.requireView().findViewById(R.id.saveBtn).isEnabled());
        assertEquals(View.VISIBLE, fragment.binding.purchaseControls.getVisibility());
        fragment.binding.unlockButton.performClick();
        Intent purchase = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("photo_from_video_renderer", purchase.getStringExtra("product_id"));
    }

    @Test
    public void b_slidersRerenderAndAsShotRestoresWhiteBalance() throws Exception {
        open();
        // Copied because the page's bitmap may be rendered into again in place; comparing against
        // the copy shows that the new render arrived.
        Bitmap before = page(3).copy(Bitmap.Config.ARGB_8888, false);
        // Progress 24 is (24 - 16) / 4 = 2 EV, hence the label +2.00 EV.
        fragment.binding.photoExposureSeekBar.setProgress(24);
        assertEquals(24, (int) fragment.viewModel.exposure.getValue());
        assertEquals("+2.00 EV", fragment.binding.photoExposureText.getText().toString());
        await(() -> !page(3).sameAs(before));
        // white balance starts from the estimate and "as shot" brings it back
        int tint = fragment.viewModel.tint.getValue(), kelvin = fragment.viewModel.temperature.getValue() + 2000;
        assertEquals(Math.round(fragment.viewModel.originalSettings.getValue().temperature), kelvin);
        fragment.binding.videoTintSeekBar.setProgress(tint + 40);
        // Progress 100 plus 2000 gives 2100 K, shown as 2100k.
        fragment.binding.videoTemperatureSeekBar.setProgress(100);
        assertEquals(tint + 40, (int) fragment.viewModel.tint.getValue());
        assertEquals("2100k", ((TextView) fragment.binding.photoTemperatureText).getText().toString());
        // The as-shot button must restore both tint and temperature to the values read above.
        fragment.requireView().findViewById(R.id.asShotWhiteBalanceBtn).performClick();
        assertEquals(tint, (int) fragment.viewModel.tint.getValue());
        assertEquals(kelvin - 2000, (int) fragment.viewModel.temperature.getValue());
        // denoise goes into the settings rendering and saving take: auto first, then the level chosen
        assertEquals(-1, fragment.viewModel.getPostProcessSettings().denoise);
        fragment.binding.denoiseSeekBar.setProgress(3);
        assertEquals(2, fragment.viewModel.getPostProcessSettings().denoise);
    }

    @Test
    public void c_saveOptionsStoredWithOneKept() throws Exception {
        open();
        CheckBox raw = (CheckBox) fragment.binding.saveRawCheckBox, jpeg = (CheckBox) fragment.binding.saveJpegCheckBox;
        // Unchecking JPEG while RAW is checked is accepted; clearing RAW too then turns JPEG back
        // on, so one format stays selected.
        raw.setChecked(true);
        jpeg.setChecked(false);
        // Idling the main looper runs the posted observer work before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(jpeg.isChecked());
        raw.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(jpeg.isChecked());
        assertTrue(app.getSharedPreferences("camera_prefs", 0).getBoolean("ui_save_jpeg", false));
        assertFalse(app.getSharedPreferences("camera_prefs", 0).getBoolean("ui_save_raw", true));
    }

    @Test
    public void d_paidSaveWritesPhotoOfMergedFrames() throws Exception {
        open();
        // Response code 0 and purchase state 0 report the photo_from_video_renderer product as
        // bought; the signature is empty.
        BillingConnector.INSTANCE.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(
                new Purchase("{\"productId\":\"photo_from_video_renderer\",\"purchaseState\":0,\"acknowledged\":true}", "")));
        // Idling delivers the unlock to the screen before the save button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View save = fragment.requireView().findViewById(R.id.saveBtn);
        assertTrue(save.isEnabled());
        assertEquals(View.GONE, fragment.binding.purchaseControls.getVisibility());
        fragment.viewModel.burstCount.setValue(1);
        // the gallery (MediaStore) takes the photo; AppUtilsTest's provider keeps its bytes in cache/7
        Robolectric.setupContentProvider(AppUtilsTest.FakeProvider.class, "media");
        save.performClick();
        File dir = OutputFiles.getOutputDirectory(app);
        File jpeg = new File(app.getCacheDir(), "7");
        // Done once the JPEG bytes exist and the output directory holds no files.
        await(() -> jpeg.exists() && dir.list().length == 0);
        Bitmap photo = BitmapFactory.decodeFile(jpeg.getPath());
        NativeContainer container = fragment.viewModel.getContainer();
        // The reference is merged and rendered from the same container with the view model's
        // current settings.
        Bitmap expected = NativeProcessor.renderMerged(NativeProcessor.mergeFrames(container, 3, 4), 64, 48,
                fragment.viewModel.getPostProcessSettings());
        assertEquals(64, photo.getWidth());
        long diff = 0;
        // Sums the absolute difference of each pixel's lowest byte, the blue channel of the ARGB
        // value, over all 64 × 48 = 3072 pixels.
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                diff += Math.abs((photo.getPixel(x, y) & 0xff) - (expected.getPixel(x, y) & 0xff));
            }
        }
        // The mean difference (integer division by 3072) must stay below 12 of 255, which leaves
        // room for JPEG loss.
        assertTrue("mean difference " + diff / 3072, diff / 3072 < 12);
    }
}
