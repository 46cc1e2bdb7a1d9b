/*
 * Network interface that sends a batch of metric events to a fixed URL. Each call to record
 * serializes the list as JSON {"events":[...]} under a single key, gzips it in memory and uploads
 * the bytes. The work runs on one background thread that all instances share.
 */
package com.amazon.identity.auth.device;

import com.amazon.katal.java.http_models.KatalMetricsEvent;
import com.amazon.katal.java.metrics.DefaultErrorHandler;
import com.amazon.katal.java.network.NetworkInterface;
import com.amazon.mls.config.internal.core.network.InputStreamUploader;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Katal's Sushi network interface (r8 name, made by {@code KatalMetricDriverSushi} for its {@code sushiUrl}):
 * sends a batch of events as gzipped JSON, {@code {"events":[...]}}, to the URL on a background thread.
 */
public class MetricsUploadTask implements NetworkInterface {
    /**
     * A single thread, shared by every instance, so uploads run one at a time in the order they
     * were submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public final String url;

    public MetricsUploadTask(String url) {
        this.url = url;
    }

    @Override
    public boolean record(List<KatalMetricsEvent> list, DefaultErrorHandler defaultErrorHandler) {
        // record returns before the upload has run; a failure is reported only through the error
        // handler.
        EXECUTOR.execute(() -> {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The gzip stream is closed before toByteArray, so the compressed trailer is part
                // of the uploaded bytes.
                try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                    MAPPER.writeValue(gzip, Collections.singletonMap("events", list));
                }
                new InputStreamUploader(null).uploadInputStreamToURL(
                        new ByteArrayInputStream(bytes.toByteArray()), new URL(url), bytes.size());
            } catch (Exception e) {
                // Any exception, from serializing, from a malformed URL or from the upload, ends
                // up here.
                defaultErrorHandler.error("Katal metrics upload failed: " + e);
            }
        });
        return true;
    }
}
