package com.amazon.client.metrics.nexus;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Set;

/** <p>
 * Intent service to handle requests willing to start upload of stored events.
 * </p>
 * <p>
 * It supports two actions:
 * <li>Upload events tagged with a specific producer id, received through the {@link
 * EventUploadService#ACTION_UPLOAD_EVENTS} action.
 * <li>Upload events tagged with producer id specified by a {@link SharedMultipleProducerIdScheduler},
 * used when sharing one upload schedule to upload events from multiple producer id. The scheduler
 * instance serialized and received as an extra through {@link
 * EventUploadService#ACTION_MULTI_UPLOAD_EVENTS}.
 * </p>
 */
public class EventUploadService extends IntentService {

    public EventUploadService() {
        super("EventUploadService");
    }

    /**
     * This is set on the worker thread after the first injection. IntentService handles intents
     * one at a time, so no locking is needed.
     */
    public boolean mIsInitialized = false;

    public EventsUploader mEventsUploader;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        // Injection runs before the null-intent check, so mEventsUploader is set on the first call
        // whatever intent arrives.
        if (!mIsInitialized) {
            ((DaggerEventComponent) ComponentSingleton.getInstance(this)).eventUploadServiceMembersInjector
                    .injectMembers(this);
            mIsInitialized = true;
        }

        if (intent == null) {
            return;
        }

        if (ACTION_UPLOAD_EVENTS.equals(intent.getAction())) {
            String producerId = intent.getStringExtra(EXTRA_PRODUCER_ID);
            // Only an int extra equal to 1 means Wi-Fi only. An absent extra or any other value is
            // read as false.
            boolean requireWifiOnlyUpload = intent.getIntExtra(EXTRA_WIFI_ONLY_UPLOAD_CONFIG, /* default value */ 0) == 1;
            boolean fromForcedUpload = intent.getBooleanExtra(EXTRA_FORCED_UPLOAD, false);

            // Only scheduled uploads cancel the alarm. A forced upload leaves the producer's
            // schedule in place.
            if (!fromForcedUpload) {
                Context context = getApplicationContext();
                // Cancel the pending scheduled upload alarm for this producer id
                if (producerId != null) {
                    Intent uploadIntent = new Intent(context, EventUploadService.class)
                            .setAction(ACTION_UPLOAD_EVENTS);
                    // The request code and action must match those used when the alarm was set, or
                    // the cancel matches nothing. Producer ids with equal hash codes share a
                    // request code.
                    PendingIntent pendingIntent = PendingIntent.getService(context, producerId.hashCode(),
                            uploadIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
                    pendingIntent.cancel();
                }
            }
            // Upload type 2 marks forced uploads and 1 marks scheduled ones. producerId may be
            // null when the extra is missing.
            mEventsUploader.sendEvents$enumunboxing$(producerId, requireWifiOnlyUpload, fromForcedUpload ? 2 : 1, null);
        } else if (ACTION_MULTI_UPLOAD_EVENTS.equals(intent.getAction())) {
            String sharedSchedulerJson = intent.getStringExtra(EXTRA_CONFIG);
            // Without the scheduler JSON there is nothing to upload, so the intent is dropped.
            if (sharedSchedulerJson == null) {
                return;
            }
            final SharedMultipleProducerIdScheduler scheduler = new AlarmUploadScheduler(sharedSchedulerJson);
            final Set<String> producerIds = scheduler.getAllProducerIds(getApplicationContext());
            SchedulerConfig schedulerConfig = scheduler.mCurrentSchedulerConfig;
            // Assumes the scheduler's config is an AlarmUploadSchedulerConfig. Any other type
            // throws ClassCastException.
            boolean requireWifiOnlyUpload = ((AlarmUploadSchedulerConfig) schedulerConfig).mRequireWifiOnlyUpload;
            // Every producer id uploads with the scheduler's shared Wi-Fi setting. An empty set
            // uploads nothing.
            for (final String producerId : producerIds) {
                mEventsUploader.sendEvents$enumunboxing$(producerId, requireWifiOnlyUpload, 1, scheduler);
            }
        } else {
            // Unsupported actions are ignored
        }
    }

    static final String ACTION_MULTI_UPLOAD_EVENTS = "com.amazon.client.metrics.nexus.action.MULTI_UPLOAD_EVENTS";

    static final String ACTION_UPLOAD_EVENTS = "com.amazon.client.metrics.nexus.action.UPLOAD_EVENTS";

    /**
     * JSON of the shared scheduler.
     */
    static final String EXTRA_CONFIG = "EXTRA_CONFIG";

    /**
     * Producer id the intend indicates to upload events for.
     */
    private static final String EXTRA_PRODUCER_ID = "EXTRA_PRODUCER_ID";

    /**
     * Whether upload should happen only through Wifi.
     */
    static final String EXTRA_WIFI_ONLY_UPLOAD_CONFIG = "WIFI_ONLY_UPLOAD_CONFIG";
    /**
     * Whether it's a forced upload or scheduled upload.
     */
    static final String EXTRA_FORCED_UPLOAD = "FORCED_UPLOAD";
}
