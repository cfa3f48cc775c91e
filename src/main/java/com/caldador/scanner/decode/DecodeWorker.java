/*
 * Decoder lifecycle: start it, feed frames with size, rotation and crop, then stop.
 */
package com.caldador.scanner.decode;

import android.graphics.Rect;

public interface DecodeWorker {

  boolean isRunning();

  void start();

  void stop();

  void decode(byte[] data, int width, int height, boolean rotate, Rect crop);

}
