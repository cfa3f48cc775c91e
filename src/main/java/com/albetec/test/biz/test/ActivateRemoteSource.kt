/*
 * Exposes the car API's activate request as an Observable of the activation result, with the raw
 * response passed through toDataObservable before subscribers see it.
 */
package com.albetec.test.biz.test

import com.albetec.test.biz.activate.CaldadorActivateRequestData
import com.albetec.test.biz.activate.CaldadorActivateResultData
import com.albetec.test.biz.common.toDataObservable
import com.albetec.test.biz.network.CaldadorCarApi

import io.reactivex.Observable

class ActivateRemoteSource(var service: CaldadorCarApi) {

    fun activate(activateQr: CaldadorActivateRequestData): Observable<CaldadorActivateResultData> {
        return service.activate(activateQr).toDataObservable()
    }
}
