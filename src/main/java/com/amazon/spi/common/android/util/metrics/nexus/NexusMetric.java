/*
 * Supplies a Metric whose accessors all return constants, a null source, the name UN_PARSEABLE,
 * value 0, standard priority and type, and empty metadata, whatever calls came before.
 */
package com.amazon.spi.common.android.util.metrics.nexus;

import com.amazon.mosaic.common.lib.metrics.Metric;
import com.amazon.mosaic.common.lib.metrics.MetricPriority;
import com.amazon.mosaic.common.lib.metrics.MetricType;

import java.util.Collections;
import java.util.Map;

public class NexusMetric implements Metric {
  @Override
  public String source() {
    // Because this is null, NexusMetricLogger.record returns at its empty-source check for every
    // instance.
    return null;
  }

  @Override
  public void inc(Number number) {

  }

  @Override
  public String name() {
    return "UN_PARSEABLE";
  }

  @Override
  public Number value() {
    return 0;
  }

  @Override
  public MetricPriority priority() {
    return MetricPriority.STANDARD;
  }

  @Override
  public MetricType type() {
    return MetricType.STANDARD;
  }

  @Override
  public Map<String, Object> metadata() {
    return Collections.emptyMap();
  }

  @Override
  public String toString() {
    return "NexusMetric{" +
            "producer='" + null + "\'" +
            ", metric=" + null +
            '}';
  }

}
