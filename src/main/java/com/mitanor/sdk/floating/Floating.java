/*
 * Keeps a single FloatingView in a static field and creates it on the first show() from
 * SdkContext's activity. show() adds it to the window only while isVisible is true. onDestroy
 * disposes the view and clears both fields.
 */
package com.mitanor.sdk.floating;

import com.mitanor.sdk.SdkContext;

public class Floating {

  private static FloatingView floatingView;
  public static boolean isVisible = false;

  public static void hide() {
    if (floatingView != null) {
      floatingView.hide();
    }
  }

  public static void onDestroy() {
    if (floatingView != null) {
      floatingView.dispose();
      floatingView = null;
    }
    isVisible = false;
  }

  public static void show() {
    if (floatingView == null) {
      floatingView = new FloatingView(SdkContext.getInstance().mActivity);
    }

    if (isVisible) {
      floatingView.show();
    }
  }

}
