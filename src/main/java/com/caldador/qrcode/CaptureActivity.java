package com.caldador.qrcode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;

import com.caldador.scanner.R;
import com.caldador.scanner.decode.DecodeCallback;
import com.caldador.scanner.decode.DecodeWorker;
import com.caldador.scanner.decode.DecodeWorkerFactory;
import com.caldador.scanner.util.HardwareUtils;
import com.caldador.scanner.util.LightSensorManager;
import com.caldador.scanner.view.CameraPreviewViewController;
import com.caldador.scanner.view.ViewFinderView;

/**
 * Scans QR codes from the camera preview. Each preview frame is cut to the finder's frame and
 * decoded by a DecodeWorker; a failed frame asks for the next one, and a decoded text beeps,
 * vibrates, stops decoding and goes to handleDecode until restartPreviewAfterDelay resumes. In the
 * dark the torch is turned on where the camera has one.
 */
public abstract class CaptureActivity extends AppCompatActivity implements CameraPreviewViewController.Callback,
    Camera.PreviewCallback, DecodeCallback, LightSensorManager.OnDeepDarkListener {

  private static final int CAMERA_PERMISSION_REQUEST = 0x100;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private CameraPreviewViewController previewController;
  private SurfaceView previewView;
  private ViewFinderView viewFinderView;
  private DecodeWorker decodeWorker;
  private LightSensorManager lightSensorManager;

  public abstract void handleDecode(String rawResult);

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The subclass sets the layout in its onCreate, so the views exist only from here on.
    previewView = findViewById(R.id.preview_view);
    viewFinderView = findViewById(R.id.viewfinder_view);
    previewController = new CameraPreviewViewController(this, previewView, this);
    decodeWorker = DecodeWorkerFactory.getDecodeWorker(this);
    lightSensorManager = new LightSensorManager(this);
    lightSensorManager.setOnDeepDarkListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    decodeWorker.start();
    lightSensorManager.start();
    previewController.startPreview(this);
  }

  @Override
  protected void onPause() {
    handler.removeCallbacksAndMessages(null);
    previewController.stopPreview();
    decodeWorker.stop();
    lightSensorManager.stop();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    previewController.destroy();
    super.onDestroy();
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    Camera.Size size = camera.getParameters().getPreviewSize();
    boolean upright = previewController.getCameraRotation() % 180 == 0;
    decodeWorker.decode(data, size.width, size.height, upright, frameCrop(size.width, size.height, upright));
  }

  /**
   * The finder's frame in the preview frame's own coordinates. A frame that is not upright is
   * shown turned clockwise by 90 degrees, so its x runs down the view and its y from the view's
   * right edge. Without a laid-out finder the whole frame is taken.
   */
  private Rect frameCrop(int frameWidth, int frameHeight, boolean upright) {
    Rect frame = viewFinderView.getFramingRect();
    int viewWidth = previewView.getWidth();
    int viewHeight = previewView.getHeight();
    if (frame == null || viewWidth == 0 || viewHeight == 0) {
      return new Rect(0, 0, frameWidth, frameHeight);
    }
    Rect crop;
    if (upright) {
      crop = new Rect(frame.left * frameWidth / viewWidth, frame.top * frameHeight / viewHeight,
          frame.right * frameWidth / viewWidth, frame.bottom * frameHeight / viewHeight);
    } else {
      crop = new Rect(frame.top * frameWidth / viewHeight, (viewWidth - frame.right) * frameHeight / viewWidth,
          frame.bottom * frameWidth / viewHeight, (viewWidth - frame.left) * frameHeight / viewWidth);
    }
    crop.intersect(0, 0, frameWidth, frameHeight);
    return crop;
  }

  @Override
  public void onDecodeSuccess(String result) {
    decodeWorker.stop();
    HardwareUtils.beep(this);
    HardwareUtils.vibrate(this, 200);
    handleDecode(result);
  }

  @Override
  public void onDecodeFail() {
    if (decodeWorker.isRunning()) {
      previewController.requestOneShotPreview(this);
    }
  }

  /** Starts decoding preview frames again after delayMillis. */
  public void restartPreviewAfterDelay(long delayMillis) {
    handler.postDelayed(() -> {
      decodeWorker.start();
      previewController.requestOneShotPreview(this);
    }, delayMillis);
  }

  @Override
  public void onStartPreview(CameraPreviewViewController controller) {
  }

  @Override
  public void onCameraUnavailable(CameraPreviewViewController controller) {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == CAMERA_PERMISSION_REQUEST && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      previewController.startPreview(this);
    }
  }

  @Override
  public void onDeepDark(boolean isDark) {
    if (previewController.isTorchAvailable()) {
      previewController.toggleTorch(isDark);
    }
  }
}
