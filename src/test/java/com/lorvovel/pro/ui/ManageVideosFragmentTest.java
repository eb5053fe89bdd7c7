/*
 * Robolectric tests of the video list on a tall screen, 400 by 1600 dp, so more rows are laid out
 * at once. Before each test, four containers are written to files/videos with spaced modification
 * times, WorkManager is started, the screen is opened with the camera activity's button, and the
 * setup waits until the first two rows show thumbnails. Rows follow newest-first order: newer is
 * row 0, older row 1, split row 2 and broken row 3. Tests click row and screen buttons, answer
 * folder pickers through the shadow activity, and wait with await for files, row states or started
 * intents.
 */
package com.lorvovel.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.await;
import static testutil.Ui.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.lorvovel.pro.CameraActivity;
import com.lorvovel.pro.PhotoRenderActivity;
import com.lorvovel.pro.R;
import com.lorvovel.pro.RenderVideoActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.preview.ui.RenderJob;
import app.preview.ui.VideoEntry;
import app.preview.ui.VideoViewHolder;
import testutil.Containers;
import testutil.FolderDocumentsProvider;
import testutil.Ui;

// Recordings in files/videos; the screen is opened with the camera screen's manage-videos button.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ManageVideosFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can check whether a file still exists after a delete or move.
     */
    private File older, newer;
    private CameraActivity activity;
    private ManageVideosFragment fragment;

    @Before
    public void openWithRecordings() throws Exception {
        File videos = new File(app.getFilesDir(), "videos");
        older = Containers.make(videos, "older", 8, 64, 48);
        newer = Containers.make(videos, "newer", 12, 96, 64);
        // Modification times in milliseconds fix the list order: 1.7e12 > 1.6e12 > 1.5e12 > 1.4e12
        // gives newer, older, split, broken.
        older.setLastModified(1_600_000_000_000L);
        newer.setLastModified(1_700_000_000_000L);
        // Older still: a recording that lost its middle part, and an unfinished one.
        Containers.make(videos, "split", 9, 64, 48, 3, true).setLastModified(1_500_000_000_000L);
        // With its ".1.mcraw" part deleted, this row is expected to show the parts-missing status
        // and a disabled export.
        assertTrue(new File(videos, "split.1.mcraw").delete());
        // This container is expected to show the corrupted-video warning, while delete stays
        // enabled.
        Containers.make(videos, "broken", 4, 64, 48, 1, false).setLastModified(1_400_000_000_000L);
        Ui.startWorkManager(app);
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.findViewById(R.id.manageVideosBtn).performClick();
        // Waiting for thumbnails in the first two rows means the tests start with both rows fully
        // loaded.
        await(() -> row(0) != null && row(1) != null && row(0).previewList.getChildCount() > 0 && row(1).previewList.getChildCount() > 0);
        fragment = (ManageVideosFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private VideoViewHolder row(int i) {
        return Ui.videoRow(activity, i);
    }

    @Test
    public void listsRecordingsNewestFirstWithMetadataAndThumbnails() throws Exception {
        // The incomplete and broken recordings still get rows, which makes four.
        assertEquals(4, fragment.adapter.getItemCount());
        assertEquals("12 (1)", text(row(0).numFramesText));
        assertEquals("96x64", text(row(0).resolutionText));
        assertEquals("30", text(row(0).frameRateText));
        assertEquals("8 (1)", text(row(1).numFramesText));
        assertEquals("64x48", text(row(1).resolutionText));
        // The 8-frame recording shows four thumbnails.
        assertEquals(4, row(1).previewList.getChildCount());
        assertEquals(View.GONE, fragment.loadingView.getVisibility());
        assertEquals(View.GONE, row(0).statusText.getVisibility());
        assertTrue(row(0).exportToDngButton.isEnabled());
        // Statuses for the lower rows arrive later, so the test waits for them before reading.
        await(() -> row(3) != null && row(3).statusText.getVisibility() == View.VISIBLE && row(2).statusText.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.video_parts_missing), text(row(2).statusText));
        assertFalse(row(2).exportToDngButton.isEnabled());
        assertEquals(app.getString(R.string.corrupted_video_warning), text(row(3).statusText));
        assertTrue(row(3).deleteButton.isEnabled());
        // Each row's container is closed once its metadata and thumbnails are read.
        for (VideoEntry entry : fragment.adapter.items) {
            // A container counts as closed once readFrame(0) throws an IOException, so the test
            // polls until each entry throws.
            await(() -> {
                try {
                    entry.container.readFrame(0);
                    return false;
                } catch (IOException closed) {
                    return true;
                }
            });
        }
        // Jobs are equal by name, also as set members.
        assertEquals(1, new HashSet<>(Arrays.asList(new RenderJob("older"), fragment.adapter.items.get(1).item)).size());
    }

    @Test
    public void deleteAsksThenRemovesFilesAndRow() throws Exception {
        // A sidecar .gcsv with the same base name must be deleted together with the recording.
        File gcsv = new File(older.getParentFile(), "older.gcsv");
        assertTrue(gcsv.createNewFile());
        row(1).deleteButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting one of four rows leaves three.
        await(() -> fragment.adapter.getItemCount() == 3);
        assertFalse(older.exists());
        assertFalse(gcsv.exists());
        assertTrue(newer.exists());
    }

    @Test
    public void exportAsksForFolderThenWritesDngFramesWithOptions() throws Exception {
        File out = new File(app.getCacheDir(), "out");
        assertTrue(out.mkdirs());
        View root = fragment.requireView();
        // Pro-only option: the free app shows the pro dialog and leaves the box off.
        CheckBox scale = root.findViewById(R.id.scaleDngCheckbox);
        scale.performClick();
        Dialog pro = ShadowDialog.getLatestDialog();
        assertTrue(pro.isShowing());
        pro.dismiss();
        assertFalse(scale.isChecked());
        ((SeekBar) root.findViewById(R.id.frameCountSeekBar)).setProgress(1);
        assertEquals("4", text(root.findViewById(R.id.frameCountText)));
        ((CheckBox) root.findViewById(R.id.zippedDng)).performClick();
        // The test expects the zipped option off after this click, and the export then yields four
        // separate entries.
        assertFalse(fragment.zippedDng);

        row(0).exportToDngButton.performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        // A file URI stands in as the picked tree here.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));

        String exported = app.getString(R.string.this_video_has_been_exported);
        await(() -> row(0) != null && exported.equals(text(row(0).statusText)));
        String[] frames = new File(out, "newer").list();
        assertNotNull(frames);
        assertEquals(4, frames.length);
        // The picked folder is stored as raw_video_output_uri for later exports.
        assertEquals(Uri.fromFile(out).toString(), app.getSharedPreferences("camera_prefs", 0).getString("raw_video_output_uri", null));
    }

    @Test
    public void exportAllAsksOnceForAFolderThenExportsEveryRecording() throws Exception {
        File out = new File(app.getCacheDir(), "all");
        assertTrue(out.mkdirs());
        fragment.requireView().findViewById(R.id.exportAllBtn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // One picker request for the whole export: a second request in the queue would fail this
        // check.
        assertNull(shadow.getNextStartedActivityForResult());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        // Each recording gets its own folder holding every frame: 12 for newer and 8 for older.
        await(() -> frames(out, "newer") == 12 && frames(out, "older") == 8);
    }

    @Test
    public void recordingInAPickedFolderIsListedAndExportedThere() throws Exception {
        File picked = new File(app.getCacheDir(), "picked");
        String tree = FolderDocumentsProvider.tree(picked).toString();
        Containers.make(picked, "picked", 6, 64, 48).setLastModified(1_800_000_000_000L);
        // Both keys point at the picked tree; going back and reopening the screen reloads the
        // list, with this recording as the newest of five rows.
        app.getSharedPreferences("camera_prefs", 0).edit().putString("raw_video_temp_output_uri", tree).putString("raw_video_output_uri", tree).commit();
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.findViewById(R.id.manageVideosBtn).performClick();
        await(() -> row(4) != null && row(0).previewList.getChildCount() > 0);
        assertEquals("6 (1)", text(row(0).numFramesText));
        row(0).exportToDngButton.performClick();
        // With an output folder already stored, export starts without a picker and writes the six
        // frames into the picked folder.
        await(() -> frames(picked, "picked") == 6);
    }

    private static int frames(File out, String name) {
        String[] files = new File(out, name).list();
        // File.list returns null for a missing folder, which counts as 0 frames.
        return files == null ? 0 : files.length;
    }

    @Test
    public void moveCopiesTheRecordingIntoTheStoredFolder() throws Exception {
        File out = new File(app.getCacheDir(), "moved");
        assertTrue(out.mkdirs());
        app.getSharedPreferences("camera_prefs", 0).edit().putString("raw_video_output_uri", Uri.fromFile(out).toString()).commit();
        row(1).moveVideoButton.performClick();
        // A finished move removes the original and hides the move button, but the row stays, so
        // the count remains 4.
        await(() -> !older.exists() && row(1) != null && row(1).moveVideoButton.getVisibility() == View.GONE);
        assertTrue(new File(out, "older.mcraw").exists());
        assertEquals(4, fragment.adapter.getItemCount());
        // the move leaves no export waiting: Export all needs no picker and exports every recording
        fragment.requireView().findViewById(R.id.exportAllBtn).performClick();
        // No picker is started, because the stored folder is used.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        await(() -> frames(out, "newer") == 12 && frames(out, "older") == 8);
    }

    @Test
    public void openButtonsStartTheRenderScreensForThatVideo() {
        ShadowActivity shadow = shadowOf(activity);
        // The videoUris extra is the string form of the recording's single file URI.
        String uris = Uri.fromFile(newer).toString();
        row(0).exportToVideoButton.performClick();
        Intent video = shadow.getNextStartedActivity();
        assertEquals(RenderVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("newer", video.getStringExtra("videoName"));
        assertEquals(uris, video.getStringExtra("videoUris"));
        // The extra is read with a default of true, so the export-to-video intent must set "play"
        // to false explicitly.
        assertFalse(video.getBooleanExtra("play", true));

        row(0).playButton.performClick();
        Intent play = shadow.getNextStartedActivity();
        assertEquals(RenderVideoActivity.class.getName(), play.getComponent().getClassName());
        // Play opens the same render screen with "play" set to true.
        assertTrue(play.getBooleanExtra("play", false));

        row(0).exportToPhotoButton.performClick();
        Intent photo = shadow.getNextStartedActivity();
        assertEquals(PhotoRenderActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("newer", photo.getStringExtra("videoName"));
        assertEquals(uris, photo.getStringExtra("videoUris"));
    }
}
