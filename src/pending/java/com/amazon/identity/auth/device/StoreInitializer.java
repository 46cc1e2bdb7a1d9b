/*
 * Resets process-wide state for a context. It clears the entry and string caches, then replaces
 * each static singleton with a fresh instance, most of them built from the application context. It
 * also holds a small Kotlin reflection check for final, non-enum classes.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.framework.MAPApplicationInformationQueryer;

import java.util.Objects;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;

public final class StoreInitializer {
    // Recreates the shared singletons for the given context.
    public static void initializeStores(Context context) {
        EntryCache entryCache = EntryCache.instance;
        // The clear runs under the cache's own monitor, so it cannot interleave with other code
        // synchronized on the same instance.
        synchronized (entryCache) {
            entryCache.entries.clear();
        }
        AppStateStore.instance = new AppStateStore(context.getApplicationContext());
        MAPApplicationInformationQueryer.getInstance(context).reset();
        DeviceStorageFactory.initialize(context, null);
        ContextCache.instance = new ContextCache(context.getApplicationContext());
        DeviceInfoManager.instance = new DeviceInfoManager(context);
        // Runs after the new DeviceInfoManager is installed, so any lookup that goes through
        // DeviceInfoManager.instance sees the replacement.
        DeviceInfoHolder.deviceInfo = DeviceInfoManager.getDeviceInfo(context);
        StringCache stringCache = StringCache.getInstance();
        // If getInstance returned null, this throws NullPointerException before the report and the
        // clear, which leaves the singletons after this point unreplaced.
        Objects.requireNonNull(stringCache);
        ErrorReporter.report("com.amazon.identity.auth.device.ch");
        stringCache.cache.clear();
        ApplicationDataStore.instance = new ApplicationDataStore(context.getApplicationContext());
        ContextProviderWrapper.instance = new ContextProviderWrapper(AppContextProvider.getInstance(context.getApplicationContext()));
        // The two lines above pass the application context, while this lookup passes the context
        // it was given.
        AppContextProvider contextProvider = AppContextProvider.getInstance(context);
        ProviderClient.instance = new ProviderClient(contextProvider);
        ContextBoundService.instance = new ContextBoundService(context.getApplicationContext());
        CustomerAttributeStore.instance = new CustomerAttributeStore(context.getApplicationContext());
        DeviceDataStore.instance = new DeviceDataStore(context.getApplicationContext());
    }

    public static final boolean isFinalClass(ClassDescriptor classDescriptor) {
        // A final enum returns false. An OPEN class also returns false, whatever its kind.
        return classDescriptor.getModality() == Modality.FINAL && classDescriptor.getKind() != ClassKind.ENUM_CLASS;
    }
}
