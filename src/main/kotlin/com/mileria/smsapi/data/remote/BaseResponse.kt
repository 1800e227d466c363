package com.mileria.smsapi.data.remote

import com.google.gson.annotations.SerializedName

/**
 * The server's reply to every call, also parsed from an error body.
 */
data class BaseResponse(
    val success: Boolean?,
    val message: String?,
    val data: ProjectData?
)

data class ProjectData(
    @SerializedName("project_name")
    val projectName: String?,
    @SerializedName("is_online")
    val isOnline: Boolean?
)
