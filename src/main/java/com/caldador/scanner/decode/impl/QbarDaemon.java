/*
 * Decodes camera frames with the native QBar decoder on a dedicated "qbar" handler thread, and
 * delivers each outcome to the request's callback on the main thread. A caller posts a
 * ScanFrameRequest. The decode thread converts the frame into a gray, rotated, cropped image in a
 * reused buffer, scans it, and posts success or failure to the main-looper handler. One
 * handleMessage serves both handlers, choosing its branch by message code. A single instance is
 * shared through a soft reference, so it can be collected under memory pressure and rebuilt on the
 * next getInstance call; finalize stops the thread and frees the native decoder.
 */
package com.caldador.scanner.decode.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.qbar.QbarNative;

import java.lang.ref.SoftReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class QbarDaemon implements Handler.Callback {
  /**
   * QBar Native
   */
  static {
    // Runs once at class load, before the constructor's QbarNative calls, so the native methods
    // are bound when they are first used.
    System.loadLibrary("QrMod");
  }

  /**
   * Request messages go to the decode-thread handler, while success and failure messages go to
   * mainHandler, which is why callbacks run on the main thread.
   */
  private static final int WHAT_DECODE_SUCCESS = 0;
  private static final int WHAT_DECODE_FAILED = 1;
  private static final int WHAT_DECODE_REQUEST = 2;

  private static SoftReference<QbarDaemon> SHARED_INSTANCE = new SoftReference<>(null);
  private final Handler mainHandler = new Handler(Looper.getMainLooper(), this);
  private final Handler handler;

  private ByteBuffer outImgBuffer;
  /**
   * Running mean of per-frame decode time in nanoseconds, with decodeCount samples behind it; both
   * are updated only by requests handled on the decode thread.
   */
  private long runningDecodeTime = 0;
  private long decodeCount = 0;

  /**
   * Synchronized so concurrent callers share one instance; once the soft reference is cleared, the
   * next call builds a fresh daemon with its own thread and native setup.
   */
  public static synchronized QbarDaemon getInstance() {
    if (SHARED_INSTANCE.get() == null) {
      SHARED_INSTANCE = new SoftReference<>(new QbarDaemon());
    }

    return SHARED_INSTANCE.get();
  }

  private QbarNative qbarNative = new QbarNative();

  private QbarDaemon() {
    // Native setup runs before the handler exists, so no request can reach an unconfigured
    // decoder.
    qbarNative.init(2, 0, 0, "ANY", "UTF-8");
    qbarNative.setReaders(new int[]{2}, 1);

    final HandlerThread decodingThread = new HandlerThread("qbar", 2);
    decodingThread.start();
    handler = new Handler(decodingThread.getLooper(), this);
    Log.i("xiaohui", "QbarDaemon 已启动");
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();

    // Ends the decode thread's message loop, then releases the native decoder.
    handler.getLooper().quit();
    qbarNative.release();

    Log.i("xiaohui", "QbarDaemon 已销毁, statistics: "
        + "decode avg time per sample = "
        + runningDecodeTime + "ns, total "
        + decodeCount + " times");
  }

  public void postRequest(ScanFrameRequest request) {
    // Returns at once; decoding happens later on the qbar thread, in posting order.
    Message.obtain(handler, WHAT_DECODE_REQUEST, request).sendToTarget();
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Returning false marks the message as not handled.
    if (msg == null) {
      return false;
    }

    switch (msg.what) {
      case WHAT_DECODE_REQUEST: {
        if (qbarNative == null) {
          break;
        }

        final long runningDecodeStartTime = System.nanoTime();
        if (!(msg.obj instanceof ScanFrameRequest)) {
          break;
        }

        ScanFrameRequest request = (ScanFrameRequest) msg.obj;
        // Mode is 1 when the crop's shorter side exceeds 1200 px, else 0. A 1300x1400 crop gives
        // min 1300, so 1; a 1080x1920 crop gives 1080, so 0.
        int decodeMode = Math.min(request.crop.width(), request.crop.height()) > 1200 ? 1 : 0;

        // Allocated once from the first request's size, width*height*3/2 bytes (1920x1080 gives
        // 3,110,400), and reused for every later frame. A heap buffer, since its array() is handed
        // to the decoder, and only a heap buffer is sure to have one.
        if (outImgBuffer == null) {
          outImgBuffer = ByteBuffer
              .allocate(request.width * request.height * 3 / 2)
              .order(ByteOrder.nativeOrder());
        } else {
          ((Buffer) outImgBuffer).clear();
        }

        // Filled by the native call; its two entries are then passed to scanImage along with the
        // converted image.
        final int[] outCrop = new int[2];
        // Passes 0 when the frame is flagged as rotated and 90 otherwise; any return other than 1
        // skips scanning and goes to the failure report.
        final int ret = QbarNative.gray_rotate_crop_sub(
            outImgBuffer.array(),
            outCrop,
            request.data,
            request.width,
            request.height,
            request.crop.left,
            request.crop.top,
            request.crop.width(),
            request.crop.height(),
            request.rotate ? 0 : 90,
            decodeMode);
        if (ret == 1) {
          if (qbarNative.scanImage(
              outImgBuffer.array(),
              outCrop[0],
              outCrop[1],
              0) == 1) {
            StringBuilder type = new StringBuilder();
            StringBuilder data = new StringBuilder();
            // Only a positive return counts as success; a scan hit that yields no result still
            // reaches the failure path below.
            if (qbarNative.GetOneResult(type, data) > 0) {
              final String decodeResult = data.toString();
              final long runningDecodeTimePerSample =
                  System.nanoTime() - runningDecodeStartTime;
              calculateRunningStats(runningDecodeTimePerSample);
              // The result is carried on the request itself, so the main-thread branch reads it
              // from the same object.
              request.decodeResult = decodeResult;
              Message.obtain(mainHandler, WHAT_DECODE_SUCCESS, request).sendToTarget();
              ((Buffer) outImgBuffer).clear();
              System.gc();
              return true;
            }
          }
        }

        // Every unsuccessful step (conversion, scan, result fetch) ends here, so each frame that
        // passed the checks above gets exactly one callback.
        final long runningDecodeTimePerSample =
            System.nanoTime() - runningDecodeStartTime;
        calculateRunningStats(runningDecodeTimePerSample);
        Message.obtain(mainHandler, WHAT_DECODE_FAILED, request).sendToTarget();
        ((Buffer) outImgBuffer).clear();
        System.gc();
        return true;
      }
      case WHAT_DECODE_FAILED: {
        if (msg.obj == null || !(msg.obj instanceof ScanFrameRequest)) {
          break;
        }

        ScanFrameRequest request = (ScanFrameRequest) msg.obj;
        // A null callback drops the outcome silently.
        if (request.callback != null) {
          request.callback.onDecodeFail();
        }
        return true;
      }
      case WHAT_DECODE_SUCCESS: {
        if (msg.obj == null || !(msg.obj instanceof ScanFrameRequest)) {
          break;
        }

        ScanFrameRequest request = (ScanFrameRequest) msg.obj;
        if (request.callback != null) {
          request.callback.onDecodeSuccess(request.decodeResult);
        }
        return true;
      }
    }

    // Unknown codes and the early breaks above fall through to false.
    return false;
  }

  private void calculateRunningStats(long runningDecodeTimePerSample) {
    // Resets both counters before the ++ below could overflow the count.
    if (decodeCount == Long.MAX_VALUE) {
      decodeCount = 0;
      runningDecodeTime = 0;
    }

    // Incremental mean: the old mean weighted by n/(n+1), plus the sample divided by n+1. The ++
    // runs first, so the second term divides by the new count. A mean of 100 over 1 sample plus a
    // 300 sample gives 100*1/2 + 300/2 = 200; long division truncates each term.
    runningDecodeTime = (runningDecodeTime * decodeCount / ++decodeCount)
        +
        (runningDecodeTimePerSample / decodeCount);
  }

}
