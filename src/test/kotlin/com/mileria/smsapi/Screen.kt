package com.mileria.smsapi

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

// The server's stand-in (stubs/SmsServer.java) run as the README runs it, on the port of the app's
// base_url setting; output holds the lines it printed.
object StandIn {
    private var process: Process? = null
    val output = CopyOnWriteArrayList<String>()

    fun start(vararg projects: String) {
        stop()
        output.clear()
        val port = URL(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port
        val java = System.getProperty("java.home") + "/bin/java"
        val started = ProcessBuilder(java, "stubs/SmsServer.java", "$port", *projects).redirectErrorStream(true).start()
        process = started
        thread(isDaemon = true) { started.inputStream.bufferedReader().forEachLine { output += it } }
        waitFor { output.any { it.startsWith("listening") } }
    }

    fun stop() {
        process?.apply { destroy(); waitFor() }
        process = null
    }
}

// Runs the main looper until the condition holds (network replies arrive on other threads).
fun waitFor(condition: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("not reached in 15 s")
}

// The screen as a person sees it: the activity's window and an open dialog's, through Compose
// semantics.
class Screen(private val activity: Activity) {
    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) }
        }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun nodes(): List<SemanticsNode> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        return listOfNotNull(activity.window.decorView, dialog?.window?.decorView)
            .mapNotNull(::composeRoot).flatMap { it.semanticsOwner.rootSemanticsNode.all() }
    }

    private fun SemanticsNode.words(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    fun texts(): List<String> = nodes().flatMap { it.words() }

    // Clicks the first control labelled so, after the node showing `after` when given.
    fun click(label: String, after: String? = null) {
        val all = nodes()
        val from = if (after == null) 0 else all.indexOfFirst { after in it.words() }
        val node = all.drop(from).first { label in it.words() && SemanticsActions.OnClick in it.config }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(text: String) {
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!
            .invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
