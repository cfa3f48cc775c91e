/*
 * Builds every decode worker as a QbarWorker that reports to the given callback.
 */
package com.caldador.scanner.decode;

import com.caldador.scanner.decode.impl.QbarWorker;

public class DecodeWorkerFactory {

  public static DecodeWorker getDecodeWorker(final DecodeCallback callback) {
    return new QbarWorker(callback);
  }

}
