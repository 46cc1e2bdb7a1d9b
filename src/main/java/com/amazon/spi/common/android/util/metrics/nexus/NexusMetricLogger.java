/*
 * Records metrics through a filter that returns early for anything not a NexusMetric or with an
 * empty source, while store() hands out a fresh NoopMetricStore.
 */
package com.amazon.spi.common.android.util.metrics.nexus;

import android.text.TextUtils;

import com.amazon.mosaic.common.lib.metrics.BaseMetricLogger;
import com.amazon.mosaic.common.lib.metrics.Metric;
import com.amazon.mosaic.common.lib.metrics.MetricStoreInterface;
import com.amazon.mosaic.common.lib.metrics.NoopMetricStore;

/**
 * Logger implementation for Nexus metrics.
 */
public class NexusMetricLogger extends BaseMetricLogger {

  @Override
  public void record(Metric metric) {
    if (!(metric instanceof NexusMetric)) {
      return;
    }

      NexusMetric nexusMetric = (NexusMetric) metric;
      String entity = nexusMetric.source();
      // TextUtils.isEmpty is true for both null and "".
      if (TextUtils.isEmpty(entity)) {
        return;
      }

  }

  @Override
  public MetricStoreInterface store() {
    return new NoopMetricStore();
  }
}
