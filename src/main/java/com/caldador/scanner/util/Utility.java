/*
 * Reads the screen's width and height in pixels and its density scale from the context's resource
 * display metrics, which are fetched again on every call.
 */
package com.caldador.scanner.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utility {

  public static int getScreenWidth(Context context) {
    return metrics(context).widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return metrics(context).heightPixels;
  }

  public static float getDensity(Context context) {
    return metrics(context).density;
  }

  private static DisplayMetrics metrics(Context context) {
    return context.getResources().getDisplayMetrics();
  }
}
