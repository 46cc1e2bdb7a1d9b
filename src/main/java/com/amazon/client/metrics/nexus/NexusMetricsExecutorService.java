/*
 * Holds one process-wide thread pool for metric work, created once when ExecutorHolder is first
 * loaded and reached through its INSTANCE field.
 */
package com.amazon.client.metrics.nexus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NexusMetricsExecutorService {

    public ExecutorService executorService;

    public static class ExecutorHolder {
        public static final NexusMetricsExecutorService INSTANCE =
                new NexusMetricsExecutorService();
    }

    private NexusMetricsExecutorService() {
        // With zero core threads and an unbounded queue, tasks queue behind a single worker, which
        // exits after five idle seconds.
        executorService =
                new ThreadPoolExecutor(0, 4, 5000L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>());
    }
}
