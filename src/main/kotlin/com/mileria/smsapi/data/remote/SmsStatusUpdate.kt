/*
 * Data sent to the server to report an SMS's status and optional error message.
 */
package com.mileria.smsapi.data.remote

import com.google.gson.annotations.SerializedName

data class SmsStatusUpdate(
    val status: String,
    @SerializedName("error_message")
    val errorMessage: String? = null
)
