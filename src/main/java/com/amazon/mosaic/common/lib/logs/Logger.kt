package com.amazon.mosaic.common.lib.logs

import com.amazon.mosaic.common.lib.component.ComponentInterface

/**
 * Interface definition of a logger
 */
interface Logger : ComponentInterface<String> {

    /**
     * Prints message at debug level
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @return  the number of bytes written (or the error code)
     */
    fun d(tag: String, message: String?): Int

    /**
     * Prints message at ERROR level
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @return  the number of bytes written (or the error code)
     */
    fun e(tag: String, message: String?): Int

    /**
     * Prints message at INFO level
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @return  the number of bytes written (or the error code)
     */
    fun i(tag: String, message: String?): Int

    /**
     * Prints message at VERBOSE level
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @return  the number of bytes written (or the error code)
     */
    fun v(tag: String, message: String?): Int

    /**
     * Prints message at WARN level
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @return  the number of bytes written (or the error code)
     */
    fun w(tag: String, message: String?): Int

    /**
     * Prints message at DEBUG level while also logging exception stack trace.
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    fun d(tag: String, message: String?, tr: Throwable?): Int

    /**
     * Prints message at ERROR level while also logging exception stack trace.
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    fun e(tag: String, message: String?, tr : Throwable?): Int

    /**
     * Prints message at INFO level while also logging exception stack trace.
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    fun i(tag: String, message: String?, tr : Throwable?): Int

    /**
     * Prints message at VERBOSE level while also logging exception stack trace.
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    fun v(tag: String, message: String?, tr : Throwable?): Int

    /**
     * Prints message at WARN level while also logging exception stack trace.
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    fun w(tag: String, message: String?, tr : Throwable?): Int

    /**
     * Suggest the tag to be handled differently by the crash logging tool
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @return  the number of bytes written (or the error code)
     */
    fun critical(tag: String, message: String?): Int

    /**
     * Suggest the tag to be handled differently by the crash logging tool
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @return  the number of bytes written (or the error code)
     */
    fun fatal(tag: String, message: String?): Int

    /**
     * Suggest the tag to be handled differently by the crash logging tool (while also logging exception stack trace.)
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    fun critical(tag: String, message: String?, tr: Throwable?): Int

    /**
     * Suggest the tag to be handled differently by the crash logging tool (while also logging exception stack trace.)
     * @param   tag     The tag to qualify the log data
     * @param   message The message to be logged
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    fun fatal(tag: String, message: String?, tr: Throwable?): Int

    /**
     * Prints exception stack trace at WARNING level
     * @param   tag     The tag to qualify the log data
     * @param   tr      exception stack trace
     * @return  the number of bytes written (or the error code)
     */
    fun w(tag: String, tr: Throwable?): Int

    /**
     * registers an handler which will handle logs in unique way. for example sending logs to disk file or
     * other type of backend in case it needs to be submitted. Note that if the handler implemented the
     * [LogHandler.handle] method returns true then those log messages will not show up in console/lcat
     * @param   logHandler the handler to use
     */
    fun registerHandler(logHandler: LogHandler)

    /**
     * clear all log handlers
     */
    fun clearHandlers()
}
