/*
 * Holds each row's message text view and detail icon view, looked up once when the holder is
 * created so every later bind reuses them.
 */
package com.amazon.mosaic.android.components.ui.dbgconsole

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.amazon.mosaic.android.R

class DebugMsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val debugMsgView: TextView = itemView.findViewById<TextView>(R.id.debug_message_text)!!
    val detailIconView: TextView = itemView.findViewById<TextView>(R.id.detailIcon)!!
}
