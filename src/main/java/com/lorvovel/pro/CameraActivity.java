package com.lorvovel.pro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.lorvovel.pro.camera.NativeCamera;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.ui.ManageVideosFragment;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.CameraEvent;
import app.dispatch.UiTaskRunner;
import app.lorvovel.util.AppUtils;
import app.preview.ui.ContainerMode;
import app.ui.binding.CameraEventHandler;
import app.ui.binding.CameraScreenViews;
import camera.CameraStateHolder;
import camera.VideoRecordingType;

/**
 * The camera screen (launcher): the camera's live preview, record / stop, a timelapse of the length
 * typed in the mode field, capture of the recent frames into the photo renderer, the recording timer
 * and stats, and the buttons that open the settings and the recorded videos. The camera's callbacks
 * arrive on its own threads and are posted to the UI thread as UiTaskRunner 6, 7 and 8.
 */
public class CameraActivity extends AppCompatActivity implements NativeCamera.Listener {
    // The controls that turn with the device; their clicks go to CameraEventHandler.
    private static final int[] CONTROLS = {R.id.recordBtn, R.id.captureBtn, R.id.settingsBtn, R.id.manageVideosBtn};

    public CameraScreenViews views;
    public NativeCamera camera;
    private final Timer timer = new Timer("RecordingTimer", true);
    private RecordingTimerTask timerTask;
    // Timelapse length in seconds of the recording being made, 0 for a plain video.
    private int timelapseSeconds;
    // Set while a preview waits to be shown, so previews arriving meanwhile are skipped.
    private final AtomicBoolean previewPending = new AtomicBoolean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        MotionLayout root = findViewById(R.id.motionLayout);
        views = new CameraScreenViews(root, findViewById(R.id.rootLayout), findViewById(R.id.leftPanel),
                findViewById(R.id.rightPanel), findViewById(R.id.bottomPanel), findViewById(R.id.topPanel),
                findViewById(R.id.modeSwitcher), new CameraStateHolder(root), findViewById(R.id.previewImage),
                findViewById(R.id.gridLayout), root, findViewById(R.id.previewTexture), findViewById(R.id.histogramPanel),
                findViewById(R.id.zoomControl), new CameraEventHandler(this));
        for (int id : CONTROLS) {
            findViewById(id).setOnClickListener(views.eventHandler);
        }
        // The fragment container covers the camera only while a fragment is open.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            findViewById(R.id.fragmentContainer).setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
            useMemorySetting();
        });
        camera = new NativeCamera(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        useMemorySetting();
        camera.open();
    }

    @Override
    protected void onPause() {
        camera.close();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    // Capture hands out the recent frames that the Memory use setting holds.
    private void useMemorySetting() {
        camera.setMemoryUse(getSharedPreferences("camera_prefs", MODE_PRIVATE).getInt("memory_use_megabytes", 512) * 1024L * 1024L);
    }

    /** Stops the recording in progress, or starts one into the chosen output folder or the app's videos folder. */
    public void toggleRecording() {
        if (camera.isRecording()) {
            camera.stopRecording();
            return;
        }
        SharedPreferences prefs = getSharedPreferences("camera_prefs", MODE_PRIVATE);
        // To the millisecond, so that quick recordings do not overwrite each other.
        String name = new SimpleDateFormat("'VIDEO_'yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        String folder = prefs.getString("raw_video_temp_output_uri", null);
        String folder2 = prefs.getString("raw_video_temp_output_uri_2", null);
        // Split writes put the parts name.mcraw, name.1.mcraw, ... into the two folders by turns.
        boolean split = folder != null && folder2 != null && prefs.getBoolean("split_raw_video_writes", false);
        try {
            String seconds = views.modeSwitcher.getText().toString().trim();
            timelapseSeconds = seconds.isEmpty() ? 0 : Integer.parseInt(seconds);
            camera.startRecording(part -> {
                        String file = part == 0 ? name + ".mcraw" : name + "." + part + ".mcraw";
                        OutputStream out = folder == null ? AppUtils.openVideoOutput(this, file) : getContentResolver().openOutputStream(
                                ManageVideosFragment.outputFolder(this, Uri.parse(part % 2 == 0 ? folder : folder2)).createFile("application/octet-stream", file).getUri());
                        return Objects.requireNonNull(out);
                    }, split,
                    timelapseSeconds > 0 ? VideoRecordingType.TIMELAPSE : VideoRecordingType.VIDEO,
                    prefs.getInt("raw_video_memory_use_megabytes", 1024) * 1024L * 1024L);
        }
        catch (IOException | RuntimeException e) {
            Log.e("LorvoVel", "Cannot start recording", e);
            Toast.makeText(this, R.string.camera_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Ends a timelapse whose countdown reached zero. UiTaskRunner 9 also calls it for a plain
     * recording whose first tick comes in the millisecond it started, which goes on.
     */
    public void onTimelapseFinished() {
        if (timerTask.timelapse) {
            camera.stopRecording();
        }
    }

    /** Turns the controls upright for the device's orientation; the screen itself does not turn. */
    public static void onScreenOrientationChanged(CameraActivity activity, NativeCameraBuffer.ScreenOrientation orientation) {
        for (int id : CONTROLS) {
            activity.findViewById(id).setRotation(90f * orientation.ordinal());
        }
    }

    public static void onCameraEvent(CameraActivity activity, CameraEvent event) {
        TextView record = activity.findViewById(R.id.recordBtn);
        switch (event) {
            case CAMERA_OPENED:
            case CAMERA_CLOSED:
                record.setEnabled(event == CameraEvent.CAMERA_OPENED);
                activity.findViewById(R.id.captureBtn).setEnabled(event == CameraEvent.CAMERA_OPENED);
                break;
            case CAMERA_ERROR:
                Toast.makeText(activity, R.string.camera_error, Toast.LENGTH_LONG).show();
                break;
            case RECORDING_STARTED:
                record.setText(R.string.camera_stop);
                activity.timerTask = new RecordingTimerTask(activity, activity.timelapseSeconds);
                activity.timer.scheduleAtFixedRate(activity.timerTask, 0, 1000);
                break;
            case RECORDING_STOPPED:
                record.setText(R.string.camera_record);
                activity.timerTask.cancel();
                // One more update, queued after any tick still pending, shows the finished recording's stats.
                record.post(new UiTaskRunner(9, activity.timerTask, activity.camera.getVideoRecordingStats()));
                break;
        }
    }

    /** Opens the photo renderer on the frames the camera just put in memory. */
    public static void onBuffersReceived(CameraActivity activity, List buffers) {
        activity.startActivity(new Intent(activity, PhotoRenderActivity.class).putExtra("mode", ContainerMode.IN_MEMORY.name()));
    }

    @Override
    public void onNativeCameraEvent(CameraEvent event) {
        runOnUiThread(new UiTaskRunner(7, this, event));
    }

    @Override
    public void onNativeOrientation(NativeCameraBuffer.ScreenOrientation orientation) {
        runOnUiThread(new UiTaskRunner(6, this, orientation));
    }

    @Override
    public void onNativeBuffers(List<NativeCameraBuffer> buffers) {
        runOnUiThread(new UiTaskRunner(8, this, buffers));
    }

    @Override
    public void onNativePreview(Bitmap preview) {
        if (previewPending.compareAndSet(false, true)) {
            runOnUiThread(() -> {
                previewPending.set(false);
                views.previewImage.setImageBitmap(preview);
            });
        }
    }
}
