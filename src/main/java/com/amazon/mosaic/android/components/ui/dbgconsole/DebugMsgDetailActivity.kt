/*
 * Shows one debug message on its own screen, built from the extras the adapter sends: the text
 * colored by level, and the time stamp turned into a date string. The copy icon puts the message,
 * that date string and the level name from the debug console onto the clipboard as one plain-text
 * clip. The close icon finishes the activity. The console is fetched from ComponentFactory only
 * when copy is first tapped.
 */
package com.amazon.mosaic.android.components.ui.dbgconsole

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.base.lib.MosaicDebugConsole

import java.util.Date

class DebugMsgDetailActivity : Activity() {
    private val mosaicDebugConsole: MosaicDebugConsole by lazy {
        ComponentFactory.getInstance().create("DebugConsole", null, null) as MosaicDebugConsole
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_message_detail_view)

        // The information that can come in the Intent from the calling view
        val message = intent.extras?.get("message") as String
        // Each extra is cast to a non-null type, so launching without message, timeStamp or level
        // throws here.
        val timeStamp: Long = intent.extras?.get("timeStamp") as Long
        val level: Int = intent.extras?.get("level") as Int

        /* Find the view that shows the debug message   */
        val msg: TextView = findViewById<TextView>(R.id.debug_message_detail)!!

        msg.text = message
        // Uses the same level colors as the list rows; levels outside 0 to 3 get the error color.
        val msgColor: Int = when (level) {
            0 -> {
                resources.getColor(R.color.color_font_error)
            }
            1 -> {
                resources.getColor(R.color.color_font_warning)
            }
            2 -> {
                resources.getColor(R.color.color_font_base)
            }
            3 -> {
                resources.getColor(R.color.color_font_tertiary)
            }
            else -> {
                resources.getColor(R.color.color_font_error)
            }
        }
        msg.setTextColor(msgColor)

        /* Find the view that shows the timeStamp   */
        val debugMsgDetailTimeStamp = findViewById<TextView>(
            R.id.debug_message_time_stamp)!!

        /*Convert the timeStamp from long to String  */
        val timeStampDate = Date(timeStamp).toString()
        // Date reads the value as milliseconds since the epoch, and toString formats it in the
        // device's default time zone.
        debugMsgDetailTimeStamp.text = timeStampDate

        val copyIcon: TextView = findViewById<TextView>(R.id.copy_icon)!!
        copyIcon.setOnClickListener(View.OnClickListener {
            /* handles copying the message details    */
            val levelName = mosaicDebugConsole.getMsgLevelName(level)
            // Builds three lines: the message, then a Timestamp line, then a Level line. This one
            // string is used as both the label and the content of the clip.
            val clipLabel = String.format("%s\nTimestamp: %s\nLevel - %s", message, timeStampDate, levelName)
            val clipboard: ClipboardManager = applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(clipLabel, clipLabel)
            // Replaces whatever was on the clipboard.
            clipboard.setPrimaryClip(clip)
        })

        val closeIcon = findViewById<TextView>(R.id.close_icon)!!
        closeIcon.setOnClickListener(View.OnClickListener {
            /* When the user clicks on close icon, detailView will be terminated    */
            this.finish();
        });
    }
}
