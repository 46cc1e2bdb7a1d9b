package com.amazon.mosaic.common.lib.logs

import com.amazon.mosaic.common.crossplatform.atomic.AtomicMutableList
import com.amazon.mosaic.common.lib.component.ComponentDelegate
import com.amazon.mosaic.common.lib.component.ComponentInterface

/**
 * Base implementation of a logger. Loggers in the toolkit are mostly there to handle redirection to
 * log files/reporters etc. so overloaded implementations of actual loggers are supported. However
 * the toolkit only provides a default implementation of a logger that wraps to Android logger.
 */
abstract class BaseLogger : Logger,
    ComponentInterface<String> by ComponentDelegate("Logger"){

    /**
     * The order of these values matters. VERBOSE 2 < DBG 3 < INFO 4 < WARN 5 < ERROR 6 < CRITICAL
     * 7 < FATAL 8. DefaultLogger maps unknown levels by comparing them with CRITICAL.
     */
    companion object {
        /** Numeric value of the DEBUG log level **/
        const val DBG = 3
        /** Numeric value of the VERBOSE log level **/
        const val VERBOSE = 2
        /** Numeric value of the INFO log level **/
        const val INFO = 4
        /** Numeric value of the WARN log level **/
        const val WARN = 5
        /** Numeric value of the ERROR log level **/
        const val ERROR = 6
        /** Numeric value of the CRITICAL log level **/
        const val CRITICAL = 7
        /** Numeric value of the FATAL log level **/
        const val FATAL = 8

        /** Marker that can be added to caller log TAG to mark it as CRITICAL for crash reporter **/
        const val CRITICAL_PREFIX = "Critical:"

        /** Marker that can be added to caller log TAG to mark it as FATAl for crash reporter **/
        const val FATAL_PREFIX= "Fatal:"
    }

    /**
     * Created on first use. Handlers run in the order they were registered.
     */
    private val mHandlers by lazy { AtomicMutableList<LogHandler>() }

    /**
     * goes through list of log handlers and tries to handle the logs in them.
     * @param   tag - Tag that identifies the log call
     * @param   msg - The actual message
     * @param   tr - An exception to log
     * @param   level - Log level
     * @return true if any one of the handler handled the log request, false otherwise.
     */
    private fun processLog(tag: String?, msg: String?, tr : Throwable?, level: Int) : Boolean {
        // With no handlers registered this stays false, so every log goes to logToNative.
        var isLogProcessed = false;
        for(handler in mHandlers) {
            // we need all the handlers to be run hence this style of code. if we put the ORed
            // conditions in if statement Kotlin will omit invocation of handlers which should
            // return false
            if(handler.handle(tag, msg, tr, level)) {
                // Do not break out of the loop here. Every handler must see every log, even after
                // an earlier one has claimed it.
                isLogProcessed = true
            }
        }
        // True if at least one handler returned true. The log is then kept out of the native
        // console.
        return isLogProcessed
    }

    /**
     * Prints message at debug level
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @return  the number of bytes written (or the error code)
     */
    override fun d(tag: String, message: String?): Int {
        // -1 means a handler claimed the log and nothing was written natively. It is not a byte
        // count. The same rule applies to every level method below.
        return if (processLog(tag, message, null, DBG))
            -1
        else
            logToNative(DBG, tag, message, null);
    }

    /**
     * Prints message at ERROR level
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @return  the number of bytes written (or the error code)
     */
    override fun e(tag: String, message: String?): Int {
        return if (processLog(tag, message, null, ERROR))
            -1
        else
            logToNative(ERROR, tag, message, null)
    }

    /**
     * Prints message at INFO level
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @return  the number of bytes written (or the error code)
     */
    override fun i(tag: String, message: String?): Int {
        return if (processLog(tag, message, null, INFO))
            -1
        else
            logToNative(INFO, tag, message, null);
    }

    /**
     * Prints message at VERBOSE level
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @return  the number of bytes written (or the error code)
     */
    override fun v(tag: String, message: String?): Int {
        return if (processLog(tag, message, null, VERBOSE))
            -1
        else
            logToNative(VERBOSE, tag, message, null);
    }

    /**
     * Prints message at WARN level
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @return  the number of bytes written (or the error code)
     */
    override fun w(tag: String, message: String?): Int {
        return if (processLog(tag, message, null, WARN))
            -1
        else
            logToNative(WARN, tag, message, null);
    }
    /**
     * Prints message at DEBUG level while also logging exception stack trace.
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    override fun d(tag: String, message: String?, tr: Throwable?): Int {
        return if (processLog(tag, message, tr, DBG))
            -1
        else
            logToNative(DBG, tag, message, tr);
    }

    /**
     * Prints message at ERROR level while also logging exception stack trace.
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    override fun e(tag: String, message: String?, tr : Throwable?): Int {
        return if (processLog(tag, message, tr, ERROR))
            -1
        else
            logToNative(ERROR, tag, message, tr);
    }

    /**
     * Prints message at INFO level while also logging exception stack trace.
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    override fun i(tag: String, message: String?, tr : Throwable?): Int {
        return if (processLog(tag, message, tr, INFO))
            -1
        else
            logToNative(INFO, tag, message, tr);
    }

    /**
     * Prints message at VERBOSE level while also logging exception stack trace.
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    override fun v(tag: String, message: String?, tr : Throwable?): Int {
        return if (processLog(tag, message, tr, VERBOSE))
            -1
        else
            logToNative(VERBOSE, tag, message, tr);
    }

    /**
     * Prints message at WARN level while also logging exception stack trace.
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    override fun w(tag: String, message: String?, tr : Throwable?): Int {
        return if (processLog(tag, message, tr, WARN))
            -1
        else
            logToNative(WARN, tag, message, tr);
    }

    /**
     * Suggest the tag to be handled differently by the crash logging tool
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @return  the number of bytes written (or the error code)
     */
    override fun critical(tag: String, message: String?): Int {
        // The prefix is added before the handlers run, so handlers and the native logger both see
        // the prefixed tag. For example, tag "Net" becomes "Critical:Net".
        val criticalTag = CRITICAL_PREFIX + tag
        return if (processLog(criticalTag, message, null, CRITICAL))
            -1
        else
            logToNative(CRITICAL, criticalTag, message, null);
    }

    /**
     * Suggest the tag to be handled differently by the crash logging tool
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @return  the number of bytes written (or the error code)
     */
    override fun fatal(tag: String, message: String?): Int {
        // As with critical, handlers never see the raw tag. For example, "Net" becomes
        // "Fatal:Net".
        val fatalTag = FATAL_PREFIX + tag
        return if (processLog(fatalTag, message, null, FATAL))
            -1
        else
            logToNative(FATAL, fatalTag, message, null);
    }

    /**
     * Suggest the tag to be handled differently by the crash logging tool (while also logging exception stack trace.)
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    override fun critical(tag: String, message: String?, tr: Throwable?): Int {
        val criticalTag = CRITICAL_PREFIX + tag
        return if (processLog(criticalTag, message, tr, CRITICAL))
            -1
        else
            logToNative(CRITICAL, criticalTag, message, tr);
    }

    /**
     * Suggest the tag to be handled differently by the crash logging tool (while also logging exception stack trace.)
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    override fun fatal(tag: String, message: String?, tr: Throwable?): Int {
        val fatalTag = FATAL_PREFIX + tag
        return if (processLog(fatalTag, message, tr, FATAL))
            -1
        else
            logToNative(FATAL, fatalTag, message, tr);
    }

    /**
     * Prints exception stack trace at WARNING level
     * @param   tag     The tag to qualify the log data
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    override fun w(tag: String, tr: Throwable?): Int {
        // The message is always null here, so handlers and the native logger get only the
        // throwable.
        return if (processLog(tag, null, tr, WARN))
            -1
        else
            logToNative(WARN, tag, null, tr)
    }

    /**
     * registers an handler which will handle logs in unique way. for example sending logs to disk file or
     * other type of backend in case it needs to be submitted. Note that if the handler implemented the
     * [LogHandler.handle] method returns true then those log messages will not show up in console/lcat
     * @param   logHandler the handler to use
     */
    override fun registerHandler(logHandler: LogHandler) {
        // Duplicates are not filtered. Registering the same handler twice makes it run twice for
        // each log.
        mHandlers.add(logHandler)
    }

    /**
     * clear all log handlers
     */
    override fun clearHandlers() {
        // After this, every log goes back to logToNative until a handler is registered again.
        mHandlers.clear()
    }

    /**
     * performs platform specific implementation of how to send logs to native logging console.
     * On Android this would be Logcat, on Linux it would be console.
     */
    abstract fun logToNative(level: Int, tag: String, message: String?, tr : Throwable?): Int
}
