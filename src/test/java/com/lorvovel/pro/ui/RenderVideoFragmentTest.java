/*
 * Drives the render screen under Robolectric on a generated 24-frame clip. open reaches
 * RenderVideoActivity either through the camera screen's video list or with a direct intent, and
 * waits for the first preview bitmap. Each test then acts on views, view-model values and the
 * fragment's frame processor, covering scrubbing, playback, the locked-state fade and purchase
 * button, export to a folder, codec and transfer-function options, and tone presets. pixels and
 * mean read the preview bitmap back so that image changes can be measured. exported polls the
 * output folder and the WorkManager jobs tagged with the worker class until an export has
 * finished.
 */
package com.lorvovel.pro.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.await;
import static testutil.Ui.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.work.WorkManager;

import com.lorvovel.pro.CameraActivity;
import com.lorvovel.pro.Feature;
import com.lorvovel.pro.PurchaseActivity;
import com.lorvovel.pro.R;
import com.lorvovel.pro.RenderVideoActivity;
import com.lorvovel.pro.worker.VideoProcessWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import app.preview.ui.VideoFrameProcessor;
import render.RenderPreset;
import testutil.Containers;
import testutil.Ui;

@RunWith(RobolectricTestRunner.class)
public class RenderVideoFragmentTest {
    /**
     * Frame count of every generated clip; the frame indices asserted below derive from it, e.g.
     * 75% of 24 is frame 18.
     */
    static final int FRAMES = 24;
    final Context ctx = RuntimeEnvironment.getApplication();
    RenderVideoActivity activity;
    RenderVideoFragment fragment;

    // Camera screen -> Manage videos -> the row's export-to-video (or play) button -> render screen;
    // viaList false starts the render screen with the intent that button sends.
    void open(boolean play, boolean viaList) throws Exception {
        // WorkManager is started first because the export tests wait on the jobs it runs.
        Ui.startWorkManager(ctx);
        // Writes a 64x48 clip of FRAMES frames into the app's videos folder; its file URI goes
        // into the direct intent.
        File clip = Containers.make(new File(ctx.getFilesDir(), "videos"), "clip", FRAMES, 64, 48);
        Intent intent = new Intent(ctx, RenderVideoActivity.class).putExtra("videoName", "clip")
                .putExtra("videoUris", Uri.fromFile(clip).toString()).putExtra("play", play);
        if (viaList) {
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
            camera.findViewById(R.id.manageVideosBtn).performClick();
            // The list fills asynchronously, so the first row is awaited before its button is
            // clicked.
            await(() -> Ui.videoRow(camera, 0) != null);
            (play ? Ui.videoRow(camera, 0).playButton : Ui.videoRow(camera, 0).exportToVideoButton).performClick();
            // The intent that the row button sent replaces the hand-built one, so this path opens
            // the screen with the list's own extras.
            intent = shadowOf(camera).getNextStartedActivity();
        }
        activity = Robolectric.buildActivity(RenderVideoActivity.class, intent).setup().get();
        fragment = (RenderVideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Returns only after the first preview frame is shown, so every test starts from a drawn
        // preview.
        await(() -> fragment.previewImage.getDrawable() != null);
    }

    /**
     * Copies the preview bitmap's ARGB pixels row by row; two arrays compare equal only when the
     * shown image is unchanged.
     */
    int[] pixels() {
        Bitmap b = ((BitmapDrawable) fragment.previewImage.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    /**
     * Average of R+G+B per pixel, from 0 for black to 765 for white; an empty array gives 0.
     */
    static double mean(int[] px) {
        return Arrays.stream(px).map(p -> (p >> 16 & 255) + (p >> 8 & 255) + (p & 255)).average().orElse(0);
    }

    @Test
    public void previewFollowsScrubbingAndSettings() throws Exception {
        open(false, true);
        // no render of the opening waits, else the scrub's (not forced) would be dropped
        await(() -> fragment.frameProcessor.executor.getQueue().isEmpty());
        int[] first = pixels();
        // setProgress alone reports fromUser false, so the listener is also called as a user drag
        // would call it; 75% of 24 frames selects index 18.
        fragment.progressBar.setProgress(75);
        shadowOf(fragment.progressBar).getOnSeekBarChangeListener().onProgressChanged(fragment.progressBar, 75, true);
        assertEquals(18, fragment.frameProcessor.lastFrameIndex.get());
        // The frame renders off the main thread, so the new image is awaited rather than asserted
        // at once.
        await(() -> !Arrays.equals(first, pixels()));

        // A drag 90% -> 70% -> 50% while a render runs (held by the latch), then the finger lets go there.
        CountDownLatch rendering = new CountDownLatch(1);
        // Handle to the render executor, used to keep it busy while the drag happens.
        ThreadPoolExecutor renders = fragment.frameProcessor.executor;
        // This task parks a render thread on the latch until countDown, so the drag's requests
        // arrive while a render is in progress.
        renders.execute(() -> {
            try {
                rendering.await();
            } catch (InterruptedException e) {
            }
        });
        // Waits until the blocking task has left the queue, i.e. a thread is running it, before
        // the drag starts.
        await(() -> renders.getQueue().isEmpty());
        SeekBar.OnSeekBarChangeListener seek = shadowOf(fragment.progressBar).getOnSeekBarChangeListener();
        for (int progress : new int[] {90, 70, 50}) {
            fragment.progressBar.setProgress(progress);
            seek.onProgressChanged(fragment.progressBar, progress, true);
        }
        // Lifting the finger asks for the frame at the last position, 50%.
        seek.onStopTrackingTouch(fragment.progressBar);
        rendering.countDown();
        // Waits for an empty task queued after the drag's requests, then idles the main looper so
        // that the rendered frame is delivered.
        renders.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the release position counts: 50% of 24 is frame 12, and the bar still reads 50.
        assertEquals(12, fragment.frameProcessor.lastFrameIndex.get());
        assertEquals(50, fragment.progressBar.getProgress());

        // Exposure +3 EV: label at once, brighter preview when the slider is released.
        double before = mean(pixels());
        // Moving the exposure slider updates the view model and label at once; 28 is 12 steps over
        // the neutral 16 that the log case below restores, and the label is expected to show 3.
        fragment.binding.exposureSeekBar.setProgress(28);
        assertEquals(28, (int) fragment.viewModel.exposure.getValue());
        assertTrue(text(fragment.binding.exposureText), text(fragment.binding.exposureText).contains("3"));
        // The new exposure is rendered on the slider's ACTION_UP touch, so the lift is sent
        // straight to its touch listener.
        shadowOf(fragment.binding.exposureSeekBar).getOnTouchListener().onTouch(fragment.binding.exposureSeekBar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The mean brightness must rise by more than 30% over the value measured before.
        await(() -> mean(pixels()) > before * 1.3);

        // Leaving the screen closes the processor with its loading thread; a finish reported
        // after that leaves it closed, so a frame request is ignored.
        VideoFrameProcessor processor = fragment.frameProcessor;
        processor.close();
        // close shuts down the export manager's executor, which loads the frames.
        assertTrue(processor.exportManager.executor.isShutdown());
        // Neither call may throw after close; an exception from either fails the test.
        processor.onFinished();
        processor.submitFrame(0, true);
    }

    @Test
    public void playsAtRecordedRateReplaysAndStepsBackWithDpadLeft() throws Exception {
        open(true, true);
        // With play true, playback starts on its own; a progress of 100 means it reached the end.
        await(() -> fragment.progressBar.getProgress() == 100);

        // Replay plays every frame again at the recorded 30 fps.
        long start = SystemClock.uptimeMillis();
        // Replay resets the shown frame to index 0 at once, before playback runs again.
        activity.findViewById(R.id.replayBtn).performClick();
        assertEquals(0, fragment.frameProcessor.lastFrameIndex.get());
        await(() -> fragment.frameProcessor.lastFrameIndex.get() == FRAMES);
        long ms = SystemClock.uptimeMillis() - start;
        // Playing 24 frames at 30 fps spans 23 frame intervals, 23*1000/30 = 766 ms in integer
        // math, which is the lower bound on the elapsed time.
        assertTrue("played in " + ms + " ms", ms >= (FRAMES - 1) * 1000 / 30);

        // The last frame is showing; D-pad left steps back to the one before it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        // After playback the index reads FRAMES (24), and one step left yields 22, FRAMES-2.
        assertEquals(FRAMES - 2, fragment.frameProcessor.lastFrameIndex.get());
        // D-pad right is not consumed here, so onKeyDown returns false.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
    }

    @Test
    public void lockedScreenFadesShowsPriceAndOpensPurchase() throws Exception {
        open(true, false);
        // The locked screen shows its purchase panel from the start.
        assertEquals(View.VISIBLE, fragment.binding.purchaseLayout.getVisibility());
        // Waits for playback to reach the end, by which time the fade has finished.
        await(() -> fragment.frameProcessor.lastFrameIndex.get() == FRAMES);
        // Fully faded 15 frames after playback started.
        assertEquals(11, fragment.previewImage.getImageAlpha());

        // The store reports a price through the app's billing listener.
        fragment.onBillingProductsUpdated(Collections.singletonMap(Feature.VIDEO_RENDERER, "1,99 €"));
        // The label change is awaited because it may be posted rather than applied within the
        // call.
        await(() -> text(fragment.binding.purchaseBtn).contains("1,99 €"));
        fragment.binding.purchaseBtn.performClick();
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // The purchase intent carries the feature's product id as an extra.
        assertEquals("video_renderer", purchase.getStringExtra("product_id"));
    }

    @Test
    public void exportWritesWatermarkedFramesAtChosenResolution() throws Exception {
        File out = new File(ctx.getCacheDir(), "out");
        out.mkdirs();
        // Saving an existing cache folder as the output URI lets the export start without the
        // folder picker, unlike exportWithoutUsableFolderAsksForOne.
        ctx.getSharedPreferences("camera_prefs", 0).edit().putString("raw_video_output_uri", Uri.fromFile(out).toString()).commit();
        open(false, false);
        fragment.binding.resolution720pRadio.performClick();   // 720p
        assertEquals(View.VISIBLE, fragment.binding.exportResolutionWarning.getVisibility());   // larger than the recording
        fragment.binding.exportBtn.performClick();   // export
        // The screen closes as soon as the export is handed off; the frames are then written by
        // background work.
        assertTrue(activity.isFinishing());
        await(() -> exported(out));
        File[] frames = new File(out, "clip_video").listFiles();
        // listFiles gives no order, so the names are sorted to put frame 0 first and frame 23
        // last.
        Arrays.sort(frames);
        Bitmap first = decode(frames[0]), last = decode(frames[FRAMES - 1]);
        // 720p yields 1280x720 even though the recording is only 64x48.
        assertEquals(1280, first.getWidth());
        assertEquals(720, first.getHeight());
        // Rendered from the frames (the scene moves), with the locked-state watermark band at 80-95% of the height.
        assertFalse(Arrays.equals(row(first, 360), row(last, 360)));
        // Row 650 is about 90% of 720, inside the band (576 to 684), and row 500 is about 69%,
        // above it; the band row must be under 70% as bright.
        assertTrue(mean(row(first, 650)) < 0.7 * mean(row(first, 500)));
    }

    /**
     * Decodes an exported frame file from its raw bytes.
     */
    static Bitmap decode(File f) throws Exception {
        return BitmapFactory.decodeByteArray(Files.readAllBytes(f.toPath()), 0, (int) f.length());
    }

    /**
     * Copies pixel row y of the bitmap, one full width long.
     */
    static int[] row(Bitmap b, int y) {
        int[] px = new int[b.getWidth()];
        b.getPixels(px, 0, b.getWidth(), 0, y, b.getWidth(), 1);
        return px;
    }

    // Every export job finished and the folder holds one image per frame.
    boolean exported(File out) {
        File[] frames = new File(out, "clip_video").listFiles();
        try {
            // A null listing means the folder doesn't exist yet; the frame count must be complete
            // and every worker job finished.
            return frames != null && frames.length == FRAMES && WorkManager.getInstance(ctx)
                    .getWorkInfosByTag(VideoProcessWorker.class.getName()).get().stream().allMatch(i -> i.getState().isFinished());
        } catch (Exception e) {
            // A failed WorkManager query fails the test instead of counting as not yet done.
            throw new AssertionError(e);
        }
    }

    @Test
    public void exportWithoutUsableFolderAsksForOne() throws Exception {
        // No output URI is saved here, so the export has no folder to write to.
        open(false, false);
        fragment.binding.exportBtn.performClick();
        // The chosen options are kept on the fragment until the picker returns, with the watermark
        // on, as in the locked-state export above.
        assertNotNull(fragment.pendingExportOptions);
        assertTrue(fragment.pendingExportOptions.embedWatermark);
        // Unlike a direct export, the screen stays open while the folder is being picked.
        assertFalse(activity.isFinishing());
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The folder picked is remembered and the export starts into it.
        File out = new File(ctx.getCacheDir(), "picked");
        out.mkdirs();
        // Returning a file URI as the picked tree resumes the held export.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        assertTrue(activity.isFinishing());
        assertEquals(Uri.fromFile(out).toString(), ctx.getSharedPreferences("camera_prefs", 0).getString("raw_video_output_uri", null));
        await(() -> exported(out));
    }

    @Test
    public void codecChoiceShowsItsOptionsAndTransferFunctionGatesToneSliders() throws Exception {
        open(false, false);
        // The codec buttons are found by label prefix among the radio group's children.
        RadioButton prores = null, cineform = null;
        for (int i = 0; i < fragment.binding.videoCodecs.getChildCount(); i++) {
            RadioButton b = (RadioButton) fragment.binding.videoCodecs.getChildAt(i);
            if (b.getText().toString().startsWith("PRORES")) prores = b;
            if (b.getText().toString().startsWith("CINEFORM")) cineform = b;
        }
        prores.performClick();
        assertEquals(View.VISIBLE, fragment.binding.proResSettings.getVisibility());
        assertEquals(View.GONE, fragment.binding.cineFormSettings.getVisibility());
        cineform.performClick();
        assertEquals(View.GONE, fragment.binding.proResSettings.getVisibility());
        assertEquals(View.VISIBLE, fragment.binding.cineFormSettings.getVisibility());

        // Moves exposure off neutral so that the reset done by log can be seen.
        fragment.binding.exposureSeekBar.setProgress(30);
        fragment.binding.transferLogRadio.performClick();   // log: tone sliders off and neutral
        assertFalse(fragment.binding.exposureSeekBar.isEnabled());
        // Log resets exposure to the neutral 16 and selects transfer function 2.
        assertEquals(16, (int) fragment.viewModel.exposure.getValue());
        assertTrue(fragment.viewModel.transferLog.getValue());
        assertEquals(2, fragment.viewModel.getTransferFunction());
        fragment.binding.transferHlgRadio.performClick();   // HLG
        // HLG enables the tone sliders again.
        assertTrue(fragment.binding.exposureSeekBar.isEnabled());
    }

    @Test
    public void presetButtonSetsToneValuesAndLabels() throws Exception {
        open(false, false);
        // Preset buttons carry their RenderPreset value as the view tag.
        View vivid = fragment.requireView().findViewWithTag(RenderPreset.VIVID);
        vivid.performClick();
        // Clicking copies the preset's contrast and saturation into the view model.
        assertEquals(RenderPreset.VIVID.contrast, (int) fragment.viewModel.contrast.getValue());
        assertEquals(RenderPreset.VIVID.saturation, (int) fragment.viewModel.saturation.getValue());
        // Data binding applies changes later; executing it now pushes the new values into the seek
        // bar and labels.
        fragment.binding.executePendingBindings();
        assertEquals(RenderPreset.VIVID.contrast, fragment.binding.contrastSeekBar.getProgress());
        assertEquals("40%", text(fragment.binding.contrastText));
        assertEquals("20", text(fragment.binding.saturationText));
        // White balance starts as recorded (4000 K, tint 10).
        assertEquals("4000k", text(fragment.binding.temperatureText));
        // Tint is checked in the view model's own units, 160.
        assertEquals(160, (int) fragment.viewModel.tint.getValue());
    }
}
