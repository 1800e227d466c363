/*
 * Retrofit endpoints, each resolved against the base URL. Every call returns Response instead of
 * throwing on an error code, so the caller reads the code and the error body itself. A null
 * fcmToken leaves the query parameter out.
 */
package com.mileria.smsapi.data.remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SmsApiService {
    @POST("devices/register")
    suspend fun registerDevice(@Body request: RegisterRequest): Response<BaseResponse>

    @GET("projects/{projectId}/status")
    suspend fun getDeviceStatus(
        @Path("projectId") projectId: String,
        @Query("fcm_token") fcmToken: String?
    ): Response<BaseResponse>

    @POST("sms/{smsLogId}/status")
    suspend fun updateSmsStatus(
        @Path("smsLogId") smsLogId: Int,
        @Body update: SmsStatusUpdate
    ): Response<BaseResponse>
}
