/*
 * Walks the app's real start path under Robolectric. It builds the launcher intent's activity, and
 * if that activity finishes at once, it builds whichever screen was started next. The activation
 * scanner is built through startScanner so that showQrCode can feed it a frame. Listening calls
 * Application.onCreate again, starts each service that call queued and rebuilds MainActivity. It
 * then polls every half second, printing the screen when its visible texts change and echoing new
 * printer lines.
 */
package com.albetec.test.biz

import android.app.Activity
import android.app.Dialog
import android.app.Service
import com.albetec.test.biz.activate.AlbetecActivateManager
import com.albetec.test.biz.activate.CaldadorActivateActivity
import com.albetec.test.biz.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.sunmi.peripheral.printer.StandInPrinter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (scripts/start.sh), not a test: starts the app as Android does from the
 * launcher (the manifest's Application, then its launcher activity) and prints what the screen
 * shows. With -Dactivation.code=CODE the activation scanner's camera sees CODE as a QR code. With
 * -Dlisten.seconds=N an activated app is started again, as after a restart, so that its push
 * starts, and runs N seconds more, printing its screen whenever it changes and what it prints.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The package's launch intent names the activity that Android opens first from the
        // launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcherClass = Class.forName(launch.component!!.className) as Class<out Activity>
        var screen: Activity = Robolectric.buildActivity(launcherClass, launch).setup().get()
        // A launcher that finishes during setup has handed off to another screen, and its next
        // started intent says which one. The activation screen needs startScanner's fake camera
        // and surface, so it is built separately.
        if (screen.isFinishing) {
            val next = shadowOf(screen).nextStartedActivity
            screen = if (next.component!!.className == CaldadorActivateActivity::class.java.name) {
                startScanner(Robolectric.buildActivity(CaldadorActivateActivity::class.java, next))
            } else {
                Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup().get()
            }
        }
        val code = System.getProperty("activation.code").orEmpty()
        if (screen is CaldadorActivateActivity && code.isNotEmpty()) {
            show(screen)
            println("== camera shows the activation code $code")
            showQrCode(screen, code)
            val scanner = screen
            // Waits until the scanner either finishes or shows a toast, for example for a refused
            // code; idleUntil stops after its 15-second default.
            idleUntil { scanner.isFinishing || ShadowToast.getTextOfLatestToast() != null }
            ShadowToast.getTextOfLatestToast()?.let { println("== toast: $it") }
            // follow fails its check unless the finished scanner started MainActivity.
            if (scanner.isFinishing) screen = follow(scanner, MainActivity::class.java)
        }
        if (screen is MainActivity) screen = loaded(screen)
        show(screen)
        // A missing or non-numeric listen.seconds gives 0, which skips listening.
        val listen = System.getProperty("listen.seconds")?.toLongOrNull() ?: 0
        if (listen > 0 && screen is MainActivity) listen(screen, listen)
    }

    private fun loaded(main: MainActivity): MainActivity {
        // Waits up to five seconds for the main list's adapter to hold data; on timeout it goes on
        // with whatever is shown.
        idleUntil(5000) { main.caldadorMainAdapter?.data?.isNotEmpty() == true }
        return main
    }

    private fun listen(first: MainActivity, seconds: Long) {
        // Finishing the first screen and running onCreate again on the same Application plays a
        // restart of the app.
        first.finish()
        val app = RuntimeEnvironment.getApplication()
        app.onCreate()
        // Robolectric only records started services, so each queued intent is built and started
        // here until the queue is empty.
        generateSequence { shadowOf(app).nextStartedService }.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(it.component!!.className) as Class<out Service>, it).create().startCommand(0, 1)
        }
        val main = loaded(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        println("== started again; listening ${seconds}s for push on topic " + AlbetecActivateManager.topicId)
        show(main)
        // last keeps the texts printed most recently, so the screen is printed again only when
        // what it shows changes.
        var last = visibleTexts(main.window.decorView)
        // printed counts the printer entries already echoed; each round prints only the entries
        // after that count.
        var printed = StandInPrinter.printed.size
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // The condition never holds, so each call runs the main looper for the full half
            // second.
            idleUntil(500) { false }
            if (visibleTexts(main.window.decorView) != last) {
                show(main)
                last = visibleTexts(main.window.decorView)
            }
            StandInPrinter.printed.drop(printed).forEach { println("== printer: " + it.trimEnd()) }
            printed = StandInPrinter.printed.size
        }
    }

    private fun show(screen: Activity) {
        // Lets pending main-thread work run for half a second before the screen is read.
        idleUntil(500) { false }
        println("== screen: " + screen.javaClass.simpleName)
        visibleTexts(screen.window.decorView).forEach { println("  " + it) }
        // The most recently created dialog is printed only while it is still showing.
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("== dialog")
            visibleTexts(dialog.window!!.decorView).forEach { println("  " + it) }
        }
    }
}
