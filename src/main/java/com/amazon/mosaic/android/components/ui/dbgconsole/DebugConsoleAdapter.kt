/*
 * Binds each debug message to a list row. The row text is the message, colored by its level, and
 * the row's detail icon opens DebugMsgDetailActivity with the message text, date and level as
 * extras. The list passed in is read directly on every count and bind, so the owner's in-place
 * edits appear as soon as it notifies the adapter.
 */
package com.amazon.mosaic.android.components.ui.dbgconsole

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.amazon.mosaic.android.R
import com.amazon.mosaic.common.utils.text.SharedAssets
import com.amazon.sellermobile.models.pageframework.components.dbgConsole.DebugMsg

open class DebugConsoleAdapter(private val context: Context, private var debugMessages: List<DebugMsg>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return debugMessages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.debug_message_row_view, parent, false)
        return DebugMsgViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val msg = debugMessages[position]

        val viewHolder: DebugMsgViewHolder = holder as DebugMsgViewHolder

        val debugMsg: TextView = viewHolder.debugMsgView
        val detailIcon: TextView = viewHolder.detailIconView

        val resourcesMsg: Resources = debugMsg.context.resources

        /* To set individual message   */
        debugMsg.text = msg.msg

        /* Setting the text color based on type of message */
        val msgColor: Int = when (msg.level) {
            // Levels 0 to 3 map to the error, warning, base and tertiary colors; any other level,
            // such as 5 or -1, falls back to the error color.
            0 -> {
                resourcesMsg.getColor(R.color.color_font_error)
            }
            1 -> {
                resourcesMsg.getColor(R.color.color_font_warning)
            }
            2 -> {
                resourcesMsg.getColor(R.color.color_font_base)
            }
            3 -> {
                resourcesMsg.getColor(R.color.color_font_tertiary)
            }
            else -> {
                resourcesMsg.getColor(R.color.color_font_error)
            }
        }
        debugMsg.setTextColor(msgColor)

        // A new listener is set on each bind and captures this position's message, so a recycled
        // row opens the message it now shows.
        detailIcon.setOnClickListener(View.OnClickListener {
            // These three extras are exactly what DebugMsgDetailActivity reads, and its casts need
            // all of them present.
            val intent = Intent(context, DebugMsgDetailActivity::class.java)

            /* To send the message to detail view on click of detailIcon  */
            intent.putExtra("message", msg.msg)
            intent.putExtra("timeStamp", msg.date)
            intent.putExtra("level", msg.level)
            ContextCompat.startActivity(context, intent, intent.extras);
        })
        // The icon font is applied on every bind, so each recycled row gets it.
        val typeface: Typeface = SharedAssets.getIconTypeface(context)
        detailIcon.typeface = typeface
    }
}
