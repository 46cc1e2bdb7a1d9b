package com.amazon.client.metrics.nexus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.PersistableBundle;
import android.os.SystemClock;

import com.amazon.client.metrics.thirdparty.AbstractMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.internal.BasicMetricEvent;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NexusEventRecorderTest {
    private static final String ALARM_CONFIG = "{\"mIntervalSeconds\":3600,\"mRequireWifiOnlyUpload\":false}";

    private HttpServer server;
    private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
    private volatile int status = 200;
    private Application app;
    private EventsUploader uploader;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = new GZIPInputStream(exchange.getRequestBody()).readAllBytes();
            requests.add(new String[] {exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("x-marketplace"), new String(body, "UTF-8")});
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        // the SDK keeps its component, storages and recorders in statics: start each test with a fresh set
        ComponentSingleton.sInstance = null;
        AbstractMetricsFactoryImpl.sMetricsFactory = null;
        NexusWeblabs.sInstance = null;
        NexusEventRecorder.INSTANCES.clear();
        NexusEventStorageDAL.Factory.INSTANCES.clear();
        RecordsCountProvider.Factory.INSTANCES.clear();
        uploader = ((DaggerEventComponent) ComponentSingleton.getInstance(app)).provideEventsUploaderProvider.get();
        assertEquals(new URL("https://events-na.example:443/1/events/com.amazon.mbm.nexus.events.multiapps"),
                uploader.mEndpointConfiguration.URLS.get("ATVPDKIKX0DER"));
        uploader.mEndpointConfiguration.URLS.put("ATVPDKIKX0DER",
                new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/1/events/nexus"));
    }

    @After
    public void tearDown() {
        for (NexusEventStorageDAL dal : NexusEventStorageDAL.Factory.INSTANCES.values()) {
            dal.mHandlerThread.quitSafely();
        }
        server.stop(0);
    }

    private void record(String producerId, UploadScheduler scheduler, String... names) throws Exception {
        NexusEventRecorder recorder = NexusEventRecorder.getInstance(app, producerId, scheduler);
        for (String name : names) {
            recorder.recordEvent(new JSONObject().put("name", name));
        }
        shadowOf(NexusEventStorageDAL.Factory.INSTANCES.get(producerId).mHandlerThread.getLooper()).idle();
    }

    private String[] upload(String producerId) throws Exception {
        uploader.sendEvents$enumunboxing$(producerId, false, 2, null);
        return requests.poll(); // the upload waits for the server's answer, given after the request is queued
    }

    @Test
    public void recordedEventIsStoredThenUploadedByTheService() throws Exception {
        record("vendor", new AlarmUploadScheduler(ALARM_CONFIG), "open", "close");

        File ringDir = new File(app.getFilesDir(), "vendor");
        assertEquals("{\"events\":[{\"name\":\"open\"},{\"name\":\"close\"}",
                new String(Files.readAllBytes(new File(ringDir, String.format("file.%019d", 1)).toPath()), "UTF-8"));
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());

        Intent intent = new Intent(app, EventUploadService.class)
                .setAction(EventUploadService.ACTION_UPLOAD_EVENTS)
                .putExtra("EXTRA_PRODUCER_ID", "vendor");
        Robolectric.buildIntentService(EventUploadService.class, intent).create().get().onHandleIntent(intent);

        String[] request = requests.poll();
        assertEquals("/1/events/nexus", request[0]);
        assertEquals("ATVPDKIKX0DER", request[1]);
        assertEquals("{\"events\":[{\"name\":\"open\"},{\"name\":\"close\"}]}", request[2]);
        assertFalse(new File(ringDir, String.format("file.%019d.gz", 1)).exists());
        assertNull(upload("vendor"));
    }

    @Test
    public void serverErrorsKeepTheFileForRetryAndRejectedFilesAreDropped() throws Exception {
        UploadScheduler scheduler = new AlarmUploadScheduler(ALARM_CONFIG);
        record("retry", scheduler, "first");
        status = 503;
        assertNotNull(upload("retry"));
        status = 200;
        assertEquals("{\"events\":[{\"name\":\"first\"}]}", upload("retry")[2]);

        record("retry", scheduler, "second");
        status = 400;
        assertNotNull(upload("retry"));
        status = 200;
        assertNull(upload("retry"));
    }

    private NexusEventStorageImplementation storage(String producerId) {
        assertTrue(new File(app.getFilesDir(), producerId).mkdirs());
        return ((DaggerEventComponent) ComponentSingleton.getInstance(app)).factoryProvider3.get()
                .create(producerId, new RunContextHolder(new DefaultRunContext()));
    }

    @Test
    public void writerRotatesFullBatchesAndPrunesTheOldestFiles() throws Exception {
        MetricEvent metricEvent = new BasicMetricEvent("test", "batch");
        NexusEventStorageImplementation batch = storage("batch");
        NexusEventStorageImplementation.EventWriter writer =
                batch.new EventWriter(new NexusEventStorageImplementation.Config(10 << 20, 0, 0));
        for (int i = 0; i < 500; i++) {
            writer.writeEvent("{}", "t", metricEvent);
        }
        // the 500th event starts a new file: 499 events went to the gzipped first file
        assertEquals(Arrays.asList(new File(batch.getFilesDir(), String.format("file.%019d.gz", 1)),
                new File(batch.getFilesDir(), String.format("file.%019d", 2))), batch.mFileRing.mOrderedFiles);
        assertEquals(1, batch.mEventCount);
        writer.close();

        NexusEventStorageImplementation pruned = storage("pruned");
        writer = pruned.new EventWriter(new NexusEventStorageImplementation.Config(300, 0, 0));
        for (int i = 0; i < 6; i++) {
            writer.writeEvent("{\"payload\":\"" + i + "-0123456789abcdefghijklmnopqrstuvwxyz\"}", "t", metricEvent);
            pruned.rotate();
        }
        writer.writeEvent("{}", "t", metricEvent);
        assertTrue(pruned.mFileRing.mRingSize <= 300);
        assertFalse(pruned.mFileRing.mOrderedFiles.get(0).getName().endsWith("1.gz"));
        assertTrue(metricEvent.getAsDataPoints().toString().contains("EventFileDeleted"));
        writer.close();
    }

    @Test
    public void schedulesUploadEveryProducerOnThemAndEndWhenAllIsSent() throws Exception {
        record("multi", new AlarmUploadScheduler(ALARM_CONFIG), "shared");
        Intent intent = new Intent(app, EventUploadService.class)
                .setAction(EventUploadService.ACTION_MULTI_UPLOAD_EVENTS)
                .putExtra(EventUploadService.EXTRA_CONFIG, ALARM_CONFIG);
        Robolectric.buildIntentService(EventUploadService.class, intent).create().get().onHandleIntent(intent);
        assertEquals("{\"events\":[{\"name\":\"shared\"}]}", requests.poll()[2]);

        String jobConfig = "{\"mIntervalSecs\":3600,\"mIsAnyNetwork\":true,\"mRequireDeviceCharging\":false,"
                + "\"mRequireDeviceIdle\":false,\"mRequireWifiOnlyUpload\":false}";
        record("a", new JobUploadScheduler(jobConfig), "from-a");
        record("b", new JobUploadScheduler(jobConfig), "from-b");
        JobScheduler jobScheduler = app.getSystemService(JobScheduler.class);
        assertEquals(1, jobScheduler.getAllPendingJobs().size());
        JobInfo job = jobScheduler.getAllPendingJobs().get(0);
        PersistableBundle extras = job.getExtras();
        extras.putLong("SCHEDULING_TIME", SystemClock.elapsedRealtime() - 3600 * 1000);

        UploadJobService service = Robolectric.setupService(UploadJobService.class);
        service.mExecutorService = Runnable::run;
        assertTrue(service.onStartJob(new JobParameters(null, null, job.getId(), extras, null, null, 0, false, false,
                false, null, null, null)));
        assertTrue(shadowOf(service).getIsJobFinished());
        assertEquals(new HashSet<>(Arrays.asList("{\"events\":[{\"name\":\"from-a\"}]}",
                "{\"events\":[{\"name\":\"from-b\"}]}")),
                new HashSet<>(Arrays.asList(requests.poll()[2], requests.poll()[2])));
        // both producers are flushed: their shared job is cancelled
        assertTrue(jobScheduler.getAllPendingJobs().isEmpty());
    }
}
