package com.lorvovel.pro.camera.cpp;

/** Raised by the engine when a container or the camera cannot be opened. */
public class NativeCameraException extends Exception {
   public NativeCameraException(String message) {
      super(message);
   }
}
