/*
 * Lets many producer IDs share one upload schedule per configuration. The configuration's JSON
 * text is a key in a per-subclass SharedPreferences file, and it maps to the set of producer IDs
 * using it. schedule starts the subclass scheduler when it is inactive and adds the ID;
 * cancelPreviousSchedule removes the ID and cancels the schedule once its set is empty;
 * getAllProducerIds reads the set. These methods run under the static sLock and prepare the
 * preferences through ensureSharedPreferencesInitialized before reading them.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * Shared base class for schedulers that support multiple producer IDs on the same schedule config. Will only schedule at
 * most one scheduler per schedule config.
 */
public abstract class SharedMultipleProducerIdScheduler<T extends SchedulerConfig> extends UploadScheduler {
    /**
     * Mapper to deserialize JSON configuration
     */
    public static ObjectMapper sObjectMapper;

    /**
     * Static, so it serializes the preference read-modify-write cycles of every instance and
     * subclass.
     */
    public static final Object sLock = new Object();
    /**
     * Shared preference to read and write pending alarm schedulers.
     */
    public SharedPreferences mSharedPreferences;
    /**
     * If this is true, we have tried to clean up SharedPreferences.
     */
    public static boolean sWasCleanupTried = false;
    /**
     * Both this and mCurrentSchedulerConfig are null when the input was null or failed to parse;
     * isSuccessfullyMapped tests this, and the public entry points then return early.
     */
    public final String mConfigAsString;
    public final T mCurrentSchedulerConfig;

    static {
        // The mapper sees fields only, never getters or setters, and sorts properties by name, so
        // equal configurations serialize to the same key text.
        sObjectMapper = new ObjectMapper();
        sObjectMapper.setVisibility(JsonMethod.IS_GETTER, JsonAutoDetect.Visibility.NONE);
        sObjectMapper.setVisibility(JsonMethod.GETTER, JsonAutoDetect.Visibility.NONE);
        sObjectMapper.setVisibility(JsonMethod.CREATOR, JsonAutoDetect.Visibility.ANY);
        sObjectMapper.setVisibility(JsonMethod.SETTER, JsonAutoDetect.Visibility.NONE);
        sObjectMapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
        sObjectMapper.enable(SerializationConfig.Feature.SORT_PROPERTIES_ALPHABETICALLY);
    }

    public SharedMultipleProducerIdScheduler(final String configSerialized, final Class<T> T) {
        // The string is parsed twice: once for the superclass and once to keep here.
        super(schedulerConfig(configSerialized, T));
        final T extractedSchedulerConfig = (T) schedulerConfig(configSerialized, T);

        if (extractedSchedulerConfig != null && configSerialized != null) {
            mConfigAsString = configSerialized;
            mCurrentSchedulerConfig = extractedSchedulerConfig;
        } else {
            mConfigAsString = null;
            mCurrentSchedulerConfig = null;
        }
    }

    /**
     * Returns null for null input or when Jackson throws an IOException, which covers malformed
     * JSON and fields that cannot be mapped.
     */
    public static <T extends SchedulerConfig> SchedulerConfig schedulerConfig(final String configuration, final Class<T> T) {
        if (configuration == null) {
            return null;
        }

        T schedulerConfig = null;
        try {
            schedulerConfig = sObjectMapper.readValue(configuration, T);
        } catch (final IOException e) {
            schedulerConfig = null;
        }
        return schedulerConfig;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void cancelPreviousSchedule(final Context context, final String producerId) {
        synchronized (sLock) {
            if (!isSuccessfullyMapped()) {
                return;
            }

            ensureSharedPreferencesInitialized(context);

            // Finds the stored configuration whose set holds this producer, if any.
            T oldConfiguration = getScheduleConfigStringForProducerId(producerId);
            if (oldConfiguration == null) {
                return;
            }
            String targetConfig = null;
            try {
                // Re-serializes the configuration to rebuild the preference key it was stored
                // under.
                targetConfig = sObjectMapper.writeValueAsString(oldConfiguration);
            } catch (final IOException e) {

            }

            if (targetConfig == null) {
                return;
            }

            final Set<String> oldValues =
                    mSharedPreferences.getStringSet(
                            targetConfig,
                            new HashSet<String>()
                    );

            // Works on a copy, because the set returned by getStringSet must not be modified.
            final Set<String> valuesCopy = new HashSet<String>(oldValues);
            valuesCopy.remove(producerId);
            // An empty set is removed as a key rather than stored.
            if (valuesCopy.size() == 0) {
                mSharedPreferences.edit().remove(targetConfig).apply();
            } else {
                // Update shared preferences as we will be cancelling a schedule.
                mSharedPreferences.edit()
                        .putStringSet(targetConfig, valuesCopy)
                        .apply();
            }

            // Only the last producer leaving cancels the schedule; e.g. removing a from {a, b}
            // leaves {b}, and the schedule keeps running.
            if (valuesCopy.isEmpty()) {
                cancelScheduler(context, oldConfiguration);
            }
        }
    }

    @Override
    public final void configure(final Context context, final String producerId) {
        // Runs the superclass configure under sLock, serializing it with scheduling calls from
        // every instance.
        synchronized (sLock) {
            super.configure(context, producerId);
        }
    }

    /**
     * Takes no lock itself; callers hold sLock. The file is named after the concrete class, so
     * each subclass keeps its own map.
     */
    public final void ensureSharedPreferencesInitialized(final Context context) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(getClass().getName(),
                    Context.MODE_PRIVATE);

            // Static flag, so cleanup of the old file is tried at most once per process, even if
            // it fails.
            if (!sWasCleanupTried) {
                sWasCleanupTried = true;
                if (!mSharedPreferences.getBoolean("CLEARED_OLD", false)) {
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // commit writes synchronously and returns success, so the flag
                                    // is set only after a real clear and a failed clear is retried
                                    // in a later process.
                                    if (context
                                            .getSharedPreferences(
                                                    "alarm-schedulers", Context.MODE_PRIVATE)
                                            .edit()
                                            .clear()
                                            .commit()) {
                                        // We don't care if we sync the success for this value to disk, it would just happen
                                        // again if we don't.
                                        mSharedPreferences
                                                .edit()
                                                .putBoolean("CLEARED_OLD", true)
                                                .apply();
                                    }
                                }
                            }
                    )
                            .start();
                }
            }
        }
    }

    public Set<String> getAllProducerIds(final Context context) {
        final Set<String> producerIds;
        synchronized (sLock) {
            if (!isSuccessfullyMapped()) {
                return new HashSet<String>();
            }

            ensureSharedPreferencesInitialized(context);

            // Reads the producer set stored under the raw configuration string; when it is empty,
            // no producer needs the schedule, so it is cancelled.
            producerIds = mSharedPreferences.getStringSet(mConfigAsString,
                    new HashSet<String>());
            if (producerIds.size() == 0) {
                cancelScheduler(context, mCurrentSchedulerConfig);
            }
        }

        // Returns a copy, so callers can change it without touching the preference data.
        return new HashSet<String>(producerIds);
    }

    /**
     * Identifies the producer with old configuration.
     */
    @SuppressWarnings("unchecked")
    public final T getScheduleConfigStringForProducerId(final String producerId) {
        // Scans a copy of all entries and returns the first configuration whose set contains the
        // ID. A key that no longer parses is removed from preferences, and null is returned.
        String schedulerConfig;
        final Map<String, Object> copiedSchedulerAlarms =
                new HashMap<String, Object>(mSharedPreferences.getAll());

        for (final Map.Entry<String, Object> scheduler :
                copiedSchedulerAlarms.entrySet()) {
            // Skips non-set entries such as the cleanup flag.
            if (!(scheduler.getValue() instanceof Set)) {
                continue;
            }
            for (final String mapProducerId : (Set<String>) scheduler.getValue()) {
                if (producerId.equals(mapProducerId)) {
                    schedulerConfig = scheduler.getKey();
                    // Relies on mCurrentSchedulerConfig being non-null, which callers check first
                    // through isSuccessfullyMapped.
                    T deserialized = (T) schedulerConfig(schedulerConfig, mCurrentSchedulerConfig.getClass());
                    if (deserialized == null) {
                        mSharedPreferences.edit().remove(schedulerConfig).apply();
                    }
                    return deserialized;
                }
            }
        }
        return null;
    }

    @Override
    public final boolean isScheduled(final Context context, final String producerId, final SchedulerConfig schedulerConfig) {
        synchronized (sLock) {
            if (!isSuccessfullyMapped()) {
                return false;
            }

            ensureSharedPreferencesInitialized(context);

            final T oldSchedulerConfig = getScheduleConfigStringForProducerId(producerId);

            // Returns false when the producer is stored under a different configuration or under
            // none, since equals on a non-null value returns false for null.
            if (!mCurrentSchedulerConfig.equals(oldSchedulerConfig)) {
                return false;
            }

            return isSchedulerActive(context, mCurrentSchedulerConfig);
        }
    }

    public final boolean isSuccessfullyMapped() {
        return mConfigAsString != null && mCurrentSchedulerConfig != null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void schedule(final Context context, final String producerId) {
        synchronized (sLock) {
            if (!isSuccessfullyMapped()) {
                return;
            }

            ensureSharedPreferencesInitialized(context);

            // Starts the schedule before the bookkeeping, so the first producer on a configuration
            // also starts it.
            if (!isSchedulerActive(context, mCurrentSchedulerConfig)) {
                startSchedule(context, mCurrentSchedulerConfig);
            }

            final T oldSchedulerConfig = getScheduleConfigStringForProducerId(producerId);
            // Moves a producer off a different configuration; cancelPreviousSchedule takes sLock
            // again, which works because Java locks are reentrant, and it may cancel that old
            // schedule.
            if (oldSchedulerConfig != null && !oldSchedulerConfig.equals(mCurrentSchedulerConfig)) {
                cancelPreviousSchedule(context, producerId);
            }

            final Set<String> oldValues = mSharedPreferences.getStringSet(
                    mConfigAsString,
                    new HashSet<String>()
            );

            // Adding an ID that is already present changes nothing, so repeated calls do no harm.
            final Set<String> valuesCopy = new HashSet<String>(oldValues);
            valuesCopy.add(producerId);
            // Update shared preferences as we will be scheduling a new schedule or cancelling one
            // depending on condition above.
            mSharedPreferences.edit().putStringSet(mConfigAsString, valuesCopy).apply();
        }
    }


    /**
     * Needs to be implemented to start scheduling.
     */
    public abstract void startSchedule(final Context context, final T schedulerConfig);

    /**
     * Needs to be implemented to cancelling schedule.
     */
    public abstract void cancelScheduler(final Context context, final T schedulerConfig);

    /**
     * Needs to be implemented to check whether the schedule is active.
     */
    public abstract boolean isSchedulerActive(final Context context, final T schedulerConfig);
}
