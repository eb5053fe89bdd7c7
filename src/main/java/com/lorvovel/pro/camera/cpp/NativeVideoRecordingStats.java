package com.lorvovel.pro.camera.cpp;

/** Running statistics of a recording in progress, shown by the camera screen every tick. */
public final class NativeVideoRecordingStats {
   // Fraction (0..1) of the frame memory in use.
   public final float memoryUse;
   // Bytes written so far.
   public final long size;
   public final float writeFps;
   public final int capturedFrames;
   public final int droppedFrames;

   public NativeVideoRecordingStats(float memoryUse, long size, float writeFps, int capturedFrames, int droppedFrames) {
      this.memoryUse = memoryUse;
      this.size = size;
      this.writeFps = writeFps;
      this.capturedFrames = capturedFrames;
      this.droppedFrames = droppedFrames;
   }
}
