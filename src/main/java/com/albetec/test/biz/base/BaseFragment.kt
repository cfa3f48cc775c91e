package com.albetec.test.biz.base

import android.support.v4.app.Fragment
import io.reactivex.disposables.CompositeDisposable

/**
 * Base fragment whose Rx subscriptions are cleared when it is destroyed. clear, not dispose, so a
 * subclass can still add a last request in its own onDestroy after super.
 */
open class BaseFragment : Fragment() {

    val compositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }
}
