package com.caldador.qrcode.camera;

/**
 * Configuration values for the behavior of the front light during scanning.
 */
public enum FrontLightMode {

  /** Always on. */
  ON,
  /** On only when ambient light is low. */
  AUTO,
  /** Always off. */
  OFF;

}
