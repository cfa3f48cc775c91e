package com.albetec.test.biz

import android.content.Context
import com.tencent.smtt.sdk.TbsDownloader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The X5 SDK's core downloader, which asks Tencent's servers (out of reach here) for a browser
 * core on a thread of its own. Under Robolectric that thread outlives a test and dies when the next
 * test resets the platform, so here no core is ever needed: the X5 WebView runs on the system one.
 */
@Implements(TbsDownloader::class, isInAndroidSdk = false)
class ShadowTbsDownloader {
    companion object {
        @JvmStatic
        @Implementation
        fun needDownload(context: Context, force: Boolean, overSea: Boolean, foreground: Boolean,
                         callback: TbsDownloader.TbsDownloaderCallback?): Boolean = false
    }
}
