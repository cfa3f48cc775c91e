/*
 * Watches the ambient light sensor and tells a listener whether it is dark. With no custom
 * threshold it uses a band: 45 lux or less reports dark, 450 or more reports bright, and readings
 * in between report nothing, so the state does not flip around a single value. With a custom
 * threshold every reading reports, dark below it and bright otherwise. start registers with the
 * sensor service and stop unregisters.
 */
package com.caldador.scanner.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class LightSensorManager implements SensorEventListener {

  private static final float TOO_DARK_LUX = 45F;
  private static final float BRIGHT_ENOUGH_LUX = 450F;

  public OnDeepDarkListener mDarkListener;
  private Sensor lightSensor;
  private Context context;
  /**
   * A negative value, the default, selects the fixed band.
   */
  private float specifiedDarkStandard = -1F;

  /**
   * 需要时传入自定义的环境光强度检查标准的构造方法
   */
  public LightSensorManager(Context context, float specifiedDarkStandard) {
    this.context = context;
    this.specifiedDarkStandard = specifiedDarkStandard;
  }


  public LightSensorManager(Context context) {
    this.context = context;
  }

  public void setOnDeepDarkListener(OnDeepDarkListener listener) {
    mDarkListener = listener;
  }

  public void start() {
    // 获取系统服务（SENSOR_SERVICE）
    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // 获取light传感器
    lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    // 注册一个光传感器事件监听器
    if (lightSensor != null) {
      try {
        // Without a light sensor, or if registration throws, no readings arrive.
        sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
      } catch (IllegalStateException ignored) {}
    }
  }

  public void stop() {
    if (lightSensor != null) {
      SensorManager sensorManager =
          (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      sensorManager.unregisterListener(this);
      // Clearing the sensor makes a repeated stop a no-op.
      lightSensor = null;
    }
  }

  // 当光强变化回调这个方法，让手机进行判断
  @Override
  public void onSensorChanged(SensorEvent sensorEvent) {
    // For a light sensor, values[0] is the illuminance in lux.
    float v = sensorEvent.values[0];

    // 当listener不为空的时候
    if (mDarkListener != null) {
      if (specifiedDarkStandard < 0) { // 不是特定定制的光强标准值
        // For example, 200 lux falls between the band's ends and triggers no call.
        if (v <= TOO_DARK_LUX) {// 很暗的环境
          mDarkListener.onDeepDark(true);
        } else if (v >= BRIGHT_ENOUGH_LUX) {// 光强足够强
          mDarkListener.onDeepDark(false);
        }
      } else { // 传入了特定标准
        if (v < specifiedDarkStandard) { // 和这个标准比较的话，很暗了
          mDarkListener.onDeepDark(true);
        } else {
          mDarkListener.onDeepDark(false);
        }
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  // 暴露接口
  public interface OnDeepDarkListener {
    void onDeepDark(boolean isDark);
  }
}
