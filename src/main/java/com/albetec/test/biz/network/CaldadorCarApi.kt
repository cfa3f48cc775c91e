/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Retrofit builds the
 * implementation from these annotations and joins each relative path to the base URL given to its
 * builder. Every method returns an Observable of retrofit2.Response, so a non-2xx status reaches
 * the subscriber as a Response with isSuccessful false rather than as an error, and the caller
 * decides how to read the code and body. Path values fill the {visitor_id} and {note_id}
 * placeholders, Query values become URL parameters, and Body objects are serialized by the
 * converter the Retrofit instance was built with.
 */
package com.albetec.test.biz.network

import com.albetec.test.biz.activate.CaldadorActivateRequestData
import com.albetec.test.biz.activate.CaldadorActivateResultData
import com.albetec.test.biz.activate.CaldadorConfigData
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

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CaldadorCarApi {

    @POST("api/v1/devices/activation")
    fun activate(@Body activateQr: CaldadorActivateRequestData): Observable<Response<CaldadorActivateResultData>>

    @GET("api/v1/config")
    fun config(): Observable<Response<CaldadorConfigData>>

    /**
     * since is sent as given in the since query parameter; nothing here checks its format.
     */
    @GET("api/v1/vehicles/latest")
    fun queryMainCarData(@Query("since") since: String): Observable<Response<List<CaldadorMainResponseDetailData>>>

    @GET("api/v1/tags")
    fun queryTags(): Observable<Response<List<CaldadorMainTagsData>>>

    /**
     * Adds tags to one vehicle; the reply is decoded as the same tag list type that queryTags
     * returns.
     */
    @POST("api/v1/vehicles/{visitor_id}/tags")
    fun editTags(
        @Path("visitor_id") visitorId: String,
        @Body tag_ids: CaldadorEditTags
    ): Observable<Response<List<CaldadorMainTagsData>>>

    /**
     * Retrofit's DELETE annotation does not allow a request body, so the generic HTTP annotation
     * with hasBody = true is used to send the ids of the tags to remove.
     */
    @HTTP(method = "DELETE", path = "api/v1/vehicles/{visitor_id}/tags", hasBody = true)
    fun deleteTags(
        @Path("visitor_id") visitorId: String,
        @Body tag_ids: CaldadorEditTags
    ): Observable<Response<List<CaldadorMainTagsData>>>

    @GET("api/v1/vehicles/{visitor_id}/basic_info")
    fun queryDetailInfo(@Path("visitor_id") visitorId: String): Observable<Response<CaldadorDetailResponseData>>

    @GET("api/v1/vehicles/{visitor_id}/owner_info")
    fun queryUserDetailInfo(@Path("visitor_id") visitorId: String): Observable<Response<CaldadorUserDetailResponseData>>

    /**
     * PUT sends and receives the same type, so a caller can send back an edited copy of what
     * queryUserDetailInfo returned.
     */
    @PUT("api/v1/vehicles/{visitor_id}/owner_info")
    fun editUserDetailInfo(
        @Path("visitor_id") visitorId: String,
        @Body data: CaldadorUserDetailResponseData
    ): Observable<Response<CaldadorUserDetailResponseData>>

    /**
     * A Kotlin caller that omits limit, as CaldadorCarRepository does, sends limit=365; Java
     * callers get no default and must pass it.
     */
    @GET("api/v1/vehicles/{visitor_id}/history")
    fun queryHistoryInfo(
        @Path("visitor_id") visitorId: String,
        @Query("limit") limit: Int = 365
    ): Observable<Response<List<CaldadorVisitorResponseData>>>

    @POST("api/v1/vehicles/{visitor_id}/history_notes")
    fun addRemark(
        @Path("visitor_id") visitorId: String,
        @Body data: CaldadorVisitorRemarkRequestData
    ): Observable<Response<CaldadorVisitorResponseData>>

    /**
     * Both path placeholders must be filled, visitor first and note second; the reply is decoded
     * as a String, not as a note object.
     */
    @PUT("api/v1/vehicles/{visitor_id}/history_notes/{note_id}")
    fun editRemark(
        @Path("visitor_id") visitorId: String,
        @Path("note_id") note_id: String,
        @Body data: CaldadorVisitorEditRemarkRequestData
    ): Observable<Response<String>>

    @DELETE("api/v1/vehicles/{visitor_id}/history_notes/{note_id}")
    fun deleteRemark(
        @Path("visitor_id") visitorId: String,
        @Path("note_id") note_id: String
    ): Observable<Response<String>>

    /**
     * All three values go out URL-encoded as the license_no, title and auth_code query parameters.
     */
    @GET("api/v1/vehicles/business_url")
    fun getBusinessCode(
        @Query("license_no") licenseNo: String
        , @Query("title") title: String
        , @Query("auth_code") auth_code: String
    ): Observable<Response<CaldadorBusinessDetailData>>

    @GET("api/v1/vehicles/insurance_quotation_url")
    fun getQuotationUrl(
        @Query("license_no") licenseNo: String
    ): Observable<Response<CaldadorBusinessDetailData>>

    @GET("api/v1/vehicles/insurance_rewards")
    fun queryInsuranceReward(
        @Query("license_no") licenseNo: String
    ): Observable<Response<InsuranceRewardData>>

    @GET("api/v1/vehicles/policies")
    fun queryPolicies(): Observable<Response<List<PoliciesDetail>>>

    /**
     * quotationId is sent as the quotation_id query parameter, next to device_id.
     */
    @GET("api/v1/vehicles/policy_print")
    fun queryPolicyPrintContent(
        @Query("device_id") deviceId: String,
        @Query("quotation_id") quotationId: String
    ): Observable<Response<PoliciesPrintDetail>>

    @POST("api/v1/android_info")
    fun postDeviceInfo(@Body data: DeviceInfo): Observable<Response<String>>

    /**
     * Sends no body, so apart from the URL the request carries only headers, such as the
     * Authorization header added by AuthorizationInterceptor.
     */
    @POST("api/v1/devices/heartbeat")
    fun heartbeat(): Observable<Response<String>>

    @GET("api/v1/vehicles/quotation_list_url")
    fun queryOrderUrl(): Observable<Response<QueryOrderUrl>>
}
