/*
 * Runs one scenario through the debug console end to end. Messages sent by command are recorded
 * and raised as events, and an error-level message with a target yields an AppError metric.
 * copyAll puts every message on the system clipboard, DebugConsoleActivity lists the messages, and
 * a row's detail icon starts DebugMsgDetailActivity. The factory's metric logger is swapped only
 * while the messages are sent and is restored before the metric assertion.
 */
package com.amazon.mosaic.android.components.ui.dbgconsole

import android.content.ClipboardManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.MosaicDebugConsole
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.metrics.BaseMetricLogger
import com.amazon.mosaic.common.lib.metrics.DefaultMetricStore
import com.amazon.mosaic.common.lib.metrics.Metric
import com.amazon.sellermobile.models.pageframework.components.dbgConsole.DebugMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugConsoleTest {
    @Test
    fun messagesAreRecordedCopiedListedAndShownInDetail() {
        // init returns the factory, whose metric logger the test swaps below.
        val factory = MosaicRobolectric.init()
        val metrics = mutableListOf<String>()
        // Kept so the original logger can be put back after the messages are sent.
        val appMetrics = factory.metricLogger
        // Records only metric names, and supplies its own DefaultMetricStore from store().
        factory.withMetricLogger(object : BaseMetricLogger() {
            private val store = DefaultMetricStore()
            override fun store() = store
            override fun record(metric: Metric) { metrics += metric.name() }
        })
        val console = MosaicRobolectric.create("DebugConsole", mapOf()) as MosaicDebugConsole
        // Clearing first leaves the console with exactly this test's two messages for the event,
        // clipboard and row-count checks.
        assertTrue(console.executeCommand(Command.create("clear")))
        val received = MosaicRobolectric.recordEvents(console, "debugMsgReceived")

        // The copied text below labels level 0 as Error and level 2 as Info; only this message
        // names a target.
        assertTrue(console.executeCommand(Command.create("sendDebugMessage",
            mapOf("message" to "Upload failed", "level" to 0, "target" to "FileUpload"))))
        assertTrue(console.executeCommand(Command.create("sendDebugMessage", mapOf("message" to "Page loaded", "level" to 2))))
        assertEquals(listOf("Upload failed", "Page loaded"), received.map { it.getProperty<DebugMsg>("message")!!.msg })
        // Restoring before asserting puts the app's logger back even when the assertion below
        // fails.
        factory.withMetricLogger(appMetrics)
        // Exactly one AppError metric is expected, named from the error level and the FileUpload
        // target; the Info message adds none.
        assertEquals(listOf("AppError:Mosaic:Error:FileUpload"), metrics.filter { it.startsWith("AppError:") })

        assertTrue(console.executeCommand(Command.create("copyAll")))
        val clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        // Each message is followed by a line with its level name and a timestamp; the timestamp
        // varies, so only the prefix and a substring are checked.
        assertTrue(clip.getItemAt(0).text.startsWith("Upload failed\nLevel - Error, Timestamp - "))
        assertTrue(clip.getItemAt(0).text.contains("Page loaded\nLevel - Info"))

        // the console lists the messages; a row's detail icon opens the message's detail
        val list = Robolectric.buildActivity(DebugConsoleActivity::class.java).setup().get()
        // The activity shows the same two messages the console recorded.
        val rows = list.findViewById<RecyclerView>(R.id.debug_message_list_view)!!
        // A fixed measure and layout make the RecyclerView bind its rows; before layout
        // findViewHolderForAdapterPosition would find no holder.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        assertEquals(2, rows.adapter!!.itemCount)
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Upload failed", first.findViewById<TextView>(R.id.debug_message_text)!!.text.toString())
        first.findViewById<TextView>(R.id.detailIcon)!!.performClick()
        // nextStartedActivity is the intent the list activity fired when the icon was clicked.
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(DebugMsgDetailActivity::class.java.name, intent.component!!.className)
        // The detail activity is started from that intent, so the message reaches it only through
        // its extras.
        val detail = Robolectric.buildActivity(DebugMsgDetailActivity::class.java, intent).setup().get()
        assertEquals("Upload failed", detail.findViewById<TextView>(R.id.debug_message_detail)!!.text.toString())
        // An error-level message is drawn in color_font_error.
        assertEquals(detail.resources.getColor(R.color.color_font_error),
            detail.findViewById<TextView>(R.id.debug_message_detail)!!.currentTextColor)

        // clear also empties the console's message list.
        assertTrue(console.executeCommand(Command.create("clear")))
        assertTrue(console.messages.isEmpty())
    }
}
