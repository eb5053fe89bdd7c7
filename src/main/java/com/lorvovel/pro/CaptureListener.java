package com.lorvovel.pro;

/** Told on the main thread when a burst capture of the frame at timestamp has been merged. */
public interface CaptureListener {
    void onCaptured(long timestamp);
}
