package com.lorvovel.pro;

import java.util.TimerTask;

import app.dispatch.UiTaskRunner;
import camera.CameraStateHolder;

/**
 * Scheduled once a second while recording: posts the camera's recording stats to the camera
 * screen's timer and stats views (UiTaskRunner case 9).
 */
public final class RecordingTimerTask extends TimerTask {
    public final long startTime = System.currentTimeMillis();
    // A timelapse counts down from sessionId seconds instead of counting up.
    public final boolean timelapse;
    public final int sessionId;
    public final CameraActivity activity;
    public final CameraStateHolder binding;

    public RecordingTimerTask(CameraActivity activity, int timelapseSeconds) {
        this.activity = activity;
        this.binding = activity.views.cameraState;
        this.sessionId = timelapseSeconds;
        this.timelapse = timelapseSeconds > 0;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new UiTaskRunner(9, this, activity.camera.getVideoRecordingStats()));
    }
}
