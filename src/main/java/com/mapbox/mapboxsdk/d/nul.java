package com.mapbox.mapboxsdk.d;

/**
 * Utility class for common mathematical operations.
 */
public class nul {
  public static double do__2 (double value, double min, double max) {
    return Math.max(min, Math.min(max, value));
  }

  public static double if_(double value, double min, double max) {
    final double delta = max - min;
    return ((((value - min) % delta) + delta) % delta) + min;
  }
}
