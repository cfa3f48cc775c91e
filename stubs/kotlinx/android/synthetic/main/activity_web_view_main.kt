/*
 * Stand-in for the code the retired kotlin-android-extensions plugin generated for layout
 * activity_web_view_main: one accessor per view id the app uses.
 */
package kotlinx.android.synthetic.main.activity_web_view_main

import android.app.Activity
import android.widget.ProgressBar
import com.albetec.test.biz.R
import com.tencent.smtt.sdk.WebView

val Activity.forum_context: WebView get() = findViewById(R.id.forum_context)
val Activity.loading: ProgressBar get() = findViewById(R.id.loading)
