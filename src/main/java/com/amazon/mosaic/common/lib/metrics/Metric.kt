/*
 * A read-side view of one metric plus inc for accumulating; SUCCESS and FAILURE are shared result
 * values.
 */
package com.amazon.mosaic.common.lib.metrics

interface Metric {

    companion object {
        const val SUCCESS = 0

        const val FAILURE = 1
    }

    fun type(): MetricType

    fun priority(): MetricPriority

    fun name(): String

    fun value(): Number

    fun source(): String

    fun metadata(): Map<String, Any>

    fun inc(value: Number)
}
