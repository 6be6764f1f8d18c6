/*
 * Animates a view's rotation or alpha from its current value to a target, putting the view on a
 * hardware layer before starting and back to no layer when the animation ends.
 */
package com.mapbox.mapboxsdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * View animation helpers that render on a hardware layer while running.
 */

public class AnimatorUtils {
  public static void rotate(final View view, float toRotation) {
    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    // Starting from the current rotation lets a new call begin where a running one left the view.
    ObjectAnimator animation = ObjectAnimator.ofFloat(view, View.ROTATION, view.getRotation(), toRotation);
    animation.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also runs after a cancel, so the layer is reset either way.
        super.onAnimationEnd(animation);

        view.setLayerType(View.LAYER_TYPE_NONE, null);
      }
    });

    animation.start();
  }

  public static void alpha(final View view, float toAlpha, final OnAnimationEndListener callback) {
    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    ObjectAnimator animation = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), toAlpha);
    animation.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        // Made visible on start so a fade-in from a hidden view shows; a fade to 0 still leaves it
        // VISIBLE.
        view.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        view.setLayerType(View.LAYER_TYPE_NONE, null);

        // Null when called through the two-argument alpha.
        if (callback != null) {
          callback.onAnimationEnd();
        }
      }
    });
    animation.start();
  }

  public static void alpha(final View view, float toAlpha) {
    alpha(view, toAlpha, null);
  }

  public interface OnAnimationEndListener {
    void onAnimationEnd();
  }
}
