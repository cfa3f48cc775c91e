package com.albetec.test.biz

import android.Manifest
import android.app.Activity
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.albetec.test.biz.activate.AlbetecActivateManager
import com.albetec.test.biz.activate.CaldadorActivateRequestData
import com.albetec.test.biz.common.CaldadorConstants
import com.albetec.test.biz.main.GlobalInfoManager
import com.albetec.test.biz.main.MainActivity
import com.albetec.test.biz.network.CaldadorCarRepository
import com.caldador.qrcode.CaptureActivity
import com.caldador.scanner.view.CameraPreviewViewController
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowSurfaceView
import java.time.Duration

/** The backend stand-in's activation codes (stubs/backend/data.json). */
const val GOOD_CODE = "SHOP-0001-ACTIVATE"
const val EXPIRED_CODE = "SHOP-0002-EXPIRED"

/**
 * Activates the device with code through the app's own repository, as the activation screen does,
 * with no config loaded yet.
 */
fun activateDevice(code: String = GOOD_CODE) {
    GlobalInfoManager.config = null
    AlbetecActivateManager.apiKey = CaldadorCarRepository
        .activate(CaldadorActivateRequestData(code, CaldadorConstants.RELEASE_VENDOR)).blockingFirst().api_key
}

/**
 * The main screen of an activated device whose user allowed what it asks, once its list and
 * config have loaded.
 */
fun launchMain(code: String = GOOD_CODE): MainActivity {
    activateDevice(code)
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    check(idleUntil {
        GlobalInfoManager.config != null &&
            main.findViewById<RecyclerView>(R.id.main_recycler).findViewHolderForAdapterPosition(0)?.itemViewType == 0
    })
    return main
}

/**
 * Runs the main looper, its clock going with real time, until condition holds, while background
 * threads (network, decoder, printer) work.
 */
fun idleUntil(timeoutMillis: Long = 15000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return true
        Thread.sleep(20)
    }
    return false
}

/** The texts a user sees in a view tree, in layout order. */
fun visibleTexts(root: View): List<String> {
    if (!root.isShown) return emptyList()
    if (root is TextView) return listOf(root.text.toString()).filter { it.isNotBlank() }
    if (root is ViewGroup) return (0 until root.childCount).flatMap { visibleTexts(root.getChildAt(it)) }
    return emptyList()
}

/**
 * Takes a scanner screen through its start as the device would: a back camera at 90 degrees that
 * the user lets the app use, and a preview surface that appears once the window is up.
 */
fun <T : CaptureActivity> startScanner(controller: ActivityController<T>): T {
    val info = Camera.CameraInfo()
    info.facing = Camera.CameraInfo.CAMERA_FACING_BACK
    info.orientation = 90
    ShadowCamera.addCameraInfo(0, info)
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    controller.create().start().postCreate(null)
    val holder = (shadowOf(controller.get().findViewById<SurfaceView>(com.caldador.scanner.R.id.preview_view))
            as ShadowSurfaceView).fakeSurfaceHolder
    holder.callbacks.forEach { it.surfaceCreated(holder) }
    return controller.resume().postResume().visible().get()
}

/** Shows text as a QR code to the scanner's camera: one preview frame with the code in its middle. */
fun showQrCode(activity: CaptureActivity, text: String) {
    val camera = { previewCamera(activity) }
    check(idleUntil { camera()?.let { shadowOf(it).isPreviewing } == true }) { "the camera preview did not start" }
    val size = camera()!!.parameters.previewSize
    val side = minOf(size.width, size.height) / 2
    val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
    val frame = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) -1 else -128 }
    val left = (size.width - side) / 2
    val top = (size.height - side) / 2
    for (y in 0 until side) for (x in 0 until side) {
        if (code[x, y]) frame[(top + y) * size.width + left + x] = 0
    }
    shadowOf(camera()!!).invokePreviewCallback(frame)
}

private fun previewCamera(activity: CaptureActivity): Camera? {
    val controllerField = CaptureActivity::class.java.getDeclaredField("previewController")
    controllerField.isAccessible = true
    val cameraField = CameraPreviewViewController::class.java.getDeclaredField("camera")
    cameraField.isAccessible = true
    return cameraField.get(controllerField.get(activity)) as Camera?
}

/** The current screen: after a screen finishes and starts another, the one it started. */
fun <T : Activity> follow(activity: Activity, type: Class<T>): T {
    val intent = shadowOf(activity).nextStartedActivity
    check(intent?.component?.className == type.name) { "expected $type to start, got $intent" }
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(type, intent).setup().get()
}
