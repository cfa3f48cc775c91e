/*
 * Receives each frame's outcome: decoded text on success, or a bare failure.
 */
package com.caldador.scanner.decode;

public interface DecodeCallback {

  void onDecodeSuccess(String result);

  void onDecodeFail();

}
