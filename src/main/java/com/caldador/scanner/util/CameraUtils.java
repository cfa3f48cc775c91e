/*
 * Helpers for the legacy android.hardware.Camera API. They open a camera either directly or on a
 * background thread with retries, turn display rotation into a camera display orientation, pick a
 * preview size, and check torch support. Each method stands alone; openAsync reuses open and hands
 * its result to a Callback.
 */
package com.caldador.scanner.util;

import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CameraUtils {

  /**
   * One worker thread, named camera, so async opens run one at a time in submission order.
   */
  private static Executor exec = Executors.newSingleThreadExecutor(new ThreadFactory() {
    @Override
    public Thread newThread(final Runnable r) {
      return new Thread(r, "camera");
    }
  });

  public static Camera open() {
    // A negative id selects the no-argument Camera.open.
    return open(-1);
  }

  @SuppressWarnings("deprecation")
  public static Camera open(final int id) {
    // Any exception, such as a camera already in use, becomes a null return, so callers must check
    // for null.
    try {
      if (id < 0) {
        return Camera.open();
      }
      final Camera ret = Camera.open(id);
      Log.i("xhcamera", "camera = " + (ret == null ? "null" : "not null"));
      return ret;
    } catch (Exception e) {
      Log.e("xhcamera", "Exception e = " + e.getMessage());
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Converts a Surface.ROTATION_* value to degrees, counting unknown values as 0, and combines it
   * with the sensor's mount angle. A back camera at 90 with ROTATION_90 gives (90-90+360)%360 = 0.
   * A front camera at 270 with ROTATION_0 gives 270, which is then mirrored to (360-270)%360 = 90.
   */
  public static int getRotation(int rotation, int cameraId) {

    Camera.CameraInfo info = new Camera.CameraInfo();
    Camera.getCameraInfo(cameraId, info);

    switch (rotation) {
      case Surface.ROTATION_0: rotation = 0; break;
      case Surface.ROTATION_90: rotation = 90; break;
      case Surface.ROTATION_180: rotation = 180; break;
      case Surface.ROTATION_270: rotation = 270; break;
      default: rotation = 0;
    }

    int result;
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      result = (info.orientation + rotation) % 360;
      result = (360 - result) % 360;  // compensate the mirror
    } else {  // back-facing
      result = (info.orientation - rotation + 360) % 360;
    }
    return result;
  }

  @SuppressWarnings("deprecation")
  public static Camera.Size getOptimalPreviewSize(final Camera camera, int w, int h) {
    List<Camera.Size> sizes;

    try {
      sizes = camera.getParameters().getSupportedPreviewSizes();
      StringBuilder builder = new StringBuilder();
      for (Camera.Size size : sizes) {
        if (builder.length() != 0) {
          builder.append(", ");
        }
        builder.append(toString(size));
      }
    } catch (Exception e) {
      // If the parameters can't be read, the returned size is built from the requested dimensions
      // rather than taken from the camera's list.
      return camera.new Size(w, h);
    }

    // 1920x1080 or 1280x720 wins outright, whichever comes first in the camera's list, regardless
    // of w and h.
    for (Camera.Size size : sizes) {
      if (size.width == 1920 && size.height == 1080) {
        return size;
      } else if (size.width == 1280 && size.height == 720) {
        return size;
      }
    }

    // Otherwise the pick is a size whose ratio is within 0.1 of w/h and whose height is nearest h.
    // For w=1280, h=720 (1.778), 1600x900 matches while 1280x960 (1.333) does not.
    final double ASPECT_TOLERANCE = 0.1f;
    double targetRatio = (double) w / h;

    Camera.Size optimalSize = null;
    double minDiff = Double.MAX_VALUE;

    int targetHeight = h;

    for (Camera.Size size : sizes) {
      double ratio = (double) size.width / size.height;
      if (Math.abs(ratio - targetRatio) < ASPECT_TOLERANCE) {
        if (Math.abs(size.height - targetHeight) < minDiff) {
          optimalSize = size;
          minDiff = Math.abs(size.height - targetHeight);
        }
      }
    }

    // Cannot find the one match the aspect ratio, ignore the requirement
    if (optimalSize == null) {
      // With no ratio match, nearest height alone decides; an empty list returns null.
      minDiff = Double.MAX_VALUE;
      for (Camera.Size size : sizes) {
        if (Math.abs(size.height - targetHeight) < minDiff) {
          optimalSize = size;
          minDiff = Math.abs(size.height - targetHeight);
        }
      }
    }
    return optimalSize;
  }

  private static String toString(Camera.Size size) {
    return String.valueOf(size.width) + "x" + size.height;
  }

  @SuppressWarnings("deprecation")
  public static boolean isFlashLightSupported(final Camera camera) {
    if (camera == null) {
      return false;
    }

    try {
      final Camera.Parameters p = camera.getParameters();
      final List<String> modes = p.getSupportedFlashModes();

      // Torch counts only when a current flash mode is reported and torch is among the supported
      // modes; any exception gives false.
      return p.getFlashMode() != null
          && modes != null
          && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    } catch (Exception e) {
    }
    return false;
  }

  public interface Callback {
    void onCameraOpened(Camera camera);
  }

  /**
   * Tries up to 10 times, sleeping 500 ms after each failed try, so a camera that never opens is
   * given up on after about 5 s. The callback runs on the camera thread, with null if every try
   * failed.
   */
  public static void openAsync(final int id, final Callback callback) {
    exec.execute(new Runnable() {
      @Override
      public void run() {
        Camera camera = null;
        for (int i = 10; i > 0; i--) {
          try {
            camera = CameraUtils.open(id);
            if (camera != null) {
              // A successful reconnect ends the loop at once, skipping the sleep.
              camera.reconnect();
              break;
            }
          } catch (Throwable t) {
            t.printStackTrace();
            // An opened camera that failed to reconnect is released, so the next try can open it.
            if (camera != null) {
              camera.release();
              camera = null;
            }
          }
          SystemClock.sleep(500);
        }
        callback.onCameraOpened(camera);
      }
    });
  }

}
