package com.mapbox.mapboxsdk.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Color helper methods.
 */
public class ColorUtils {

  /**
   * Resolves the color of the theme attribute colorPrimary.
   *
   * @param context the context
   * @return the color of the primary theme color
   */
  public static int getPrimaryColor(Context context) {
    TypedValue themeColorTypedValue = new TypedValue();
    context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, themeColorTypedValue, true);
    return themeColorTypedValue.data;
  }

  /**
   * Method to create a color state list with state pressed and defaults.
   *
   * @param color color
   * @return the color state list.
   */
  public static ColorStateList getSelector(int color) {
    int[][] states = new int[2][];
    states[0] = new int[] {android.R.attr.state_pressed};
    states[1] = new int[] {};
    int[] colors = new int[] {color, color};
    return new ColorStateList(states, colors);
  }

  /**
   * Tints the drawable of the given ImageView.
   *
   * @param imageView the ImageView to tint
   * @param color valid color value
   */
  public static void setTintList(ImageView imageView, int color) {
    Drawable wrapDrawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(imageView.getDrawable());
    android.support.v4.graphics.drawable.DrawableCompat.setTintList(wrapDrawable, ColorUtils.getSelector(color));
  }
}
