package com.lorvovel.pro.camera.cpp;

/**
 * Photo-style development settings of one frame. A new object is neutral: no exposure change,
 * daylight white balance (5500 K, tint 0), unit saturation, white point and sharpening.
 */
public final class NativePostProcessSettings implements Cloneable {
   // Exposure in EV stops; shadows lift from 0 upwards.
   public float exposure;
   public float shadows;
   public float contrast;
   public float saturation = 1.0f;
   // Blue and green shifts, in percent of the channel.
   public float blues;
   public float greens;
   // Black level and white point as fractions of the full signal.
   public float blacks;
   public float whitePoint = 1.0f;
   public float sharpen0 = 1.0f;
   public float sharpen1 = 1.0f;
   public float pop = 1.0f;
   // White balance in kelvin, tint in green-magenta percent.
   public float temperature = 5500.0f;
   public float tint;
   // Spatial denoise level as the video export's: 0 off, -1 auto.
   public int denoise;
   // Mirror horizontally (front camera).
   public boolean flipped;

   @Override
   public NativePostProcessSettings clone() {
      try {
         return (NativePostProcessSettings) super.clone();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }
   }
}
