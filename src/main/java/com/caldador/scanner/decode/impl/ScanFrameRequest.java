package com.caldador.scanner.decode.impl;

import android.graphics.Rect;

import com.caldador.scanner.decode.DecodeCallback;

/**
 * One preview frame to decode: the NV21 data, its size, whether it is already upright, the area to
 * decode and who to tell. QbarDaemon fills decodeResult on success.
 */
public class ScanFrameRequest {
  final byte[] data;
  final int width;
  final int height;
  final boolean rotate;
  final Rect crop;
  final DecodeCallback callback;
  String decodeResult;

  public ScanFrameRequest(byte[] data, int width, int height, boolean rotate, Rect crop, DecodeCallback callback) {
    this.data = data;
    this.width = width;
    this.height = height;
    this.rotate = rotate;
    this.crop = crop;
    this.callback = callback;
  }
}
