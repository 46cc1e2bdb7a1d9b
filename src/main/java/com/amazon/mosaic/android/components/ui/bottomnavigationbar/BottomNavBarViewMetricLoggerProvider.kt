/*
 * Supplies the global Mosaic metrics logger as a no-argument function, which can be replaced by
 * any other function of the same type.
 */
package com.amazon.mosaic.android.components.ui.bottomnavigationbar

import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface

object BottomNavBarViewMetricLoggerProvider : () -> MetricLoggerInterface {
    override fun invoke(): MetricLoggerInterface {
        return Mosaic.metrics
    }
}
