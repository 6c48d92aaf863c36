/*
 * Loads the native socnet library at class initialization and exposes init, deinit and short-array
 * data exchange as natives.
 */
package com.raldatec.SocBlueService.utils;

import com.tornenex.teleza.core.Logger;

public class Socnet {
  static {
    try {
      System.loadLibrary("socnet");
    } catch (Throwable t) {
        t.printStackTrace();
    } finally {
        // The finally block runs whether or not loading threw, so this message is logged in both
        // cases.
        Logger.log("load socnet success.");
    }
  }
  
  public static native int init();
  public static native int deinit();
  public static native int setData(short[] data);
  public static native int getData(short[] data);
}
