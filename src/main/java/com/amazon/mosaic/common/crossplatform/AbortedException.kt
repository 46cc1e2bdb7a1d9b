/*
 * Unchecked exception thrown by the abortable latch's await calls once aborted.
 */
package com.amazon.mosaic.common.crossplatform

class AbortedException : RuntimeException()
