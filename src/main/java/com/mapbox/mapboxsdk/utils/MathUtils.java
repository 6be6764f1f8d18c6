/*
 * Keeps a double within a range, by clamping or by wrapping around.
 */
package com.mapbox.mapboxsdk.utils;

/**
 * Utility class for common mathematical operations.
 */
public class MathUtils {
  public static double clamp(double value, double min, double max) {
    return Math.max(min, Math.min(max, value));
  }

  public static double wrap(double value, double min, double max) {
    final double delta = max - min;
    // E.g. -10 in 0 to 360: -10 % 360 is -10, plus 360 gives 350.
    return ((((value - min) % delta) + delta) % delta) + min;
  }
}
