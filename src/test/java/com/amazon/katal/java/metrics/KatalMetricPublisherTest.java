/*
 * Checks the path from KatalMetricPublisher through KatalMetricDriverSushi to an HTTP upload. A
 * local HttpServer un-gzips each request body and queues its path and text. Realm and domain
 * choose the upload URL, and the driver's network interface is replaced to reach the local server
 * or to capture events. Invalid metrics are dropped with an error, and the uploader turns each
 * HTTP status into a client-side or server-side exception. The server and queue are rebuilt for
 * every test.
 */
package com.amazon.katal.java.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.identity.auth.device.MetricsUploadTask;
import com.amazon.mls.config.internal.core.exceptions.ClientSideException;
import com.amazon.mls.config.internal.core.exceptions.ServerSideException;
import com.amazon.mls.config.internal.core.network.InputStreamUploader;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class KatalMetricPublisherTest {
    private HttpServer server;
    /**
     * Filled on the server's handler thread and drained by the test with poll, hence a blocking
     * queue.
     */
    private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
    /**
     * Set by the test and read on the handler thread, hence volatile; each request is answered
     * with the status current when it arrives.
     */
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which local reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = new GZIPInputStream(exchange.getRequestBody()).readAllBytes();
            requests.add(new String[] {exchange.getRequestURI().getPath(), new String(body, "UTF-8")});
            // -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String local(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Builds a publisher context for the given site, which may be null, with one related string
     * metric that follows each valid metric.
     */
    private static KatalMetricContext context(String site) {
        KatalMetricContext.InternalContext internalContext = new KatalMetricContext.InternalContext(null);
        internalContext.site = site;
        internalContext.serviceName = "VendorMobile";
        internalContext.methodName = "1_0";
        internalContext.relatedMetrics = new ArrayList<>(
                Collections.singletonList(new KatalMetricString("mobile.device", "d-1")));
        return new KatalMetricContext(internalContext, null);
    }

    @Test
    public void publishedMetricArrivesAtTheSushiUrl() throws Exception {
        KatalMetricDriverSushi.InternalContext driverContext = new KatalMetricDriverSushi.InternalContext(null);
        driverContext.domain = "prod";
        driverContext.realm = "EUAmazon";
        KatalMetricDriverSushi driver = new KatalMetricDriverSushi(driverContext);
        assertEquals("https://unagi-eu.amazon.com/1/events/com.amazon.eel.katal.metrics.core.nexus.sellercentral",
                driver.sushiUrl);
        // The URL keeps the driver's group id but points at the local server. The upload task is
        // rebuilt because it takes its URL when created.
        driver.sushiUrl = local("/1/events/" + driver.sushiUrlGroupId);
        driver.networkInterface = new MetricsUploadTask(driver.sushiUrl);

        KatalMetricNamedList list = new KatalMetricNamedList("page");
        list.addRelatedNamedMetric(new KatalMetricTimer("load", 42, true));
        new KatalMetricPublisher(driver, new DefaultErrorHandler(), context("sellercentral")).publish(list);

        String[] request = requests.poll(10, TimeUnit.SECONDS);
        assertEquals("/1/events/com.amazon.eel.katal.metrics.core.nexus.sellercentral", request[0]);
        JsonNode events = new ObjectMapper().readTree(request[1]).get("events");
        // the list, then the context's related metric, then each list entry followed by it again
        assertEquals(4, events.size());
        // Index 2 is the list's entry. Its key gets the list name as a prefix, and it carries
        // Timer schema version 2, the driver's realm and a producer id of katal_ plus the site.
        JsonNode timer = events.get(2).get("data");
        assertEquals("page.load", timer.get("metricKey").asText());
        assertEquals(42, timer.get("value").asInt());
        assertEquals("katal.client.metrics.Timer.2", timer.get("schemaId").asText());
        assertEquals("EUAmazon", timer.get("realm").asText());
        assertFalse(timer.get("isMonitor").asBoolean());
        assertEquals("katal_sellercentral", timer.get("producerId").asText());
        assertEquals("mobile.device", events.get(3).get("data").get("metricKey").asText());
        // The entry shares the actionId of the list's event, tying together the events of one
        // publish.
        assertEquals(events.get(0).get("data").get("actionId"), timer.get("actionId"));
    }

    @Test
    public void invalidMetricsAreDroppedAndReported() {
        KatalMetricDriverSushi.InternalContext driverContext = new KatalMetricDriverSushi.InternalContext(null);
        driverContext.realm = "Unknown";
        KatalMetricDriverSushi driver = new KatalMetricDriverSushi(driverContext);
        // An unknown realm with no domain set gives the na host and a .gamma group id.
        assertEquals("https://unagi-na.amazon.com/1/events/com.amazon.eel.katal.metrics.core.nexus.sellercentral.gamma",
                driver.sushiUrl);
        List<Object> sent = new ArrayList<>();
        // The network interface is a lambda here, so sent holds whatever the driver would have
        // uploaded.
        driver.networkInterface = (events, handler) -> sent.add(events);
        List<String> errors = new ArrayList<>();
        DefaultErrorHandler handler = new DefaultErrorHandler() {
            @Override
            public void error(String errorString) {
                errors.add(errorString);
            }
        };

        // With a null site the counter is invalid: nothing is sent and one error is reported.
        new KatalMetricPublisher(driver, handler, context(null)).publish(new KatalMetricCounter("clicks", 1, true, 1));
        assertTrue(sent.isEmpty());
        assertEquals(1, errors.size()); // related metrics only follow a valid metric

        KatalMetricContext overridden = context("sellercentral");
        overridden.overrideRealm = "FEAmazon";
        // overrideRealm on the context replaces the driver's realm for a counter, while a string
        // metric gets no realm at all.
        assertEquals("FEAmazon", KatalMetricUtils.SingletonHelper.INSTANCE.getKatalMetricsDataBase(
                new KatalMetricCounter("clicks", 1, true, 1), overridden, driver, handler).realm);
        assertNull(KatalMetricUtils.SingletonHelper.INSTANCE.getKatalMetricsDataBase(
                new KatalMetricString("note", "x"), overridden, driver, handler).realm);
    }

    @Test
    public void uploadStatusDecidesBetweenRetryAndDrop() throws Exception {
        InputStreamUploader uploader = new InputStreamUploader("group");
        // Of these statuses, 500, 429 and even 204 raise ServerSideException, the kind kept for
        // retry, while 400 raises ClientSideException, the kind dropped.
        int[] codes = {500, 429, 204, 400};
        Class<?>[] expected = {ServerSideException.class, ServerSideException.class, ServerSideException.class,
                ClientSideException.class};
        for (int i = 0; i < codes.length; i++) {
            status = codes[i];
            Class<?> thrown = null;
            try {
                uploader.uploadInputStreamToURL(new ByteArrayInputStream(gzip("{}")), new URL(local("/u")), gzip("{}").length);
            } catch (ClientSideException | ServerSideException e) {
                thrown = e.getClass();
            }
            assertEquals("HTTP " + codes[i], expected[i], thrown);
        }
        status = 200;
        uploader.uploadInputStreamToURL(new ByteArrayInputStream(gzip("{}")), new URL(local("/u")), gzip("{}").length);
        // Every failing attempt still reached the server, so the four failures and the final
        // success make five requests.
        assertEquals(5, requests.size());
    }

    /**
     * The handler un-gzips every body, so uploads are given gzip bytes along with their length.
     */
    private static byte[] gzip(String text) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(bytes)) {
            out.write(text.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }
}
