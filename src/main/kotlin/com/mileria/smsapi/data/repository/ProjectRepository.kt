/*
 * Registers a device project with the server and refreshes its online status, keeping the results
 * in the local DAO. registerProject sends the uuid, the FCM token and Build.MODEL, then inserts a
 * new Project stamped with the current time. refreshProjectStatus changes only the status and
 * timestamp of an existing row. Both methods wrap every outcome in Result instead of throwing, and
 * the projects flow exposes whatever these calls have written.
 */
package com.mileria.smsapi.data.repository

import android.os.Build
import android.util.Log
import com.mileria.smsapi.data.local.ProjectDao
import com.mileria.smsapi.data.model.Project
import com.mileria.smsapi.data.remote.BaseResponse
import com.mileria.smsapi.data.remote.RegisterRequest
import com.mileria.smsapi.data.remote.SmsApiService
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class ProjectRepository @Inject constructor(
    private val apiService: SmsApiService,
    private val projectDao: ProjectDao
) {
    /**
     * Reads straight from the DAO, so rows written by the two methods below appear here rather
     * than being returned from the network.
     */
    val projects: Flow<List<Project>> = projectDao.getAllProjects()

    suspend fun registerProject(uuid: String, fcmToken: String): Result<Project> {
        Log.d("SMS_API", "محاولة التسجيل UUID: $uuid")
        return try {
            val response = apiService.registerDevice(
                RegisterRequest(uuid, fcmToken, Build.MODEL)
            )
            
            Log.d("SMS_API", "كود الاستجابة من السيرفر: ${response.code()}")
            
            if (response.isSuccessful) {
                val body = response.body()
                Log.d("SMS_API", "الرد الناجح: $body")
                
                // A successful HTTP reply can still report failure in its body, and a null body
                // also fails this check because null == true is false.
                if (body?.success == true) {
                    val name = body.data?.projectName ?: "مشروع جديد (بدون اسم)"
                    // A missing data object or isOnline value maps to "Disconnected", so there is
                    // no separate unknown state.
                    val status = if (body.data?.isOnline == true) "Connected" else "Disconnected"
                    val project = Project(uuid, name, status, System.currentTimeMillis())
                    projectDao.insertProject(project)
                    Result.success(project)
                } else {
                    Result.failure(Exception(body?.message ?: "فشل تسجيل الجهاز"))
                }
            } else {
                // هنا نحاول قراءة رسالة الخطأ من جسم رد الخادم بصيغة JSON
                val errorString = response.errorBody()?.string()
                Log.e("SMS_API", "رد السيرفر (خطأ): $errorString")
                
                // The error body may be empty or not JSON, and if parsing throws, the message
                // quotes at most the first 100 characters of the raw text.
                val errorMessage = try {
                    val errRes = Gson().fromJson(errorString, BaseResponse::class.java)
                    errRes?.message ?: "خطأ برمجيا من الخادم (${response.code()})"
                } catch (e: Exception) {
                    "غير قادر على تحليل رد الخادم: ${errorString?.take(100)}"
                }
                
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            Log.e("SMS_API", "فشل الاتصال تماما", e)
            val errorMessage = "عذراً، تعذر الاتصال بالخادم (${e.javaClass.simpleName}): ${e.message}"
            Result.failure(Exception(errorMessage))
        }
    }

    /**
     * Unlike registration, no row is inserted here: only the status and timestamp of the row keyed
     * by projectId are updated.
     */
    suspend fun refreshProjectStatus(projectId: String, fcmToken: String?): Result<Unit> {
        return try {
            val response = apiService.getDeviceStatus(projectId, fcmToken)
            if (response.isSuccessful) {
                val body = response.body()
                if (body?.success == true) {
                    val status = if (body.data?.isOnline == true) "Connected" else "Disconnected"
                    projectDao.updateProjectStatus(projectId, status, System.currentTimeMillis())
                    Result.success(Unit)
                } else {
                    Result.failure(Exception(body?.message ?: "فشل تحديث الحالة"))
                }
            } else {
                Result.failure(Exception("خطأ من السيرفر: ${response.code()}"))
            }
        } catch (e: Exception) {
            // Unlike registerProject, the caught exception is returned as it is, so callers see
            // its own type and message.
            Result.failure(e)
        }
    }
}
