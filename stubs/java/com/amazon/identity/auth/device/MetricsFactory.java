// Stand-in for the MAP sign-in SDK's one-off counter (the MAP SDK is Amazon's and cannot be had here): it counts a
// named event once with a recorder of MetricsFactory2 (which keeps nothing where no metrics service is there).
package com.amazon.identity.auth.device;

public final class MetricsFactory {
    private MetricsFactory() {
    }

    public static void incrementCounterAndRecord(String counter) {
        MetricsRecorder recorder = MetricsFactory2.createRecorder(counter);
        recorder.countOnce(counter);
        recorder.flush();
    }
}
