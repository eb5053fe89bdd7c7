/*
 * Robolectric tests that reach the settings screen the way a user does, by building the camera
 * activity and clicking its settings button, then act on the fragment's binding and check the
 * labels, the visibility of the split-writes layout, and the values stored in the "camera_prefs"
 * preference file. Before each test, the shadowed ActivityManager reports 4 GB of total memory, so
 * the memory slider's maximum is fixed. open() must run before any other step, because it sets
 * controller, fragment and b, and pick() uses controller to answer the folder picker.
 */
package app.preview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.lorvovel.pro.AboutActivity;
import com.lorvovel.pro.CameraActivity;
import com.lorvovel.pro.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.ui.binding.SettingsBinding;
import app.ui.binding.StorageSettingsBinding;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Tree URIs that the simulated folder picker hands back; the tests compare only their string
     * form, so no folder behind them is needed.
     */
    private static final Uri FIRST = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AVideos");
    private static final Uri SECOND = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ASpare");
    /**
     * Set by open() and replaced on each call, so after a reopen these point at the new activity's
     * fragment and binding.
     */
    private ActivityController<CameraActivity> controller;
    private SettingsFragment fragment;
    private SettingsBinding b;

    /**
     * The preference file named "camera_prefs", in private mode, where these tests expect the
     * settings to be saved.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("camera_prefs", Context.MODE_PRIVATE);
    }

    @Before
    public void deviceWith4GB() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 4096 << 20 is 4096 * 1048576 bytes, that is 4 GB; showsDefaultsAndDeviceMaximum expects
        // a memory slider maximum of 2560 for this total.
        info.totalMem = 4096L << 20;
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    // The way a user gets there: the camera screen's settings button
    private void open() {
        // setup() drives the activity through create, start and resume, so the settings button is
        // attached and clickable.
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        controller.get().findViewById(R.id.settingsBtn).performClick();
        // The fragment transaction started by the click is posted to the main looper, so the
        // looper must run before the fragment can be found in the container.
        idle();
        fragment = (SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        b = fragment.binding;
    }

    private static void idle() {
        // Advances the paused main looper's clock by 100 ms and runs every task due in that
        // window, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void showsDefaultsAndDeviceMaximum() {
        open();
        assertEquals(2560, b.memorySeekBar.getMax());
        // The memory labels read the slider progress plus 512: progress 512 on the raw video
        // slider shows "1024 MB", and the memory label shows "512 MB" here.
        assertEquals("512 MB", b.memoryUseText.getText().toString());
        assertEquals(512, b.rawVideoMemorySeekBar.getProgress());
        assertEquals("1024 MB", b.rawVideoMemoryUseText.getText().toString());
        assertEquals(95, b.jpegQualitySeekBar.getProgress());
        assertEquals("95%", b.jpegQualityText.getText().toString());
        // This check box is reached through a cast, so the binding must be a
        // StorageSettingsBinding.
        assertTrue(((StorageSettingsBinding) b).rawVideoToDngCheckBox.isChecked());
        assertFalse(b.splitRawVideoWritesCheckBox.isChecked());
        // The split-writes layout stays hidden while split writes are unchecked.
        assertEquals(View.GONE, b.splitWritesLayout.getVisibility());
    }

    @Test
    public void changesAreShownSavedAndReopened() {
        open();
        // Traced through the +512 offset: progress 1000 shows "1512 MB", and raw video progress 0
        // shows "512 MB".
        b.memorySeekBar.setProgress(1000);
        b.rawVideoMemorySeekBar.setProgress(0);
        b.jpegQualitySeekBar.setProgress(70);
        // Checking split writes shows the split-writes layout, as checked below.
        b.splitRawVideoWritesCheckBox.performClick();
        idle();
        assertEquals("1512 MB", b.memoryUseText.getText().toString());
        assertEquals("512 MB", b.rawVideoMemoryUseText.getText().toString());
        assertEquals("70%", b.jpegQualityText.getText().toString());
        assertEquals(View.VISIBLE, b.splitWritesLayout.getVisibility());
        // A check box saves at once, everything else on pause
        ((StorageSettingsBinding) b).rawVideoToDngCheckBox.performClick();
        idle();
        assertFalse(prefs().getBoolean("raw_video_to_dng", true));
        // The stored memory value is the shown megabytes (1512), not the slider progress (1000).
        assertEquals(1512, prefs().getInt("memory_use_megabytes", 0));
        // Tearing down runs onPause, after which the remaining values are stored; raw video
        // progress 0 is stored as 512 megabytes.
        controller.pause().stop().destroy();
        assertEquals(512, prefs().getInt("raw_video_memory_use_megabytes", 0));
        assertEquals(70, prefs().getInt("jpeg_quality", 0));
        assertTrue(prefs().getBoolean("split_raw_video_writes", false));

        // A new activity reads the values back from preferences: 1512 stored megabytes return as
        // progress 1000.
        open();
        assertEquals(1000, b.memorySeekBar.getProgress());
        assertEquals("1512 MB", b.memoryUseText.getText().toString());
        assertEquals("70%", b.jpegQualityText.getText().toString());
        assertFalse(((StorageSettingsBinding) b).rawVideoToDngCheckBox.isChecked());
        assertTrue(b.splitRawVideoWritesCheckBox.isChecked());
        assertEquals(View.VISIBLE, b.splitWritesLayout.getVisibility());
    }

    /**
     * The click must start an ACTION_OPEN_DOCUMENT_TREE request for a result; a null result
     * answers it with RESULT_CANCELED and no data, and anything else answers it with RESULT_OK and
     * the URI as the data.
     */
    private void pick(View button, Uri result) {
        button.performClick();
        ShadowActivity activity = shadowOf(controller.get());
        // Taking the next started-for-result intent removes it from the shadow's queue, so each
        // pick answers only its own request.
        Intent request = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.getAction());
        activity.receiveResult(request, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result == null ? null : new Intent().setData(result));
        idle();
    }

    @Test
    public void picksAndClearsBothOutputs() {
        open();
        pick(b.selectOutputButton, FIRST);
        b.splitRawVideoWritesCheckBox.performClick();
        pick(b.selectSecondOutputButton, SECOND);
        pick(b.selectSecondOutputButton, null);   // cancelled: nothing changes
        assertEquals(FIRST.toString(), b.outputUriText.getText().toString());
        assertEquals(SECOND.toString(), b.secondOutputUriText.getText().toString());
        // Pausing writes the picked URIs; resuming brings the screen back for the clearing steps.
        controller.pause();
        assertEquals(FIRST.toString(), prefs().getString("raw_video_temp_output_uri", null));
        assertEquals(SECOND.toString(), prefs().getString("raw_video_temp_output_uri_2", null));
        controller.resume();

        // Clearing the second output leaves the first output untouched.
        b.clearSecondOutputButton.performClick();
        idle();
        assertEquals("", b.secondOutputUriText.getText().toString());
        assertEquals(FIRST.toString(), b.outputUriText.getText().toString());
        pick(b.selectSecondOutputButton, SECOND);
        // Clearing the first output also empties the second, unchecks split writes and hides the
        // layout.
        b.clearOutputButton.performClick();
        idle();
        assertEquals("", b.outputUriText.getText().toString());
        assertEquals("", b.secondOutputUriText.getText().toString());
        assertFalse(b.splitRawVideoWritesCheckBox.isChecked());
        assertEquals(View.GONE, b.splitWritesLayout.getVisibility());
        controller.pause();
        // After the pause both URI keys are removed rather than left empty, and split writes is
        // stored as false.
        assertNull(prefs().getString("raw_video_temp_output_uri", null));
        assertNull(prefs().getString("raw_video_temp_output_uri_2", null));
        assertFalse(prefs().getBoolean("split_raw_video_writes", true));
    }

    @Test
    public void aboutOpensAboutActivity() {
        open();
        b.aboutButton.performClick();
        // The About button starts AboutActivity with a plain startActivity, not for a result.
        assertEquals(AboutActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
