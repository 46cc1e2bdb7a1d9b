package com.amazon.mosaic.common.lib.logs

/**
 * Interface for a log handler to implement if it needs to handle the log.
 */
interface LogHandler {
    /**
     * the method implemented by log handler. Should return true if the log was handled, false otherwise.
     */
    fun handle(tag: String?, msg: String?, tr : Throwable?, level: Int) : Boolean
}
