/*
 * Wraps each CaldadorCarApi call in a method of the same name that passes its arguments straight
 * through and applies toDataObservable. Callers therefore get an Observable typed to the decoded
 * body instead of a Retrofit Response. The singleton holds one API instance, taken from the
 * application's ApiService when the object is first used. No method keeps any other state, so the
 * calls can be made in any order.
 */
package com.albetec.test.biz.network

import com.albetec.test.biz.activate.CaldadorActivateRequestData
import com.albetec.test.biz.activate.CaldadorActivateResultData
import com.albetec.test.biz.activate.CaldadorConfigData
import com.albetec.test.biz.application.AlbetecApplication
import com.albetec.test.biz.common.toDataObservable
import com.albetec.test.biz.detail.DeviceInfo
import com.albetec.test.biz.detail.CaldadorBusinessDetailData
import com.albetec.test.biz.detail.CaldadorDetailResponseData
import com.albetec.test.biz.detail.CaldadorUserDetailResponseData
import com.albetec.test.biz.detail.CaldadorVisitorEditRemarkRequestData
import com.albetec.test.biz.detail.CaldadorVisitorRemarkRequestData
import com.albetec.test.biz.detail.CaldadorVisitorResponseData
import com.albetec.test.biz.detail.InsuranceRewardData
import com.albetec.test.biz.detail.PoliciesDetail
import com.albetec.test.biz.detail.PoliciesPrintDetail
import com.albetec.test.biz.detail.QueryOrderUrl
import com.albetec.test.biz.main.CaldadorEditTags
import com.albetec.test.biz.main.CaldadorMainResponseDetailData
import com.albetec.test.biz.main.CaldadorMainTagsData

import io.reactivex.Observable

object CaldadorCarRepository {

    /**
     * Read once, when the object is first initialized, so AlbetecApplication.appContext and its
     * apiService must be ready by then. Replacing apiService later does not reach this field, and
     * if this read throws, the object fails to initialize and cannot be used afterwards.
     */
    private val service: CaldadorCarApi = AlbetecApplication.appContext.apiService.caldadorCarApi

    fun activate(activateQr: CaldadorActivateRequestData): Observable<CaldadorActivateResultData> =
        service.activate(activateQr).toDataObservable()

    fun config(): Observable<CaldadorConfigData> = service.config().toDataObservable()

    fun queryMainCarData(since: String): Observable<List<CaldadorMainResponseDetailData>> = service.queryMainCarData(since).toDataObservable()

    fun queryTags(): Observable<List<CaldadorMainTagsData>> = service.queryTags().toDataObservable()

    fun editTags(id: String, tags: CaldadorEditTags): Observable<List<CaldadorMainTagsData>> = service.editTags(id, tags).toDataObservable()

    fun deleteTags(id: String, tags: CaldadorEditTags): Observable<List<CaldadorMainTagsData>> = service.deleteTags(id, tags).toDataObservable()

    fun queryDetailInfo(visitorId: String): Observable<CaldadorDetailResponseData> = service.queryDetailInfo(visitorId).toDataObservable()

    fun queryUserDetailInfo(visitorId: String): Observable<CaldadorUserDetailResponseData> = service.queryUserDetailInfo(visitorId).toDataObservable()

    fun editUserDetailInfo(visitorId: String, data: CaldadorUserDetailResponseData): Observable<CaldadorUserDetailResponseData> = service.editUserDetailInfo(visitorId, data).toDataObservable()

    /**
     * Omits limit, so the interface default of 365 is what the server receives.
     */
    fun queryHistoryInfo(visitorId: String): Observable<List<CaldadorVisitorResponseData>> = service.queryHistoryInfo(visitorId).toDataObservable()

    fun addRemark(id: String, data: CaldadorVisitorRemarkRequestData): Observable<CaldadorVisitorResponseData> = service.addRemark(id, data).toDataObservable()

    /**
     * id is the visitor id and note_id the note id; they fill the path in that order.
     */
    fun editRemark(id: String, note_id: String, data: CaldadorVisitorEditRemarkRequestData): Observable<String> = service.editRemark(id, note_id, data).toDataObservable()

    fun deleteRemark(id: String, note_id: String): Observable<String> = service.deleteRemark(id, note_id).toDataObservable()

    /**
     * All three parameters are Strings, so swapping two of them still compiles. The order must
     * stay licenseNo, title, authCode to match license_no, title and auth_code.
     */
    fun getBusinessCode(licenseNo: String, title: String, authCode: String): Observable<CaldadorBusinessDetailData> = service.getBusinessCode(licenseNo, title, authCode).toDataObservable()

    fun getQuotationUrl(licenseNo: String): Observable<CaldadorBusinessDetailData> = service.getQuotationUrl(licenseNo).toDataObservable()

    fun queryInsuranceReward(licenseNo: String): Observable<InsuranceRewardData> = service.queryInsuranceReward(licenseNo).toDataObservable()

    fun queryPolicies(): Observable<List<PoliciesDetail>> = service.queryPolicies().toDataObservable()

    /**
     * policyId is passed as the API's quotationId argument, so it reaches the server as the
     * quotation_id query parameter.
     */
    fun queryPolicyPrintContent(deviceId: String, policyId: String): Observable<PoliciesPrintDetail> = service.queryPolicyPrintContent(deviceId, policyId).toDataObservable()

    fun postDeviceInfo(data: DeviceInfo): Observable<String> = service.postDeviceInfo(data).toDataObservable()

    fun heartbeat(): Observable<String> = service.heartbeat().toDataObservable()

    fun queryOrderUrl(): Observable<QueryOrderUrl> = service.queryOrderUrl().toDataObservable()
}
