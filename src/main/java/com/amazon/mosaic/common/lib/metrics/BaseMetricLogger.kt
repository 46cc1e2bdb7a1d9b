package com.amazon.mosaic.common.lib.metrics

import com.amazon.mosaic.common.lib.component.ComponentDelegate
import com.amazon.mosaic.common.lib.component.ComponentInterface

/**
 * Base Metric logger that can log some [Metric].
 */
abstract class BaseMetricLogger : MetricLoggerInterface,
    ComponentInterface<String> by ComponentDelegate("Metrics")
