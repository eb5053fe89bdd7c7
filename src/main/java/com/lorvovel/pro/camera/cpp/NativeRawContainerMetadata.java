package com.lorvovel.pro.camera.cpp;

import camera.VideoRecordingType;

/** What a raw container's headers and end records say about the recording. */
public final class NativeRawContainerMetadata {
   public int numFrames;
   public int width;
   public int height;
   public int droppedFrames;
   // Number of part files the recording was split into.
   public int numSegments;
   public float frameRate;
   // White balance as recorded: kelvin and green-magenta tint.
   public float temperature;
   public float tint;
   public VideoRecordingType recordingType = VideoRecordingType.VIDEO;

   public VideoRecordingType getVideoRecordingType() {
      return recordingType;
   }
}
