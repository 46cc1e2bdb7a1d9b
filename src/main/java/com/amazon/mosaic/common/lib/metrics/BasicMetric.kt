package com.amazon.mosaic.common.lib.metrics

import com.amazon.mosaic.common.crossplatform.atomic.AtomicLong

/**
 * Basic implementation of [Metric]
 *
 * @param [name] name of the metric ex. setEditText.count
 * @param [value] value of this metric
 */
open class BasicMetric(private val name: String, value: Number) : Metric {
    /**
     * Stored as a long, so fractional numbers lose their fraction. For example, 2.9 becomes 2.
     */
    private val value = AtomicLong(value.toLong())
    private var priority: MetricPriority = MetricPriority.STANDARD
    private var type: MetricType = MetricType.STANDARD
    /**
     * metadata() hands out this same map, so edits made by callers change this metric.
     */
    private val metadata = HashMap<String, Any>()
    /**
     * Empty until setSource is called.
     */
    private var source: String = ""

    /**
     * add to metadata map associated with this metric
     *
     * @param [metadata] map key, value metadata associated with this metric
     */
    fun addMetaData(metadata: Map<String, Any>?) {
        // Null is ignored. Keys that already exist are overwritten by the incoming values.
        if (metadata != null) {
            this.metadata.putAll(metadata)
        }
    }

    /**
     * add [value] to this metric
     *
     * @param [value] amount to add to current value
     */
    override fun inc(value: Number) {
        this.value.getAndAdd(value)
    }

    override fun metadata(): MutableMap<String, Any> {
        return metadata
    }

    /**
     * get name of this metric
     *
     * @return name of the metric
     */
    override fun name(): String {
        return name
    }

    /**
     * get priority associated with this metric
     *
     * @return [MetricPriority] associated with this metric
     */
    override fun priority(): MetricPriority {
        return priority
    }

    /**
     * set priority associated with this metric
     *
     * @param [priority] associated with this metric
     */
    fun setPriority(priority: MetricPriority) {
        this.priority = priority
    }

    open fun setSource(src: String) {
        source = src
    }

    /**
     * set type associated with this metric
     *
     * @param [metricType] associated with this metric
     */
    fun setType(metricType: MetricType) {
        this.type = metricType
    }

    /**
     * get source of this metric
     *
     * @return source of this metric
     */
    override fun source(): String {
        return source
    }

    override fun toString(): String {
        return "BasicMetric{" +
                "name='" + name + '\'' +
                ", source=" + source +
                ", value=" + value +
                ", priority=" + priority +
                ", type=" + type +
                ", metadata=" + metadata +
                '}'
    }

    override fun type(): MetricType {
        return type
    }

    /**
     * Returns a new AtomicLong holding the current value, so the caller cannot change this
     * metric's counter through the result.
     */
    override fun value(): Number {
        return AtomicLong(value.toLong())
    }

}
