/*
 * Collects debug messages in one console component shared across the process, keeps them in a
 * thread-safe deque, and lets callers clear them, copy them to the clipboard, or add new ones.
 * Messages arrive either through sendDebugMessage or through the command interface, where
 * executeCommand dispatches by name to private handlers. Both paths end in processDbgMessage,
 * which stores the message, records an error metric for level 0, and fires a debugMsgReceived
 * event. The static create factory hands out a single shared instance, so the deque and the model
 * are shared by every caller.
 */
package com.amazon.mosaic.android.components.base.lib

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventTarget
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.metrics.BasicMetric
import com.amazon.sellermobile.models.pageframework.components.dbgConsole.DbgConsoleCfg
import com.amazon.sellermobile.models.pageframework.components.dbgConsole.DebugMsg
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedDeque

@SuppressLint("SimpleDateFormat")
open class MosaicDebugConsole : EventTarget(), ComponentInterface<DbgConsoleCfg> {
    /**
     * New messages are appended at the tail, and copyAll reads them from head to tail, oldest
     * first.
     */
    private var msgStack = ConcurrentLinkedDeque<DebugMsg>()
    private var model: DbgConsoleCfg? = null
    private val dateFormat = SimpleDateFormat("dd-MM-yy HH:mm:SSSS ZZ")

    override val componentType: String get() {
        return "DebugConsole"
    }

    override val componentId: String? get() {
        return "MosaicDebugConsole"
    }

    override fun getChildObject(objectId: String): Any? {
        return null
    }

    /**
     * Each read returns a new empty map, so entries put into it are not kept.
     */
    override val children: MutableMap<String, Any> get() {
        return mutableMapOf()
    }

    /**
     * Stored on the single shared instance returned by create, so a later set replaces the model
     * for every holder of the console.
     */
    override var componentDef: DbgConsoleCfg?
    set(model) {
        this.model = model
    }

    get() {
        return model
    }

    /**
     * Exposes the live deque rather than a copy, so changes made through it show up in the
     * console.
     */
    open val messages: ConcurrentLinkedDeque<DebugMsg>
        get() = msgStack

    open fun clearAll() {
        // The event is built before the deque is cleared and posted only afterwards, so listeners
        // see an already empty deque.
        val event = Event.createEvent("debugConsoleCleared", this, null)
        msgStack.clear()
        postEvent(event)
    }

    open fun copyAll() {
        var allMsg = ""
        // toList copies the current messages, so messages added during the loop are not included.
        for (msg in msgStack?.toList()!!) {
            allMsg += getMessageDescription(msg)
            // The length is checked after each append, so the text can pass 524288 characters by
            // at most one message description.
            if (allMsg.length >= MAX_MSG_SIZE_IN_KB) break
        }
        // Set clipboard text
        val applicationContext = coreComp.context.applicationContext
        val clipboardManager = applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The full text is used both as the clip label and as its content.
        val clipData = ClipData.newPlainText(allMsg,allMsg)
        clipboardManager.setPrimaryClip(clipData)

    }

    open fun getTimeStamp(debugMsg: DebugMsg): String {
        return dateFormat.format(Date(debugMsg.date))
    }

    /**
     * Levels 0, 1 and 2 map to Error, Warning and Info; any other value, such as 3 or -1, falls to
     * Verbose.
     */
    open fun getMsgLevelName(level: Int): String {
        return when (level) {
            0 -> "Error"
            1 -> "Warning"
            2 -> "Info"
            else -> "Verbose"
        }
    }

    private fun createDebugMsg(msg: String, level: Int): DebugMsg {
        val debugMsg = DebugMsg()
        debugMsg.msg = msg
        debugMsg.level = level
        // Stamped with the current wall-clock time in milliseconds, which getTimeStamp formats
        // later.
        debugMsg.date = System.currentTimeMillis()
        return debugMsg
    }

    open fun sendDebugMessage(caller: String, message: String, level: Int) {
        sendDebugMsg(caller, createDebugMsg(message, level))
    }

    private fun getMessageDescription(debugMsg: DebugMsg): String {
        val timeStamp = getTimeStamp(debugMsg)
        // Gives two lines per message, for example "disk full\nLevel - Error, Timestamp - ...\n";
        // copyAll joins these back to back.
        val debugMsgDescription = String.format("%s\n"+"Level - %s, Timestamp - %s\n",debugMsg.msg,
                                getMsgLevelName(debugMsg.level), timeStamp)
        return debugMsgDescription
    }


    companion object {
        private const val TAG = "MosaicDebugConsole"
        /**
         * 512 * 1024 = 524288, compared against the character count of the copied text.
         */
        private const val MAX_MSG_SIZE_IN_KB = 512 * 1024

        private object HOLDER {
            val INSTANCE = MosaicDebugConsole()
        }

        /**
         * The holder object is first touched here, so the single console is created on the first
         * call to create.
         */
        private val instance: MosaicDebugConsole by lazy { HOLDER.INSTANCE }


        private val SUPPORTED_COMMANDS: Set<String> = setOf(
            "clear",
            "copyAll",
            "sendDebugMessage"
        )

        /**
         * All arguments are ignored; every call returns the same shared console.
         */
        @JvmStatic
        fun create(componentType: String?, componentDef: Map<String, Any?>?, eti: EventTargetInterface?): ComponentInterface<*> {
            return instance
        }
    }

    private val compFactory: ComponentFactory by lazy {
        ComponentFactory.getInstance()
    }

    private val coreComp: CoreComp by lazy {
        // Created on the first copyAll, which needs its context to reach the clipboard service.
        compFactory.create("SMPCoreComp", null, null) as CoreComp
    }

    override fun canExecuteCommand(command: Command): Boolean {
        return command.name in SUPPORTED_COMMANDS
    }

    /**
     * Names outside the three supported ones return false with no side effects.
     */
    override fun executeCommand(command: Command): Boolean {
        return when (command.name) {
            "clear" -> onCommandClear()
            "copyAll" -> onCommandCopyAll()
            "sendDebugMessage" -> onCommandSendDebugMessage(command)
            else -> false
        }
    }

    private fun onCommandClear(): Boolean {
        clearAll()
        return true
    }

    private fun onCommandCopyAll(): Boolean {
        copyAll()
        return true
    }

    private fun onCommandSendDebugMessage(command: Command): Boolean {
        var dbgMsg: DebugMsg? = null
        val msgParam = command.getParameter<Any>("message")
        // The caller name becomes part of the error metric name; without a target it is "Unknown".
        var caller = if (command.getParameter<Any>("target") != null) command.getParameter<Any>(
            "target") as String
        else "Unknown"
        // A ready DebugMsg is used as is; a String is wrapped in a new DebugMsg with the level
        // parameter, or level 3 (Verbose) when none is given.
        if (msgParam is DebugMsg) dbgMsg = msgParam as DebugMsg?
        if (dbgMsg == null) {
            if (msgParam is String) {
                val msg = msgParam as String
                val level = command?.getParameter<Any>("level") as Int?
                dbgMsg = createDebugMsg(msg, level ?: 3)
            }
        }
        // True whenever a DebugMsg was formed, even if processDbgMessage then drops it because its
        // msg is null.
        var result = false
        if (dbgMsg != null) {
            result = true
            sendDebugMsg(caller, dbgMsg)
        }
        return result
    }



    private fun processDbgMessage(caller: String, message: DebugMsg): Boolean {
        var result = false
        // Messages with a null msg are neither stored nor announced.
        message.msg?.let {
            msgStack.addLast(message)
            val eventData: MutableMap<String, Any> = HashMap()
            eventData["message"] = message
            if (message.level == 0) {
                // For example, caller "LoginPage" gives the metric AppError:Mosaic:Error:LoginPage
                // with a count of 1.
                val metricName = "AppError:Mosaic:Error:$caller"
                val metric: BasicMetric = BasicMetric(metricName, 1)
                compFactory.getMetricLogger().record(metric)
            }
            this.fireEvent(Event.createEvent(
                "debugMsgReceived",
                this,
                eventData
            ))
            result = true
        }
        return result
    }

    private fun sendDebugMsg(caller: String,dbgMsg: DebugMsg) {
        // The Boolean result of processDbgMessage is discarded here.
        processDbgMessage(caller,dbgMsg)
    }
}
