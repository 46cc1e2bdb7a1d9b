/*
 * Follows one counter metric from KatalMetricPublisherAndroid through storage on disk and a
 * scheduled backup upload job to a local HttpServer. A static URL stream handler factory sends
 * every https connection to the loopback server, using the port held in a system property and
 * adding a header that names the host asked for. The test publishes, checks that one file is
 * written and a job is pending, and runs the job service by hand. It then checks the uploaded
 * event, waits for the job to finish and expects the stored files deleted.
 */
package com.amazon.katal.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;

import com.amazon.katal.java.metrics.KatalMetricContext;
import com.amazon.katal.java.metrics.KatalMetricCounter;
import com.amazon.katal.java.metrics.KatalMetricDriverSushi;
import com.amazon.mls.config.internal.sushi.uploader.BackupUploaderJobService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KatalMetricPublisherAndroidTest {
    /**
     * System property that hands each test's server port to the static handler.
     */
    private static final String PORT = "mls.test.port";
    private HttpServer server;
    private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();

    /**
     * SushiEndpoint's hosts are https placeholders (upload-*.example:443): this JVM's https connections go to the
     * test's server instead, telling it which host was asked for.
     */
    @BeforeClass
    public static void sendHttpsToThisMachine() {
        try {
            // Returning null for other protocols keeps their default handlers.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // The port is read each time a connection opens, so the server started by the
                    // current test is the one used.
                    URLConnection connection = new URL("http", "127.0.0.1", Integer.getInteger(PORT),
                            url.getFile()).openConnection();
                    connection.setRequestProperty("X-Asked-Host", url.getHost());
                    return connection;
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier load of this class; it reads the port from the same property
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = new GZIPInputStream(exchange.getRequestBody()).readAllBytes();
            requests.add(new String[] {exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("X-Asked-Host"), new String(body, "UTF-8")});
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Set once the server is bound, before the test opens any connection.
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void appMetricIsWrittenBySushiAndUploadedByItsBackupJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as KatalMetricLogger makes its publisher
        KatalMetricDriverSushi.InternalContext sushiContext = new KatalMetricDriverSushi.InternalContext(null);
        sushiContext.domain = "prod";
        sushiContext.realm = "EUAmazon";
        sushiContext.sushiMarketplace = "A1PA6795UKMFR9";
        KatalMetricDriverSushi sushi = new KatalMetricDriverSushi(sushiContext);
        KatalMetricContext.InternalContext internalContext = new KatalMetricContext.InternalContext(null);
        internalContext.site = "VendorCentral";
        internalContext.serviceName = "VendorMobile_DE";
        internalContext.methodName = "1_0";
        KatalMetricPublisherAndroid publisher =
                new KatalMetricPublisherAndroid(sushi, new KatalMetricContext(internalContext, null), app);

        publisher.publish(new KatalMetricCounter("page.load", 3, true, 1));

        // The event is stored under the files dir in mls, then the group id, with one file in its
        // writer directory.
        File recorderDir = new File(app.getFilesDir(), "mls/" + sushi.sushiUrlGroupId);
        assertEquals(1, new File(recorderDir, "writer").list().length);
        // publish left a pending job; its id and extras are handed to the service started here.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        BackupUploaderJobService service = Robolectric.setupService(BackupUploaderJobService.class);
        // true from onStartJob means the job carries on in the background, which is why the test
        // later waits for it to finish.
        assertTrue(service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false,
                false, false, null, null, null)));

        String[] request = requests.poll(10, TimeUnit.SECONDS);
        assertEquals("/1/events/com.amazon.eel.katal.metrics.core.nexus.sellercentral", request[0]);
        // The header shows that the upload went to the EU host chosen by the driver's realm.
        assertEquals("upload-eu.example", request[1]);
        JSONObject event = new JSONObject(request[2]).getJSONArray("events").getJSONObject(0);
        // Here the event fields sit at the top level of each events entry, with the marketplace id
        // under appContext.
        assertEquals("page.load", event.getString("metricKey"));
        assertEquals(3, event.getInt("value"));
        assertEquals("katal.client.metrics.Counter.3", event.getString("schemaId"));
        assertEquals("A1PA6795UKMFR9", event.getJSONObject("appContext").getString("obfuscatedMarketplaceId"));
        // Waits at most 100 × 50 ms, five seconds, for the job to report itself finished before
        // the files are checked.
        for (int i = 0; i < 100 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(50);
        }
        // After a successful upload, both the ring and the writer directory are empty.
        assertEquals(0, new File(recorderDir, "ring").list().length);
        assertEquals(0, new File(recorderDir, "writer").list().length);
    }
}
