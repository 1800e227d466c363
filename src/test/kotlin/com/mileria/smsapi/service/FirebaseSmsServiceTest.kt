/*
 * Drives FirebaseSmsService with send_sms data messages. It checks what Robolectric's SmsManager
 * shadow records and what the server StandIn starts prints for each SMS log id. Two SIMs are set
 * up: subscription 7 in slot 0 and subscription 8 in slot 1. sim_slot values are 1-based, so slot
 * 1 sends on subscription 7. A sent report is expected only after the radio's answer is fed back
 * through confirm.
 */
package com.mileria.smsapi.service

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.telephony.SmsManager
import android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE
import android.telephony.SubscriptionManager
import com.google.firebase.messaging.RemoteMessage
import com.mileria.smsapi.StandIn
import com.mileria.smsapi.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// A pushed send_sms data message, handed to the service as Android would, against the stand-in.
@RunWith(RobolectricTestRunner::class)
class FirebaseSmsServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Started with no projects, since the SMS status call needs none.
        StandIn.start()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo(),
            SubscriptionInfoBuilder.newBuilder().setId(8).setSimSlotIndex(1).buildSubscriptionInfo()
        )
    }

    @After
    fun tearDown() = StandIn.stop()

    /**
     * UTC timestamp from millisAgo before now, used as created_at; utc(120_000) is two minutes
     * old.
     */
    private fun utc(millisAgo: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() - millisAgo))

    private fun push(vararg data: Pair<String, String>) {
        // A new service instance is created for each push, before the message is delivered.
        val service = Robolectric.buildService(FirebaseSmsService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("server").setData(mapOf("action" to "send_sms", *data)).build())
    }

    /**
     * A null recipient drops the key entirely, unlike an empty string.
     */
    private fun sms(log: Int, recipient: String?, text: String, slot: String = "1", created: String = utc(0)) =
        listOfNotNull("sms_log_id" to "$log", recipient?.let { "recipient" to it }, "message" to text,
            "sim_slot" to slot, "created_at" to created).toTypedArray()

    private fun lastSent(subscriptionId: Int) =
        shadowOf(app.getSystemService(SmsManager::class.java).createForSubscriptionId(subscriptionId)).lastSentMultipartTextMessageParams

    // The radio's answer for each part, as Android hands it back through the part's sent intent.
    private fun confirm(subscriptionId: Int, vararg codes: Int) {
        // Pairs each part's sent intent with one code, in order; a part with no matching code gets
        // no answer.
        lastSent(subscriptionId).sentIntents.zip(codes.toList()).forEach { (sent, code) -> sent.send(app, code, null) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The last server line for that id, for example "sms 11 is sent", or null while no report has
     * arrived.
     */
    private fun reported(log: Int) = StandIn.output.lastOrNull { it.startsWith("sms $log is ") }

    @Test
    fun sendsEachPushedSmsOnItsSimAndReportsItSent() {
        push(*sms(11, "+15550001", "first", slot = "1"))
        assertEquals("+15550001 [first]", lastSent(7).let { "${it.destinationAddress} ${it.parts}" })
        push(*sms(12, "+15550002", "second", slot = "2"))
        assertEquals("+15550002 [second]", lastSent(8).let { "${it.destinationAddress} ${it.parts}" })
        // Gives any early report time to arrive, so the null check proves nothing is reported
        // before confirmation.
        Thread.sleep(300)
        assertNull(reported(11))
        confirm(7, Activity.RESULT_OK)
        confirm(8, Activity.RESULT_OK)
        waitFor { reported(11) != null && reported(12) != null }
        assertEquals("sms 11 is sent", reported(11))
        assertEquals("sms 12 is sent", reported(12))
    }

    @Test
    fun expiredFailedAndIncompleteRequests() {
        push(*sms(13, "+15550003", "late", created = utc(120_000)))
        push(*sms(14, "", "no address"))
        push(*sms(15, null, "no recipient"))
        // Log 13 was created two minutes ago and log 14 has an empty address; both are reported
        // failed without anything being sent.
        waitFor { reported(13) != null && reported(14) != null }
        assertEquals("sms 13 is failed: Request expired (sent more than 1 minute ago)", reported(13))
        assertTrue(reported(14)!!.startsWith("sms 14 is failed: "))
        Thread.sleep(300)
        // A missing recipient is neither sent nor reported.
        assertNull(reported(15))
        assertNull(lastSent(7))
        // A long text goes out in parts; the radio failing one is reported failed.
        push(*sms(16, "+15550006", "x".repeat(200)))
        // A text of 200 characters goes out as two parts, 153 + 47.
        assertEquals(listOf(153, 47), lastSent(7).parts.map { it.length })
        confirm(7, Activity.RESULT_OK, RESULT_ERROR_GENERIC_FAILURE)
        waitFor { reported(16) != null }
        // RESULT_ERROR_GENERIC_FAILURE has the value 1, which appears in the reported error text.
        assertEquals("sms 16 is failed: SMS send failed (error 1)", reported(16))
    }
}
