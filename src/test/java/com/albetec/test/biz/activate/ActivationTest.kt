/*
 * Drives the activation scanner end to end. startScanner supplies a fake back camera and surface,
 * and showQrCode paints a QR code into one preview frame that goes through the real activation
 * request. The tests cover a good code, a refused code that leaves scanning open, and a scanner
 * paused while its camera is still opening.
 */
package com.albetec.test.biz.activate

import android.view.SurfaceView
import com.albetec.test.biz.GOOD_CODE
import com.albetec.test.biz.follow
import com.albetec.test.biz.idleUntil
import com.albetec.test.biz.main.GlobalInfoManager
import com.albetec.test.biz.main.MainActivity
import com.albetec.test.biz.showQrCode
import com.albetec.test.biz.startScanner
import com.caldador.scanner.util.CameraUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ActivationTest {

    @Test
    fun scanningAGoodCodeStoresTheKeyAndOpensTheMainScreen() {
        val scanner = startScanner(Robolectric.buildActivity(CaldadorActivateActivity::class.java))
        showQrCode(scanner, GOOD_CODE)
        assertTrue(idleUntil { scanner.isFinishing })
        // Before the scanner finishes, a good code has stored a non-empty key, set topicId and
        // loaded the config with its branch name.
        assertTrue(AlbetecActivateManager.apiKey.isNotEmpty())
        assertEquals("shop-0001", AlbetecActivateManager.topicId)
        assertEquals("示例汽车服务中心", GlobalInfoManager.config!!.branch_name)
        follow(scanner, MainActivity::class.java)
    }

    @Test
    fun aRefusedCodeShowsTheServersMessageAndScanningGoesOn() {
        val scanner = startScanner(Robolectric.buildActivity(CaldadorActivateActivity::class.java))
        showQrCode(scanner, "NOT-A-SHOP")
        // A refused code shows the server's message as a toast, keeps the scanner open and leaves
        // the key empty.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast())
        assertFalse(scanner.isFinishing)
        assertEquals("", AlbetecActivateManager.apiKey)
        // After its delay the scanner reads the next frame again.
        idleUntil(1000) { false }
        // The same scanner then accepts a good code, which shows that scanning resumed after the
        // refusal.
        showQrCode(scanner, GOOD_CODE)
        assertTrue(idleUntil { scanner.isFinishing })
    }

    @Test
    fun aScannerLeftWhileItsCameraOpensScansWhenTheUserComesBack() {
        // The camera thread is held, so the scanner's open finishes only once the user has left.
        val held = CountDownLatch(1)
        // The callback releases the camera it receives and then blocks the camera thread on held.
        CameraUtils.openAsync(0) { it?.release(); held.await() }
        val controller = Robolectric.buildActivity(CaldadorActivateActivity::class.java)
        val scanner = startScanner(controller)
        // The user leaves before the blocked thread lets the scanner's own camera open.
        controller.pause()
        // Once held is released, the scanner's pending open runs after the pause; the second open
        // counting down within five seconds shows the thread has worked past it.
        held.countDown()
        val opened = CountDownLatch(1)
        CameraUtils.openAsync(0) { it?.release(); opened.countDown() }
        assertTrue(opened.await(5, TimeUnit.SECONDS))
        val holder = (shadowOf(scanner.findViewById<SurfaceView>(com.caldador.scanner.R.id.preview_view)) as ShadowSurfaceView).fakeSurfaceHolder
        // Destroying the surface and then stopping plays the window going away while the user is
        // gone.
        holder.callbacks.toList().forEach { it.surfaceDestroyed(holder) }
        controller.stop()

        // The user comes back: the surface is created again before restart, start and resume, and
        // a good code must still finish the scanner.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        controller.restart().start().resume()
        showQrCode(scanner, GOOD_CODE)
        assertTrue(idleUntil { scanner.isFinishing })
    }
}
