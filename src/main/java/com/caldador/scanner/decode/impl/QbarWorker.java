/*
 * Adapts the DecodeWorker contract onto the shared QbarDaemon: start fetches the singleton, stop
 * drops it, and decode wraps each frame with this worker's callback into a request for the daemon.
 */
package com.caldador.scanner.decode.impl;

import android.graphics.Rect;

import com.caldador.scanner.decode.DecodeCallback;
import com.caldador.scanner.decode.DecodeWorker;

public class QbarWorker implements DecodeWorker {

  private final DecodeCallback callback;
  private boolean running = false;

  private QbarDaemon qbarDaemon;

  public QbarWorker(DecodeCallback callback) {
    this.callback = callback;
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  @Override
  public synchronized void start() {
    running = true;
    qbarDaemon = QbarDaemon.getInstance();
  }

  @Override
  public synchronized void stop() {
    running = false;
    qbarDaemon = null;
  }

  @Override
  public synchronized void decode(byte[] data,
                                  final int width, final int height,
                                  final boolean rotated,
                                  final Rect crop) {
    // Before start or after stop no daemon is held, so the frame is discarded and no callback
    // fires.
    if (qbarDaemon != null) {
      qbarDaemon.postRequest(new ScanFrameRequest(
          data,
          width,
          height,
          rotated,
          crop,
          callback
      ));
    }
  }

}
