package com.amazon.grout.common.settings

/**
 * Exception thrown when a Script times out
 */
class ScriptTimeoutException() : Exception()
