/*
 * Turns Retrofit Response streams into body data, and adds thread and unit helpers. toResult
 * throws on error bodies, toData passes results on unchanged, and toDataObservable chains both and
 * then unwraps the body. dp2px rounds dp times density, so 10 dp at density 2.75 gives 28.
 */
package com.albetec.test.biz.common

import android.util.Log
import com.google.gson.Gson
import com.albetec.test.biz.network.ApiBodyResult
import com.albetec.test.biz.network.ApiError
import com.albetec.test.biz.network.NetWorkException
import com.albetec.test.biz.network.SuccessButBodyNullException
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import retrofit2.Response
import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object Rx {

    //将Response 转换成 ApiResult
    fun <T> toResult(): ObservableTransformer<Response<T>, ApiBodyResult<T>> {
        return ObservableTransformer { upstream: Observable<Response<T>> ->
            upstream.map { response ->

                if (!response.isSuccessful) {
                    // An unsuccessful response with an error body is parsed as ApiError, and its
                    // message is rethrown as NetWorkException, ending the stream with onError.
                    response.errorBody()?.string()?.apply {
                        Log.e("data", "map message = $this")

                        val apiError = Gson().fromJsonString<ApiError>(this)
                        throw NetWorkException(apiError.message)
                    }
                }
                // Reached for successes and for failures with no error body; in the latter case
                // body() is null, which toDataObservable then reports as
                // SuccessButBodyNullException.
                ApiBodyResult<T>(response.body())
            }
        }

    }


    //原样传递数据
    fun <T> toData(): ObservableTransformer<ApiBodyResult<T>, ApiBodyResult<T>> {
        return ObservableTransformer { upstream: Observable<ApiBodyResult<T>> ->
            return@ObservableTransformer upstream.map { body ->
                body
            }
        }
    }



    //嵌套包括toResult and toData
    fun <T> toDataObservable(): ObservableTransformer<Response<T>, T> {
        return ObservableTransformer { upstream: Observable<Response<T>> ->
            upstream.compose(Rx.toResult<T>())
                .compose(Rx.toData<T>())
                .map { it.t ?: throw SuccessButBodyNullException() }
        }
    }
}

//Response 转换
fun <T> Observable<Response<T>>.toDataObservable(): Observable<T> {
    return compose(Rx.toDataObservable<T>())
}

//转换线程
fun <T> Observable<T>.toMain(): Observable<T> {
    return this.compose {
        // Upstream work runs on io; items arrive on the Android main thread.
        it.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

//单位转换
fun dp2px(context: Context, dp: Int) = Math.round(dp * context.resources.displayMetrics.density)
