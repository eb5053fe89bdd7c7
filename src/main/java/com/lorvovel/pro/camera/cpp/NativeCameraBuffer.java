package com.lorvovel.pro.camera.cpp;

/**
 * One captured raw frame as the engine hands it out: its place in the recording and how it was
 * exposed. Buffers sort by capture time.
 */
public final class NativeCameraBuffer implements Comparable<NativeCameraBuffer> {

   /** Device orientation while the frame was captured. */
   public enum ScreenOrientation { PORTRAIT, LANDSCAPE, REVERSE_PORTRAIT, REVERSE_LANDSCAPE }

   // Frame index in the recording, starting at 0.
   public final int index;
   // Capture time in nanoseconds.
   public final long timestamp;
   public final int iso;
   // Exposure time in nanoseconds.
   public final long exposureTime;

   public NativeCameraBuffer(int index, long timestamp, int iso, long exposureTime) {
      this.index = index;
      this.timestamp = timestamp;
      this.iso = iso;
      this.exposureTime = exposureTime;
   }

   @Override
   public int compareTo(NativeCameraBuffer other) {
      return Long.compare(timestamp, other.timestamp);
   }
}
