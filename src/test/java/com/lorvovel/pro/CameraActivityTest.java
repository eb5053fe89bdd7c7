/*
 * Robolectric tests of the camera screen that run against a camera working on its own thread: each
 * test builds and resumes a fresh activity, and the camera is closed after each test. Results
 * arrive from that thread, so run() sleeps in real time and then drains the main looper; elapsed
 * times and frame counts therefore rest on wall-clock timing. recording() reads back the single
 * file in files/videos as a NativeContainer, so the metadata on screen can be compared with what
 * was written. Some tests first write to "camera_prefs" to set a memory limit, output folders or
 * split writes, and then click record or capture.
 */
package com.lorvovel.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;
import com.lorvovel.pro.ui.ManageVideosFragment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.preview.ui.SettingsFragment;
import app.preview.ui.VideoViewHolder;
import camera.VideoRecordingType;
import testutil.FolderDocumentsProvider;
import testutil.Ui;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void closeCamera() {
        // Closes the camera opened by the activity in start(), so a test's camera does not stay
        // open into the next test.
        activity.camera.close();
    }

    // Lets the camera thread run for ms, then runs what it posted to the UI thread.
    private void run(long ms) throws InterruptedException {
        // The camera thread is not driven by the Robolectric looper, so real time must pass;
        // idle() then runs only the tasks already due on the main thread.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private NativeContainer recording() throws Exception {
        // listFiles returns null when the folder does not exist, so the test then fails with an
        // exception rather than an assertion.
        File[] files = new File(activity.getFilesDir(), "videos").listFiles();
        // Exactly one recording is expected; with zero or several files the test fails before
        // reading.
        assertEquals(1, files.length);
        return new NativeContainer(activity, "video", Collections.singletonList(Uri.fromFile(files[0])));
    }

    @Test
    public void showsPreviewAndControls() throws Exception {
        run(300);
        assertTrue(activity.findViewById(R.id.recordBtn).isEnabled());
        assertEquals("Record", text(R.id.recordBtn));
        assertTrue(activity.findViewById(R.id.settingsBtn).isShown());
        assertTrue(activity.findViewById(R.id.manageVideosBtn).isShown());
        assertNotNull(activity.views.previewImage.getDrawable());
    }

    @Test
    public void recordingWritesContainerAndShowsItsStats() throws Exception {
        activity.findViewById(R.id.recordBtn).performClick();
        assertEquals("Stop", text(R.id.recordBtn));
        run(2200);
        // After 2.2 s the elapsed label must read one or two seconds, which allows for the delay
        // before recording starts.
        assertTrue(text(R.id.elapsedTimeText).matches("00:00:0[12]"));
        activity.findViewById(R.id.recordBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Record", text(R.id.recordBtn));

        NativeContainer container = recording();
        NativeRawContainerMetadata m = container.getMetadata();
        assertFalse(container.corrupted);
        assertTrue(m.numFrames > 20);
        File file = new File(activity.getFilesDir(), "videos").listFiles()[0];
        // The size label rounds bytes to megabytes: for example, 5,767,168 bytes is 5.5 MB, which
        // rounds to "Size: 6 MB".
        assertEquals("Size: " + Math.round(file.length() / 1048576f) + " MB", text(R.id.sizeText));
        assertEquals("Dropped frames: " + m.droppedFrames, text(R.id.framesText));
        // Once recording has stopped, memory use must read 0%.
        assertEquals("Memory: 0%", text(R.id.memoryUseText));
        assertTrue(text(R.id.deviceStorageText).matches("Storage: \\d+%"));
        List<NativeCameraBuffer> b = container.getBuffers();
        // Frame intervals divided by the nanosecond span between the first and last buffer: 31
        // buffers spanning 1e9 ns give 30 fps.
        float fps = (b.size() - 1) / ((b.get(b.size() - 1).timestamp - b.get(0).timestamp) / 1e9f);
        float shown = Float.parseFloat(text(R.id.outputFpsText).replace("Output fps: ", ""));
        // A 20% tolerance: for an estimate of 30 fps, a shown rate from 24 to 36 passes.
        assertEquals(fps, shown, fps * 0.2f);
    }

    @Test
    public void quickRecordingsAreTwoVideos() throws Exception {
        // Each recording lasts only about 50 ms, and the second starts right after the first
        // stops; each must still produce its own file.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.recordBtn).performClick();
            run(50);
            activity.findViewById(R.id.recordBtn).performClick();
        }
        assertEquals(2, new File(activity.getFilesDir(), "videos").list().length);
    }

    @Test
    public void splitWritesPutThePartsInBothFoldersAndListOneVideo() throws Exception {
        File first = new File(activity.getCacheDir(), "first"), second = new File(activity.getCacheDir(), "second");
        // commit() writes the preferences before the record click, so recording starts with split
        // writes on and both tree URIs set.
        activity.getSharedPreferences("camera_prefs", 0).edit().putBoolean("split_raw_video_writes", true)
                .putString("raw_video_temp_output_uri", FolderDocumentsProvider.tree(first).toString())
                .putString("raw_video_temp_output_uri_2", FolderDocumentsProvider.tree(second).toString()).commit();
        activity.findViewById(R.id.recordBtn).performClick();
        run(1500);
        activity.findViewById(R.id.recordBtn).performClick();
        // The first folder holds the base file, and the second holds the base name plus
        // ".1.mcraw", for example "x.mcraw" and "x.1.mcraw".
        String name = first.list()[0].replace(".mcraw", "");
        assertEquals(1, first.list().length);
        assertArrayEquals(new String[]{name + ".1.mcraw"}, second.list());

        activity.findViewById(R.id.manageVideosBtn).performClick();
        Ui.await(() -> Ui.videoRow(activity, 0) != null);
        ManageVideosFragment videos = (ManageVideosFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The two parts appear as a single entry in the videos list.
        assertEquals(1, videos.adapter.getItemCount());
        VideoViewHolder row = Ui.videoRow(activity, 0);
        // The row's frame text begins with the camera's captured-frame count followed by a space.
        assertTrue(row.numFramesText.getText().toString().startsWith(activity.camera.getVideoRecordingStats().capturedFrames + " "));
    }

    @Test
    public void memoryUseSettingBoundsTheCapturedFrames() throws Exception {
        // A 1 MB limit; the test relies on the pause and resume for the activity to pick up the
        // new value.
        activity.getSharedPreferences("camera_prefs", 0).edit().putInt("memory_use_megabytes", 1).commit();
        controller.pause().resume();
        run(1000);
        activity.findViewById(R.id.captureBtn).performClick();
        // 1 MB holds 6 frames of 320x240 16-bit samples.
        assertEquals(6, new NativeContainer(activity, "_in_memory", null).getMetadata().numFrames);
    }

    @Test
    public void timelapseCountsDownAndEndsItself() throws Exception {
        // The mode switcher text "1" makes the recording a timelapse, and the test expects it to
        // stop by itself within 1.3 s.
        activity.views.modeSwitcher.setText("1");
        activity.findViewById(R.id.recordBtn).performClick();
        run(1300);
        assertEquals("Record", text(R.id.recordBtn));
        NativeRawContainerMetadata m = recording().getMetadata();
        assertEquals(VideoRecordingType.TIMELAPSE, m.getVideoRecordingType());
        // For a timelapse, the frames label shows captured frames instead of dropped frames.
        assertEquals(String.format(Locale.US, "Captured frames: %d", m.numFrames), text(R.id.framesText));
    }

    @Test
    public void cameraCallbacksChangeTheScreen() throws Exception {
        // 6: the device turns, the controls turn with it.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        run(300);
        // A display rotation of 90 degrees turns the settings button by 90 degrees.
        assertEquals(90f, activity.findViewById(R.id.settingsBtn).getRotation(), 0);
        // 8: captured frames open the photo renderer on the in-memory container.
        activity.findViewById(R.id.captureBtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoRenderActivity.class.getName(), intent.getComponent().getClassName());
        // The photo renderer is told, through the "mode" extra, to read the in-memory container.
        assertEquals("IN_MEMORY", intent.getStringExtra("mode"));
        assertTrue(new NativeContainer(activity, "_in_memory", null).getMetadata().numFrames > 0);
        // 7: a closed camera cannot record.
        controller.pause();
        // Pausing closes the camera, so the record button must become disabled.
        assertFalse(activity.findViewById(R.id.recordBtn).isEnabled());
    }

    @Test
    public void buttonsOpenSettingsAndVideos() {
        View container = activity.findViewById(R.id.fragmentContainer);
        // The fragment container stays hidden until a fragment is shown, and back hides it again.
        assertEquals(View.GONE, container.getVisibility());
        activity.findViewById(R.id.settingsBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SettingsFragment);
        assertEquals(View.VISIBLE, container.getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        activity.findViewById(R.id.manageVideosBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ManageVideosFragment);
    }

    @Test
    public void unusableOutputFolderDoesNotRecord() {
        // An output folder URI that resolves nowhere.
        activity.getSharedPreferences("camera_prefs", 0).edit().putString("raw_video_temp_output_uri", "content://nowhere/tree/x").apply();
        activity.findViewById(R.id.recordBtn).performClick();
        // Recording fails with a "Camera error" toast, the camera is not recording, and the button
        // still reads "Record".
        assertEquals("Camera error", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.camera.isRecording());
        assertEquals("Record", text(R.id.recordBtn));
    }
}
