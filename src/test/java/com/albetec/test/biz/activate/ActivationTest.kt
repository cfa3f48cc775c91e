package com.albetec.test.biz.activate

import com.albetec.test.biz.GOOD_CODE
import com.albetec.test.biz.follow
import com.albetec.test.biz.idleUntil
import com.albetec.test.biz.main.GlobalInfoManager
import com.albetec.test.biz.main.MainActivity
import com.albetec.test.biz.showQrCode
import com.albetec.test.biz.startScanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActivationTest {

    @Test
    fun scanningAGoodCodeStoresTheKeyAndOpensTheMainScreen() {
        val scanner = startScanner(Robolectric.buildActivity(CaldadorActivateActivity::class.java))
        showQrCode(scanner, GOOD_CODE)
        assertTrue(idleUntil { scanner.isFinishing })
        assertTrue(AlbetecActivateManager.apiKey.isNotEmpty())
        assertEquals("shop-0001", AlbetecActivateManager.topicId)
        assertEquals("示例汽车服务中心", GlobalInfoManager.config!!.branch_name)
        follow(scanner, MainActivity::class.java)
    }

    @Test
    fun aRefusedCodeShowsTheServersMessageAndScanningGoesOn() {
        val scanner = startScanner(Robolectric.buildActivity(CaldadorActivateActivity::class.java))
        showQrCode(scanner, "NOT-A-SHOP")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast())
        assertFalse(scanner.isFinishing)
        assertEquals("", AlbetecActivateManager.apiKey)
        // After its delay the scanner reads the next frame again.
        idleUntil(1000) { false }
        showQrCode(scanner, GOOD_CODE)
        assertTrue(idleUntil { scanner.isFinishing })
    }
}
