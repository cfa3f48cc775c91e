package com.caldador.qrcode.camera.open;

/** Indicates which physical camera is to be opened. */
public enum CameraFacing {

  /** The back-facing camera. */
  BACK,

  /** The front-facing camera. */
  FRONT,
  
}
