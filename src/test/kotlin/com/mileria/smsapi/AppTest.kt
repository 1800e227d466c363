/*
 * End-to-end Robolectric tests that launch MainActivity with its Hilt graph, its Room file and
 * HTTP calls to the server StandIn starts. The UI is read and driven through Screen. Each test
 * starts the server with its own UUID=NAME projects, and stopStandIn ends it after every test so
 * server state never carries over. Toast texts are read through ShadowToast.
 */
package com.mileria.smsapi

import android.Manifest
import android.content.pm.PackageManager
import androidx.room.Room
import com.mileria.smsapi.data.local.AppDatabase
import com.mileria.smsapi.data.model.Project
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// The app started from its manifest, used through its screens against the stand-in.
@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Must equal MainActivity's list, which holds POST_NOTIFICATIONS only from API 33; the first
     * test asserts that the two lists match.
     */
    private val permissions = arrayOf(
        Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS
    )

    @After
    fun stopStandIn() = StandIn.stop()

    private fun open(): Screen = Screen(Robolectric.buildActivity(MainActivity::class.java).setup().get())

    /**
     * Granting before the activity is created makes its first check pass, so the list shows at
     * once.
     */
    private fun openList(): Screen {
        shadowOf(app).grantPermissions(*permissions)
        return open().also { waitFor { "المشاريع" in it.texts() } }
    }

    // Waits for the toast that this link shows, not one left from before.
    private fun link(screen: Screen, uuid: String) {
        // Compared by identity, because a toast with the same text may already have been shown.
        val before = ShadowToast.getLatestToast()
        screen.click("إضافة مشروع")
        screen.type(uuid)
        screen.click("تحقق وربط")
        waitFor { ShadowToast.getLatestToast().let { it != null && it !== before } }
    }

    @Test
    fun permissionScreenShowsUntilGrantedThenTheList() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val screen = Screen(controller.get())
        assertTrue("منح الصلاحيات" in screen.texts())
        assertFalse("المشاريع" in screen.texts())

        screen.click("منح الصلاحيات")
        val request = shadowOf(controller.get()).lastRequestedPermission
        assertEquals(permissions.toList(), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*permissions)
        // Robolectric records the request without answering it, so the result is delivered by
        // hand. The launcher's callback then rechecks the permissions, which are now granted.
        controller.get().onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }
        )
        waitFor { "المشاريع" in screen.texts() }
        assertFalse("منح الصلاحيات" in screen.texts())
    }

    @Test
    fun openingTheListShowsEveryStoredProjectRefreshedFromTheServer() {
        StandIn.start("p-1=Alpha", "p-2=Beta")
        // Uses the same file name as DatabaseModule and is closed before the activity opens it, so
        // the app starts with two Connected rows checked at time 0.
        Room.databaseBuilder(app, AppDatabase::class.java, "smsapi.db").build().apply {
            runBlocking {
                projectDao().insertProject(Project("p-1", "Alpha", "Connected", 0))
                projectDao().insertProject(Project("p-2", "Beta", "Connected", 0))
            }
            close()
        }
        val screen = openList()
        // The server has no device registered to either project, so is_online is false and both
        // cards turn Disconnected. No 1970 date means lastChecked was rewritten.
        waitFor { screen.texts().count { it == "Disconnected" } == 2 }
        assertTrue(screen.texts().containsAll(listOf("Alpha", "p-1", "Beta", "p-2")))
        assertFalse(screen.texts().any { it.startsWith("1970") })
    }

    @Test
    fun linksProjectsAndShowsTheServersRefusalOrTheConnectionError() {
        StandIn.start("p-1=Alpha", "p-2=Beta")
        val screen = openList()
        link(screen, "p-1")
        assertEquals("تم ربط المشروع بنجاح", ShadowToast.getTextOfLatestToast())
        link(screen, "p-2")
        assertTrue(screen.texts().containsAll(listOf("Alpha", "p-1", "Beta", "p-2")))
        assertEquals(2, screen.texts().count { it == "Connected" })
        assertTrue(StandIn.output.any { it.startsWith("registered device fcm_token_error_") && it.endsWith("to project p-2") })

        // An unknown UUID gets a 404 whose body message is toasted as is, and the dialog stays
        // open until cancelled.
        link(screen, "nope")
        assertEquals("Unknown project UUID: nope", ShadowToast.getTextOfLatestToast())
        screen.click("إلغاء")
        assertFalse("Project UUID" in screen.texts())

        // With no server listening, linking shows the connection error toast instead.
        StandIn.stop()
        link(screen, "p-1")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("عذراً، تعذر الاتصال بالخادم"))
    }

    @Test
    fun refreshButtonShowsTheServersCurrentStatus() {
        StandIn.start("p-1=Alpha")
        val screen = openList()
        link(screen, "p-1")
        assertTrue("Connected" in screen.texts())
        // Restarting clears the server's memory, so p-1 has no device and its status now reads
        // Disconnected.
        StandIn.start("p-1=Alpha")
        screen.click("تحديث الحالة", after = "p-1")
        waitFor { "Disconnected" in screen.texts() }
        assertTrue(StandIn.output.any { it.startsWith("GET /api/projects/p-1/status") })
    }
}
