/*
 * Holds the export settings. Seven format fields are fixed by the constructor; the tunable fields
 * start at neutral or keep-recorded values. toData flattens every field, and each encoder option
 * under a prefixed key, into a WorkManager Data. fromData rebuilds an object from such Data. The
 * two methods must use the same keys and defaults: a field written by one and not read by the
 * other is lost on the way.
 */
package com.lorvovel.pro.processor.cpp;

import androidx.work.Data;

import java.util.HashMap;
import java.util.Map;

import export.BitDepth;
import export.ChromaSubsampling;

/**
 * How a recording is exported to video. A width and height of -1 keep the recorded size; an fps,
 * temperature or tint of -1 keeps the recorded value. Travels to the export worker as Data.
 */
public final class NativeExportOptions {
   // Prefix of the encoder option keys inside the worker Data.
   private static final String ENCODER_KEY = "encoder:";

   public final String codecName;
   public final String audioCodec;
   public final int width;
   public final int height;
   public final ChromaSubsampling chromaSubsampling;
   public final BitDepth bitDepth;
   public final int bitrate;
   /**
    * The fields from here on are set after construction; a field nobody sets is exported at its
    * initial value.
    */
   public int stackFrames;
   public int spatialDenoiseLevel;
   public float chromaEps;
   public int transferFunc;
   public float exposure;
   public float shadows;
   public float contrast;
   public float whitePoint = 1.0f;
   public float blackPoint;
   public float saturation = 1.0f;
   public int temperature = -1;
   public int tint = -1;
   public int fps = -1;
   public boolean embedWatermark;
   /**
    * Keys are bare option names; each value must be a type Data can hold for toData to succeed.
    */
   public Map<String, Object> videoEncoderOptions = new HashMap<>();

   public NativeExportOptions(String codecName, String audioCodec, int width, int height, ChromaSubsampling chromaSubsampling, BitDepth bitDepth, int bitrate) {
      this.codecName = codecName;
      this.audioCodec = audioCodec;
      this.width = width;
      this.height = height;
      this.chromaSubsampling = chromaSubsampling;
      this.bitDepth = bitDepth;
      this.bitrate = bitrate;
   }

   public Data toData() {
      Data.Builder b = new Data.Builder()
              .putString("codecName", codecName).putString("audioCodec", audioCodec)
              .putInt("width", width).putInt("height", height)
              .putString("chromaSubsampling", chromaSubsampling.name()).putString("bitDepth", bitDepth.name())
              .putInt("bitrate", bitrate).putInt("stackFrames", stackFrames).putInt("spatialDenoiseLevel", spatialDenoiseLevel)
              .putFloat("chromaEps", chromaEps).putInt("transferFunc", transferFunc)
              .putFloat("exposure", exposure).putFloat("shadows", shadows).putFloat("contrast", contrast)
              .putFloat("whitePoint", whitePoint).putFloat("blackPoint", blackPoint).putFloat("saturation", saturation)
              .putInt("temperature", temperature).putInt("tint", tint).putInt("fps", fps)
              .putBoolean("embedWatermark", embedWatermark);
      for (Map.Entry<String, Object> e : videoEncoderOptions.entrySet()) {
         // The prefix keeps encoder keys apart from the fixed keys; for example, an option
         // "preset" is stored as "encoder:preset". Data.Builder.put throws on value types Data
         // does not support.
         b.put(ENCODER_KEY + e.getKey(), e.getValue());
      }
      return b.build();
   }

   public static NativeExportOptions fromData(Data d) {
      // Missing int and float keys fall back to the field defaults: -1 for size, 1 for white point
      // and saturation, and 0 for the rest. The two enum names have no fallback, and valueOf on a
      // missing or unknown name throws.
      NativeExportOptions o = new NativeExportOptions(d.getString("codecName"), d.getString("audioCodec"),
              d.getInt("width", -1), d.getInt("height", -1),
              ChromaSubsampling.valueOf(d.getString("chromaSubsampling")), BitDepth.valueOf(d.getString("bitDepth")),
              d.getInt("bitrate", 0));
      o.stackFrames = d.getInt("stackFrames", 0);
      o.spatialDenoiseLevel = d.getInt("spatialDenoiseLevel", 0);
      o.chromaEps = d.getFloat("chromaEps", 0);
      o.transferFunc = d.getInt("transferFunc", 0);
      o.exposure = d.getFloat("exposure", 0);
      o.shadows = d.getFloat("shadows", 0);
      o.contrast = d.getFloat("contrast", 0);
      o.whitePoint = d.getFloat("whitePoint", 1);
      o.blackPoint = d.getFloat("blackPoint", 0);
      o.saturation = d.getFloat("saturation", 1);
      o.temperature = d.getInt("temperature", -1);
      o.tint = d.getInt("tint", -1);
      o.fps = d.getInt("fps", -1);
      o.embedWatermark = d.getBoolean("embedWatermark", false);
      // Keys without the prefix are skipped. The prefix is cut off to restore the option name, so
      // "encoder:preset" becomes "preset" again.
      for (Map.Entry<String, Object> e : d.getKeyValueMap().entrySet()) {
         if (e.getKey().startsWith(ENCODER_KEY)) {
            o.videoEncoderOptions.put(e.getKey().substring(ENCODER_KEY.length()), e.getValue());
         }
      }
      return o;
   }
}
