/*
 * Stand-in for the code the retired kotlin-android-extensions plugin generated for layout
 * activity_caldador_detail: one accessor per view id the app uses.
 */
package kotlinx.android.synthetic.main.activity_caldador_detail

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.albetec.test.biz.R

val Activity.no_txt: TextView get() = findViewById(R.id.no_txt)
val Activity.head_iv: ImageView get() = findViewById(R.id.head_iv)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val Activity.tab_l: TabLayout get() = findViewById(R.id.tab_l)
val Activity.author_back: ImageView get() = findViewById(R.id.author_back)
val Activity.close_tb_ll: LinearLayout get() = findViewById(R.id.close_tb_ll)
