/*
 * Shows the debug console's messages in a scrolling list and keeps that list live. onCreate
 * subscribes to the console's "debugMsgReceived" events, copies the stored messages into
 * messagesArray and hands that same list object to DebugConsoleAdapter. Incoming messages, the
 * clear icon and the level filter all edit messagesArray in place and then notify the adapter, so
 * the list must never be replaced by a new object. The toolbar icons copy all messages, clear
 * them, or pick a level through a dialog, and onDestroy drops the subscription.
 */
package com.amazon.mosaic.android.components.ui.dbgconsole

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.base.lib.MosaicDebugConsole
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber
import com.amazon.mosaic.common.utils.text.SharedAssets
import com.amazon.sellermobile.models.pageframework.components.dbgConsole.DebugMsg

class DebugConsoleActivity : Activity(), EventSubscriber {
    /**
     * The list the adapter displays; it is filled and emptied in place so the adapter keeps
     * reading the same object.
     */
    private lateinit var messagesArray: ArrayList<DebugMsg>
    lateinit var debugConsoleAdapter: DebugConsoleAdapter

    /**
     * Obtained from ComponentFactory on first access and cast; the cast throws if the factory
     * returns another type.
     */
    private val mosaicDebugConsole: MosaicDebugConsole by lazy {
        ComponentFactory.getInstance().create("DebugConsole", null, null) as MosaicDebugConsole
    }
    // 3 = verbose, shows every message level
    private var filter: Int = 3
    /**
     * The index of each name is the filter value it sets, so choosing position 1 sets the filter
     * to 1.
     */
    private val filterLevelArray = arrayOf("Error", "Warning", "Info", "Verbose")

    /**
     * Method to apply/reapply filter on debug messages
     */
    private fun applyFilter() {
        // Rebuilds the shown list: a message passes when its level is at most the filter, so
        // filter 1 keeps levels 0 and 1 and drops 2 and 3. Nothing here notifies the adapter; the
        // caller must do that.
        messagesArray.clear()
        // Works from a copy of the console's messages, so the loop iterates a fixed snapshot.
        var messages = ArrayList<DebugMsg>(mosaicDebugConsole.messages)
        messages.forEach { msg ->
            if (msg.level <= filter) {
                messagesArray.add(msg)
            }
        }
    }

    /**
     * Method to copy all messages to clipboard
     */
    private fun copyAllMessagesToClipboard() {
        mosaicDebugConsole.copyAll()
    }

    /**
     * Method to handle messages received from debug console
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onDebugMsgReceived(event: Event?) {
        if (filter <= 3) {
            if (event != null) {
                val message = event.getProperty("message") as DebugMsg?
                if (message != null) {
                    if (message.level <= filter) {
                        // The newest received message goes to the top, then the whole list is
                        // redrawn.
                        messagesArray.add(0, message)
                        debugConsoleAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Method to set message level filters
     */
    fun setFilter(value: Int) {
        // Choosing the level already in force does nothing.
        if (filter != value) {
            filter = value
            applyFilter()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_console_activity_view)

        /*  To get real time debug messages, subscribing to the debug console component */
        mosaicDebugConsole.addEventSubscriber(this, "debugMsgReceived");

        /*  Getting existing debug messages */
        val messages = mosaicDebugConsole.messages
        // Starts with every stored message; the filter is only applied once it changes.
        messagesArray = ArrayList(messages)

        val debugMessagesListView: RecyclerView = findViewById<RecyclerView>(R.id.debug_message_list_view)!!
        debugMessagesListView.setBackgroundColor(debugMessagesListView.context.resources.getColor(R.color.color_background_base))
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        debugMessagesListView.layoutManager = layoutManager
        // The adapter gets messagesArray itself, not a copy, which is why later edits show up
        // after a notify.
        debugConsoleAdapter = DebugConsoleAdapter(this, messagesArray)
        debugMessagesListView.adapter = debugConsoleAdapter

        val typeface: Typeface = SharedAssets.getIconTypeface(this)

        val saveIcon: TextView = findViewById<TextView>(R.id.save_icon)!!
        saveIcon.setOnClickListener(View.OnClickListener {
            /*  When the user clicks on save_icon, all debug messages will be copied to clipboard    */
            copyAllMessagesToClipboard();
        });

        val clearIcon: TextView = findViewById<TextView>(R.id.clear_icon)!!
        clearIcon.typeface = typeface
        clearIcon.setOnClickListener(View.OnClickListener {
            /* When the user clicks on clear_icon, all the debug messages are wiped up from debug console   */
            mosaicDebugConsole.clearAll()
            // Empties both the console's store and the shown list, so a later filter change has
            // nothing left to restore.
            messagesArray.clear()
            debugConsoleAdapter.notifyDataSetChanged()
        });

        val filterIcon: TextView = findViewById<TextView>(R.id.filter_icon)!!
        filterIcon.typeface = typeface
        filterIcon.setOnClickListener(View.OnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Filter Messages")
            // The dialog checks the current filter, and the tapped index becomes the new filter;
            // the notify that follows is what redraws the list that setFilter rebuilt.
            builder.setSingleChoiceItems(filterLevelArray, filter, DialogInterface.OnClickListener { dialog, itemIndex ->
                setFilter(itemIndex)
                dialog.dismiss()
                debugConsoleAdapter.notifyDataSetChanged()
            })
            val alert = builder.create()
            alert.setCanceledOnTouchOutside(true)
            alert.show()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops event delivery to the destroyed activity.
        mosaicDebugConsole.removeEventSubscriber(this);
    }

    override fun onEvent(event: Event?) {
        // Only debugMsgReceived events are handled; a null event or any other name is ignored.
        when (event?.name) {
            "debugMsgReceived" -> onDebugMsgReceived(event)
            else -> {
                // default flow
            }
        }
    }

    companion object {
        /** The save icon's click, which copies all messages: the r8-merged RowViewClickListener calls it. */
        @JvmStatic
        fun handleClick(activity: DebugConsoleActivity, view: View) {
            activity.copyAllMessagesToClipboard()
        }
    }
}
