/*
 * JSON body of the registration call; Gson writes the token and model under snake_case keys.
 */
package com.mileria.smsapi.data.remote

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    val uuid: String,
    @SerializedName("fcm_token")
    val fcmToken: String,
    @SerializedName("device_model")
    val deviceModel: String
)
