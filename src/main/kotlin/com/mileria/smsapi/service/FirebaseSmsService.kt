/*
 * Turns Firebase Cloud Messaging data messages into outgoing SMS and reports each result back to a
 * backend. onMessageReceived reads the payload and checks its age with isTimeValid. If the request
 * is recent enough, sendSmsMessage picks a SIM subscription, sends the text in parts and listens
 * for the radio's result for each part. Every outcome ("sent" or "failed") reaches the server
 * through updateSmsStatusOnServer, which runs the network call on a background coroutine so the
 * caller is never blocked.
 */
package com.mileria.smsapi.service

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.SmsManager
import android.telephony.SubscriptionManager
import android.util.Log
import com.mileria.smsapi.data.remote.SmsApiService
import com.mileria.smsapi.data.remote.SmsStatusUpdate
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Hilt generates the base class, which injects smsApiService before any message is handled.
 */
@AndroidEntryPoint(FirebaseMessagingService::class)
class FirebaseSmsService : Hilt_FirebaseSmsService() {

    @Inject
    lateinit var smsApiService: SmsApiService

    private val scope = GlobalScope

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        
        // تسجيل كافة البيانات الواردة للتشخيص
        val dataMap = message.data
        Log.d("FCM_SMS", dataMap.toString())
            
        Log.d("FCM_SMS", "تم استقبال إشعار FCM من الباك اند. مفاتيح البيانات: ${dataMap.keys}")
        dataMap.forEach { (key, value) ->
            Log.d("FCM_SMS", "Key: $key, Value: $value")
        }

        // Only the "send_sms" action is acted on; any other payload is just logged. A missing or
        // non-numeric sim_slot falls back to 1, which is treated as a 1-based slot number.
        if (dataMap["action"] == "send_sms") {
            val smsLogId = dataMap["sms_log_id"]?.toIntOrNull()
            val recipient = dataMap["recipient"]
            val messageText = dataMap["message"]
            val simSlot = dataMap["sim_slot"]?.toIntOrNull() ?: 1
            val createdAt = dataMap["created_at"]

            // If sms_log_id is missing or not an integer, or recipient or message is absent, the
            // payload is dropped without any status report, since there is no id to report
            // against.
            if (smsLogId != null && recipient != null && messageText != null) {
                if (isTimeValid(createdAt)) {
                    sendSmsMessage(smsLogId, recipient, messageText, simSlot)
                } else {
                    Log.w("FCM_SMS", "تم تجاهل الإرسال لأن الطلب قديم جداً (أكثر من دقيقة)")
                    updateSmsStatusOnServer(smsLogId, "failed", "Request expired (sent more than 1 minute ago)")
                }
            }
        }
    }

    /**
     * Returns false only when the timestamp parses and lies more than 60 seconds from now. A null
     * timestamp, a null parse result or any exception all return true, so the SMS is still sent.
     */
    private fun isTimeValid(createdAt: String?): Boolean {
        if (createdAt == null) return true
        
        // تنظيف السلسلة من الرموز الغريبة والمسافات
        val cleanTime = createdAt.replace("\"", "").trim()
        
        return try {
            // استخراج السلسلة بتنسيق ثابت: YYYY-MM-DDTHH:MM:SS
            val fixedFormat = if (cleanTime.length >= 19) {
                // Keeps the first 19 characters, which drops any fractional seconds or zone
                // suffix. The "T" becomes a space to match the pattern, and the result is always
                // read as UTC.
                cleanTime.substring(0, 19).replace("T", " ")
            } else {
                cleanTime.replace("T", " ")
            }
            
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
            sdf.timeZone = java.util.TimeZone.getTimeZone("UTC") // نعتمد على UTC
            
            val createdDate = sdf.parse(fixedFormat)
            if (createdDate != null) {
                val currentTime = System.currentTimeMillis()
                val createdTime = createdDate.time
                // The absolute value means a timestamp in the future is rejected as well. For
                // example, created at 12:00:00 with now at 12:01:05 gives 65 seconds, so the
                // request is rejected.
                val diffInSeconds = Math.abs(currentTime - createdTime) / 1000
                
                // عرض الأوقات للمقارنة
                val nowSdf = SimpleDateFormat("HH:mm:ss", java.util.Locale.US)
                nowSdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
                val currentTimeStr = nowSdf.format(Date(currentTime))
                
                val createdTimeStr = SimpleDateFormat("HH:mm:ss", java.util.Locale.US).apply {
                    timeZone = java.util.TimeZone.getTimeZone("UTC")
                }.format(Date(createdTime))

                Log.d("FCM_SMS", "تحقق الزمن (UTC) -> الحاضر: $currentTimeStr، الطلب: $createdTimeStr، الفارق: $diffInSeconds ثانية")
                
                return diffInSeconds <= 60
            }
            
            Log.w("FCM_SMS", "تعذر تحليل التاريخ: $fixedFormat")
            true
        } catch (e: Exception) {
            Log.e("FCM_SMS", "خطأ في معالجة الوقت ($cleanTime): ${e.message}")
            true // في حالة الخطأ نتركه يكمل
        }
    }

    private fun sendSmsMessage(smsLogId: Int, recipient: String, messageText: String, simSlot: Int) {
        try {
            Log.d("FCM_SMS", "بدء إرسال رسالة إلى $recipient نص: $messageText")
            
            // تحديد الشريحة المطلوبة
            val smsManager: SmsManager = try {
                val subscriptionManager = getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                
                // التحقق من الإذن قبل طلب قائمة الشرائح
                val hasPermission = androidx.core.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == android.content.pm.PackageManager.PERMISSION_GRANTED
                
                val activeSubscriptionInfoList = if (hasPermission) {
                    subscriptionManager.activeSubscriptionInfoList
                } else {
                    null
                }
                
                // simSlotIndex is 0-based, so slot 2 matches index 1. If no SIM matches, the first
                // active subscription is used. Without the READ_PHONE_STATE permission, or with no
                // active SIMs, the default SmsManager is used.
                val subscriptionInfo = activeSubscriptionInfoList?.firstOrNull { it.simSlotIndex == simSlot - 1 }
                    ?: activeSubscriptionInfoList?.firstOrNull()
                
                if (subscriptionInfo != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                        getSystemService(SmsManager::class.java).createForSubscriptionId(subscriptionInfo.subscriptionId)
                    } else {
                        @Suppress("DEPRECATION")
                        SmsManager.getSmsManagerForSubscriptionId(subscriptionInfo.subscriptionId)
                    }
                } else {
                    SmsManager.getDefault()
                }
            } catch (e: Exception) {
                Log.w("FCM_SMS", "تعذر تحديد الشريحة، استخدام الافتراضي: ${e.message}")
                SmsManager.getDefault()
            }
                
            // Split to SMS segments; the status goes to the server once the radio confirms every part, or one fails.
            val parts = smsManager.divideMessage(messageText)
            // Including smsLogId in the action keeps concurrent sends from receiving each other's
            // result broadcasts.
            val action = "$packageName.SMS_SENT_$smsLogId"
            var partsLeft = parts.size
            ContextCompat.registerReceiver(applicationContext, object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Each successful part decrements the counter until the last one arrives. For
                    // example, with 3 parts the results OK, OK, OK reach 0 only on the third
                    // broadcast, which then reports "sent". The first non-OK result unregisters
                    // the receiver and reports "failed" at once.
                    if (resultCode == Activity.RESULT_OK && --partsLeft > 0) return
                    context.unregisterReceiver(this)
                    if (resultCode == Activity.RESULT_OK) updateSmsStatusOnServer(smsLogId, "sent")
                    else updateSmsStatusOnServer(smsLogId, "failed", "SMS send failed (error $resultCode)")
                }
            }, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)
            // The part index is used as the request code, so each part gets its own PendingIntent
            // even though all of them share the same action. The list is wrapped in an ArrayList
            // because sendMultipartTextMessage takes one.
            val sentIntents = ArrayList(parts.indices.map {
                PendingIntent.getBroadcast(this, it, Intent(action).setPackage(packageName), PendingIntent.FLAG_IMMUTABLE)
            })
            // No delivery intents are passed, so only the send result is tracked and delivery to
            // the handset is not.
            smsManager.sendMultipartTextMessage(recipient, null, parts, sentIntents, null)
            Log.d("FCM_SMS", "تم استدعاء sendMultipartTextMessage بنجاح لـ $recipient")
            
        } catch (e: Exception) {
            Log.e("FCM_SMS", "خطأ أثناء إرسال الرسالة: ${e.message}")
            // Any exception while choosing the SIM manager's parts or sending is reported as
            // "failed" with the exception message.
            updateSmsStatusOnServer(smsLogId, "failed", e.message)
        }
    }

    /**
     * Runs as a fire-and-forget call on the IO dispatcher. Both HTTP errors and connection
     * failures are only logged and never retried, so the server may never learn the status.
     */
    private fun updateSmsStatusOnServer(smsLogId: Int, status: String, errorMessage: String? = null) {
        scope.launch(Dispatchers.IO) {
            try {
                Log.d("FCM_SMS", "تحديث حالة الرسالة رقم $smsLogId إلى $status")
                val response = smsApiService.updateSmsStatus(smsLogId, SmsStatusUpdate(status, errorMessage))
                if (response.isSuccessful) {
                    Log.d("FCM_SMS", "تم تحديث الحالة على السيرفر بنجاح")
                } else {
                    Log.e("FCM_SMS", "فشل التحديث: ${response.code()} - ${response.errorBody()?.string()}")
                }
            } catch (e: Exception) {
                Log.e("FCM_SMS", "فشل الاتصال لتحديث الحالة: ${e.message}")
            }
        }
    }
}
