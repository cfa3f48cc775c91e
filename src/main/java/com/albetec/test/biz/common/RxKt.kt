package com.albetec.test.biz.common

import android.content.Context
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

//Response 转换
fun <T> Observable<Response<T>>.toDataObservable(): Observable<T> {
    return compose(Rx.toDataObservable<T>())
}

//转换线程
fun <T> Observable<T>.toMain(): Observable<T> {
    return this.compose {
        // Upstream work runs on the IO scheduler and results are delivered on the Android main
        // thread.
        it.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

//单位转换
fun dp2px(context: Context, dp: Int) = Math.round(dp * context.resources.displayMetrics.density)
