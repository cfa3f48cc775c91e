/*
 * Holds two LiveData streams, each created only on first access: one carrying PushContent and one
 * carrying strings.
 */
package com.albetec.test.biz.main

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.albetec.test.biz.push.PushContent

/**
 *
 * @ProjectName:    Caldador
 * @Description:     界面视图模型
 */
class MainViewModel : ViewModel() {
    val mPrintLiveData by lazy { MutableLiveData<PushContent>() }
    val mEndOrderLiveData by lazy { MutableLiveData<String>() }
}
