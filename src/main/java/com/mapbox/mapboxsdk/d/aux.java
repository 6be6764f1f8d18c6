package com.mapbox.mapboxsdk.d;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * View animation helpers that render on a hardware layer while running.
 */

public class aux {
  public static void do__2(final View view, float toRotation) {
    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    ObjectAnimator animation = ObjectAnimator.ofFloat(view, View.ROTATION, view.getRotation(), toRotation);
    animation.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        view.setLayerType(View.LAYER_TYPE_NONE, null);
      }
    });

    animation.start();
  }

  public static void do__3(final View view, float toAlpha, final aux_2 callback) {
    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    ObjectAnimator animation = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), toAlpha);
    animation.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        view.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        view.setLayerType(View.LAYER_TYPE_NONE, null);

        if (callback != null) {
          callback.do__2();
        }
      }
    });
    animation.start();
  }

  public static void if_(final View view, float toAlpha) {
    do__3(view, toAlpha, null);
  }

  public interface aux_2 {
    void do__2();
  }
}
