/*
 * Checks which screen the launcher leads to, going only by whether an api key is stored.
 */
package com.albetec.test.biz

import com.albetec.test.biz.activate.AlbetecActivateManager
import com.albetec.test.biz.activate.CaldadorActivateActivity
import com.albetec.test.biz.main.GlobalInfoManager
import com.albetec.test.biz.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherOpensTheActivationScannerWhileNoApiKeyIsStored() {
        // MainActivity hands off to the activation screen and finishes itself when no key is set.
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(CaldadorActivateActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        assertEquals(true, launcher.isFinishing)
    }

    @Test
    fun launcherShowsTheMainScreenOnceActivated() {
        // Clearing config and setting any non-empty key keeps MainActivity open, and with config
        // still null its title is a fixed text.
        GlobalInfoManager.config = null
        AlbetecActivateManager.apiKey = "key"
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(launcher.isFinishing)
        assertEquals("车服门店", launcher.title)
    }
}
