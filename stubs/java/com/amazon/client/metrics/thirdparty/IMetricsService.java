// Stand-in for the Binder interface of the on-device (Fire OS / DCM) metrics service, which cannot be had off the
// device. Only the call that AbstractMetricsFactoryImpl.record makes.
package com.amazon.client.metrics.thirdparty;

import java.util.List;

public interface IMetricsService {
    void record(int priority, String program, String source, List<DataPointEnvelope> dataPoints);
}
