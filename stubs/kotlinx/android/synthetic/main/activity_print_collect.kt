/*
 * Stand-in for the code the retired kotlin-android-extensions plugin generated for layout
 * activity_print_collect: one accessor per view id the app uses.
 */
package kotlinx.android.synthetic.main.activity_print_collect

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.albetec.test.biz.R

val Activity.print_recycler: RecyclerView get() = findViewById(R.id.print_recycler)
