/*
 * Runs a back-camera preview on a SurfaceView in one of two modes: a scanner mode that hands
 * single preview frames to callers, or a photo mode that takes a picture when a button is clicked.
 * doStartPreview() does the work only once startPreview() has been called, the camera is open and
 * the surface exists, and it runs again from each event that can supply one of these:
 * startPreview(), surfaceChanged() and the camera's arrival through onCameraOpened() and
 * onCameraReady(). The flags isOpeningCamera, isCameraParameterSet and isPreviewStarted stop a
 * second open while one is pending, a second setup for the same camera and a second preview start.
 * surfaceDestroyed() and destroy() stop the preview and release the camera, and failures to open
 * or start reach the Callback, when there is one, as onCameraUnavailable on the main thread.
 */
package com.caldador.scanner.view;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.caldador.scanner.util.CameraUtils;
import com.caldador.scanner.util.Utility;
import com.caldador.take.picture.AspectRatio;
import com.caldador.take.picture.Constants;
import com.caldador.take.picture.Size;
import com.caldador.take.picture.SizeMap;

import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

/**
 * Implements SurfaceHolder.Callback to follow the surface's life and CameraUtils.Callback to
 * receive the camera once it has been opened asynchronously.
 */
@SuppressWarnings({"unused", "WeakerAccess", "deprecation"})
public class CameraPreviewViewController implements SurfaceHolder.Callback, CameraUtils.Callback {
    public static final int CAMERA_REQUEST_CODE = 1;

    private static final boolean ENABLE_ASYNC_OPEN_CAMERA = true;

    // Scanner-mode listener: onStartPreview fires each time the preview actually starts, and
    // onCameraUnavailable fires when the permission is missing, opening fails or starting the
    // preview throws.
    public interface Callback {
        void onCameraUnavailable(CameraPreviewViewController controller);

        void onStartPreview(CameraPreviewViewController controller);
    }

    private final Activity context;
    private final SurfaceView surfacePreview;
    private SurfaceHolder holder;
    private Callback callback;
    private CaptureAfterCallback captureAfterCallback;
    // Set by startPreview() and cleared by stopPreview(); while it is false doStartPreview()
    // returns at once, so surface events alone never open the camera.
    private boolean userStartedPreview = false;
    // True from the openAsync() call until the result has been handled on the UI thread; it stops
    // doStartPreview() from starting a second open.
    private boolean isOpeningCamera = false;
    private boolean isSurfaceCreated = false;
    private boolean isCameraParameterSet = false;
    private boolean isPreviewStarted = false;
    private Camera camera;
    // Single preview-frame buffer, allocated in setupCameraParameters() and handed to the camera
    // each time a one-shot callback is installed.
    private byte[] buffer;
    // Installed by the next doStartPreview() that finds the preview running, then cleared, so each
    // request gets one buffer's worth of frames.
    private Camera.PreviewCallback oneShotPreviewCallback;
    private int cameraRotation;
    private boolean isTakePicture = false;
    // False while a takePicture() is pending; capture() ignores clicks until onPictureTaken sets
    // it back.
    private boolean safeToTakePicture = true;

    // Stays null until the first photo-mode setup, which falls back to
    // Constants.DEFAULT_ASPECT_RATIO.
    private AspectRatio mAspectRatio;

    /**
     * 保持所有预览图片尺寸的列表
     */
    private final SizeMap mPreviewSizes = new SizeMap();

    /**
     * 保持所有图片尺寸的列表
     */
    private final SizeMap mPictureSizes = new SizeMap();

    /**
     * 闪光灯模式
     */
    private final SparseArrayCompat<String> FLASH_MODES = new SparseArrayCompat<>();
    private ImageView button;

    /**
     * 默认闪光灯模式（自动）
     */
    private int defaultFlashMode = 0;

    Camera.Size size;

    // Photo mode: isTakePicture makes the first preview use setupCameraParametersOfTakePicture(),
    // and the button triggers capture(). Flash keys are 0 auto, 1 off and 2 on, matching
    // defaultFlashMode 0.
    public CameraPreviewViewController(Activity context, SurfaceView surfacePreview, ImageView button, CaptureAfterCallback captureAfterCallback) {
        this.context = context;
        this.surfacePreview = surfacePreview;
        this.captureAfterCallback = captureAfterCallback;

        this.button = button;

        isTakePicture = true;
        FLASH_MODES.put(1, Camera.Parameters.FLASH_MODE_OFF);
        FLASH_MODES.put(2, Camera.Parameters.FLASH_MODE_ON);
        FLASH_MODES.put(0, Camera.Parameters.FLASH_MODE_AUTO);

        // Each click goes to capture(), which does nothing until the preview runs and no other
        // picture is pending.
        button.setOnClickListener(view -> capture());
        holder = surfacePreview.getHolder();
        //noinspection deprecation
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
    }

    // Scanner mode: isTakePicture stays false, so the camera is configured by
    // setupCameraParameters(), which also allocates the frame buffer that one-shot callbacks need;
    // no capture button is wired.
    public CameraPreviewViewController(Activity context, SurfaceView surfacePreview, Callback callback) {
        this.context = context;
        this.surfacePreview = surfacePreview;
        this.callback = callback;
        holder = surfacePreview.getHolder();
        //noinspection deprecation
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
    }

    public boolean isPreviewing() {
        return isPreviewStarted;
    }

    public int getCameraRotation() {
        return cameraRotation;
    }

    public boolean isTorchAvailable() {
        return camera != null && CameraUtils.isFlashLightSupported(camera) && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public void onCameraOpened(final Camera newCamera) {
        // Results come to the main thread through the activity, so releaseCamera() and
        // doStopPreview() do not drop them and isOpeningCamera is always cleared.
        if (newCamera == null) {
            //处理返回结果为空的情况
            // openAsync has already retried, so the camera is reported unavailable.
            Log.i("xhcamera", "onCameraOpened! newCamera == null 获取相机失败!");
            context.runOnUiThread(() -> {
                isOpeningCamera = false;
                this.onCameraReady(null);
            });
        }else {
            // Runs on the main thread, so isOpeningCamera is cleared only after doStartPreview()
            // has set it, even if the open finishes quickly. A camera that opens after the preview
            // was stopped and its surface destroyed is released at once.
            context.runOnUiThread(() -> {
                isOpeningCamera = false;
                if (!userStartedPreview && !isSurfaceCreated) {
                    newCamera.release();
                    return;
                }
                Log.i("xhcamera", "onCameraOpened! newCamera != null 获取相机成功，onCameraReady(newCamera)");
                this.onCameraReady(newCamera);
            });
        }
    }

    // Unregisters first so no later surface callback starts anything again, then follows the same
    // stop-and-release path as a destroyed surface; surfaceDestroyed() never reads its argument,
    // so null is passed.
    public void destroy() {
        if (holder != null) {
            holder.removeCallback(this);
            this.surfaceDestroyed(null);
        }
    }

    private void setupCameraParameters() {
        if (camera != null) {
            try {
                // cameraRotation is stored before the size is chosen because the width/height swap
                // below depends on it, and getCameraRotation() returns it.
                cameraRotation = CameraUtils.getRotation(context.getWindowManager().getDefaultDisplay().getRotation(), 0);
                camera.setDisplayOrientation(cameraRotation);
                final Camera.Parameters parameters = camera.getParameters();

                //we are explicitly flipping width/height here because the camera itself is not rotated but is displayed in its native orientation
                //and the preview size needs to be in that orientation.
                int screenWidth = Utility.getScreenWidth(context);
                int screenHeight = Utility.getScreenHeight(context);
                // For a 1080x1920 screen, rotation 0 or 180 passes 1080 and 1920 in that order,
                // and any other rotation passes 1920 and 1080.
                if (cameraRotation == 0 || cameraRotation == 180) {
                    size = CameraUtils.getOptimalPreviewSize(camera, screenWidth, screenHeight);
                } else {
                    size = CameraUtils.getOptimalPreviewSize(camera, screenHeight, screenWidth);
                }
                parameters.setPreviewSize(size.width, size.height);

                //use continuous video focus if available, otherwise auto focus
                List<String> m = parameters.getSupportedFocusModes();
                // If neither mode is supported, the camera's current focus mode is left as it is.
                if (m.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if (m.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                //create the buffer for preview frames
                buffer = new byte[size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
                camera.setParameters(parameters);
            } catch (Exception e) {
                // The caller still marks the parameters as set; the failure is reported as the
                // camera being unavailable, as a failed preview start is.
                postCameraUnavailable();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        Log.i("xhcamera", "surfaceChanged " + isOpeningCamera);
        // Fires for the first size and for every later change; the checks in doStartPreview() keep
        // a repeat from starting the preview twice.
        doStartPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("xhcamera", "surfaceDestroyed ");
        // The flag is cleared first so that, once stopPreview() has also run, a camera still being
        // opened is released when it arrives; the preview is stopped before the camera is
        // released.
        isSurfaceCreated = false;
        doStopPreview();
        releaseCamera();
    }

    // previewCallback may be null for a plain preview; a non-null one is installed with the frame
    // buffer as soon as the preview runs.
    public void startPreview(Camera.PreviewCallback previewCallback) {
        oneShotPreviewCallback = previewCallback;
        userStartedPreview = true;
        doStartPreview();
    }

    // Does not set userStartedPreview, so before startPreview() the callback is only stored, and a
    // later startPreview() replaces it with its own argument.
    public void requestOneShotPreview(Camera.PreviewCallback previewCallback) {
        oneShotPreviewCallback = previewCallback;
        doStartPreview();
    }

    private void doStartPreview() {
        //suppress startPreview if we don't have all the prerequisites
        if (!userStartedPreview) {
            return;
        }
        if (camera == null) {
            if (!isOpeningCamera) {
                // A result of -1 is PackageManager.PERMISSION_DENIED; without the permission no
                // open is tried and the listener is told instead.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == -1) {
                    postCameraUnavailable();
                    return;
                }
                Log.i("xhcamera", "if (ENABLE_ASYNC_OPEN_CAMERA) else onCameraReady isOpeningCamera = " + isOpeningCamera);
                CameraUtils.openAsync(Camera.CameraInfo.CAMERA_FACING_BACK, this);
                isOpeningCamera = true;
            }
            // Returns in both cases; the preview goes on when onCameraReady() calls back in with
            // the camera.
            return;
        }
        // The camera is kept, and the preview waits for surfaceChanged() to call back in.
        if (!isSurfaceCreated) {
            Log.i("xhcamera", "isSurfaceCreated = false return");
            return;
        }
        // Only releaseCamera() resets this flag, so each opened camera is configured once, whether
        // or not its setup succeeded.
        if (!isCameraParameterSet) {
            Log.i("xhcamera", "isCameraParameterSet = false");
            if (!isTakePicture) {
                setupCameraParameters();
            } else {
                //要求是拍摄相片
                //   设置相机相关参数
                setupCameraParametersOfTakePicture();
            }
            isCameraParameterSet = true;
        }
        //actually begin preview
        try {
            // The display must be attached before startPreview(); isPreviewStarted is set only
            // after both succeed, so if one of them throws, the flag stays false and a later call
            // tries again.
            if (!isPreviewStarted) {
                Log.i("xhcamera", "try isPreviewStarted = false");
                camera.setPreviewDisplay(surfacePreview.getHolder());
                camera.startPreview();
                if (callback != null) {
                    Log.i("xhcamera", "try callback != null");
                    callback.onStartPreview(this);
                }
                isPreviewStarted = true;
            }
            // Checked on every call, not just the first, so a one-shot request made while the
            // preview is running is installed at once.
            if (oneShotPreviewCallback != null) {
                Log.i("xhcamera", "try oneShotPreviewCallback != null");
                camera.setPreviewCallbackWithBuffer(oneShotPreviewCallback);
                camera.addCallbackBuffer(buffer);
                oneShotPreviewCallback = null;
            }
        } catch (Exception e) {
            new Throwable("doStartPreview failed when startPreview", e).printStackTrace();
            Log.i("xhcamera", "Exception e = " + e.getMessage());
            postCameraUnavailable();
        }
    }

    /**
     * 设置相机的闪光模式
     */

    public boolean setFlash(int flash) {
        if (camera != null) {
            // A request equal to defaultFlashMode, the mode last set, returns true without touching
            // the camera.
            if (defaultFlashMode == flash) {
                return true;
            }

            Camera.Parameters parameters = camera.getParameters();

            // A key other than 0, 1 or 2 gets null from FLASH_MODES.get(), and that null is passed
            // on as it is.
            parameters.setFlashMode(FLASH_MODES.get(flash));

            camera.setParameters(parameters);
            // Recorded only after setParameters() returns; it is also the mode that the next
            // photo-mode setup applies.
            defaultFlashMode = flash;
            return true;

        } else {
            return false;
        }
    }

    /**
     * 设置相机相关参数
     * 包括  预览尺寸
     * 拍照尺寸
     * 聚焦模式
     * 闪光灯模式
     */
    private void setupCameraParametersOfTakePicture() {
        // Any exception below is swallowed. setParameters() comes last, so a failure leaves the
        // camera's earlier parameters in place. Focus and flash modes are set only where the
        // camera has them.
        if (camera == null) return;
        try {
            //设置屏幕方向
            cameraRotation = CameraUtils.getRotation(context.getWindowManager().getDefaultDisplay().getRotation(), 0);
            camera.setDisplayOrientation(cameraRotation);
            Log.i("camerper", "#######setDisplayOrientation=" + cameraRotation);

            Camera.Parameters parameters = camera.getParameters();

            // Both size maps are cleared first so that a camera opened again after release does
            // not keep the earlier lists.
            mPreviewSizes.clear();
            //获得支持的预览尺寸
            for (Camera.Size paremeterpreSize : parameters.getSupportedPreviewSizes()) {
                Log.i("openCamera", "#######openCamerasize.width=" + paremeterpreSize.width);
                Log.i("openCamera", "#######openCamera size.height=" + paremeterpreSize.height);
                mPreviewSizes.add(new Size(paremeterpreSize.width,
                        paremeterpreSize.height));
            }

            mPictureSizes.clear();
            //获得支持的图片尺寸
            for (Camera.Size paremeterpreSize : parameters.getSupportedPictureSizes()) {
                mPictureSizes.add(new Size(paremeterpreSize.width,
                        paremeterpreSize.height));
            }

            if (mAspectRatio == null) {
                mAspectRatio = Constants.DEFAULT_ASPECT_RATIO;
            }


            //建议尺寸
            SortedSet<Size> sizes = mPreviewSizes.sizes(mAspectRatio);
            /*返回一个与规格相一致的预览尺寸，这个规格必须是相机所支持的*/

            //遍历所有的尺寸，返回一个近似的值
            if (sizes == null) { // Not supported
                sizes = mPreviewSizes.sizes(mAspectRatio);
            }


            Size previewSize = chooseOptimalSize(sizes);

            // 始终使用最大的照片尺寸
            Size pictureSize = mPictureSizes.sizes(mAspectRatio).last();


            //设置相机相关参数
            parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
            parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());

            // Unlike scanner mode there is no auto-focus fallback, so the focus mode stays
            // unchanged when continuous video is missing.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // getSupportedFlashModes() returns null when flash modes cannot be set, hence the null
            // check.
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(FLASH_MODES.get(defaultFlashMode))) {
                parameters.setFlashMode(FLASH_MODES.get(defaultFlashMode));
            }

            camera.setParameters(parameters);
        } catch (Exception ignored) {

        }
    }

    /**
     * 选择摄像头最匹配的尺寸
     */
    private Size chooseOptimalSize(SortedSet<Size> size) {
        Log.i("chooseOptimalSize", "########size==" + size.size());
        //选取第一个不小于屏幕宽度及4:3高度的尺寸，否则取最后一个
        int w = Utility.getScreenWidth(context);
        // Multiplying before dividing matters: 1080 * 4 / 3 = 1440, while 4 / 3 on its own would
        // truncate to 1.
        int h = w * 4 / 3;
        Log.i("openCamera", "#######chooseOptimalSize.width=" + w);
        Log.i("openCamera", "#######chooseOptimalSize size.height=" + h);
        Iterator<Size> iterator = size.iterator();
        Size temp = null;
        while (iterator.hasNext()) {
            temp = iterator.next();
            if (w <= temp.getWidth() && h <= temp.getHeight()) {
                break;
            }

        }
        return temp;
    }


    // userStartedPreview is cleared even when there is no camera, so later surface events won't
    // start the preview again; the camera stays open until releaseCamera() runs, for example from
    // surfaceDestroyed().
    public void stopPreview() {
        userStartedPreview = false;
        if (camera != null) {
            try {
                doStopPreview();
            } catch (Exception ignored) {
            }
        }
    }

    private void doStopPreview() {
        if (camera == null || !isPreviewStarted) {
            return;
        }
        // Drops pending unavailable notices; camera-open results do not go through mainHandler.
        mainHandler.removeCallbacksAndMessages(null);
        // The pending one-shot request is dropped along with the frame callback, so a restarted
        // preview needs a new request.
        camera.cancelAutoFocus();
        camera.setPreviewCallbackWithBuffer(null);
        camera.stopPreview();
        isPreviewStarted = false;
        oneShotPreviewCallback = null;
    }

    // Bound to the main looper, so anything posted runs on the UI thread; doStopPreview() and
    // releaseCamera() empty its queue.
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Tells the callback on the main thread that the camera can't be used. */
    private void postCameraUnavailable() {
        // Posted rather than called directly, so the listener runs on the main thread after the
        // current call has returned, and a stop or release that happens before then cancels it.
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onCameraUnavailable(CameraPreviewViewController.this);
            }
        });
    }

    // Called by onCameraOpened() on the UI thread; a camera goes back into doStartPreview(), which
    // now passes its camera check, while null goes straight to the listener without being posted.
    public synchronized void onCameraReady(Camera newCamera) {
        if (newCamera != null) {
            camera = newCamera;
            Log.i("xhcamera", "onCameraReady! camera != null");
            doStartPreview();
        } else if (callback != null) {
            Log.i("xhcamera", "onCameraReady! camera == null && callback != null");
            callback.onCameraUnavailable(this);
        }
    }

    // The camera field is set to null and isCameraParameterSet is reset only if release() returns
    // normally; isPreviewStarted is left unchanged, so callers stop the preview first, as
    // surfaceDestroyed() does.
    public synchronized void releaseCamera() {
        Log.i("xhcamera", "releaseCamera! camera = " + (camera == null ? "null" : "not null"));
        mainHandler.removeCallbacksAndMessages(null);
        if (camera != null) {
            try {
                camera.release();
                camera = null;
                isCameraParameterSet = false;
                Log.i("xhcamera", "releaseCamera! camera != null ");
            } catch (Exception e) {
                Log.i("xhcamera", "releaseCamera! camera != null. Exception e = " + e.getMessage());
            }
        }
    }

    // Returns true without doing anything before startPreview(), and false with no camera, no
    // surface or no torch; otherwise any exception is swallowed and true is returned.
    public boolean toggleTorch(boolean enabled) {
        if (!userStartedPreview) {
            return true;
        }
        if (camera == null || !isSurfaceCreated) {
            return false;
        }
        if (!isTorchAvailable()) {
            return false;
        }
        try {
            if (enabled) {
                Camera.Parameters cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
                camera.startPreview();
            } else {
                Camera.Parameters cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParams);
                camera.startPreview();
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 拍摄照片
     */
    public void capture() {
        // Does nothing unless the preview is running; safeToTakePicture blocks a second
        // takePicture() until the first result has arrived.
        if (camera != null && isPreviewStarted) {
            if (safeToTakePicture) {
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        Log.d("takePicture", "########onPictureTaken " + data.length);
                        captureAfterCallback.onCaptureAfter(data);
                        // takePicture() stopped the preview; the next photo needs it running.
                        camera.startPreview();
                        safeToTakePicture = true;
                    }
                });
                // Cleared after takePicture() returns; the callback runs later and sets it back
                // once the preview has been started again.
                safeToTakePicture = false;
            }
        }
    }

    // Receives the JPEG bytes of each picture, which takePicture() passes as its third callback.
    public interface CaptureAfterCallback {
        void onCaptureAfter(byte[] data);
    }

}
