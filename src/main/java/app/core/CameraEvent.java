package app.core;

/** Camera state changes the engine reports to the camera screen (UiTaskRunner case 7). */
public enum CameraEvent { CAMERA_OPENED, CAMERA_CLOSED, CAMERA_ERROR, RECORDING_STARTED, RECORDING_STOPPED }
