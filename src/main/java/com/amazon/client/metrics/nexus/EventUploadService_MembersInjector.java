/*
 * Dagger members injector that sets an EventUploadService's uploader field from a provider. A null
 * instance throws NullPointerException; otherwise each call fetches a value from the provider and
 * overwrites the field.
 */
package com.amazon.client.metrics.nexus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventUploadService_MembersInjector implements MembersInjector {
    public final Provider<EventsUploader> mEventsUploaderProvider;

    public EventUploadService_MembersInjector(Provider<EventsUploader> mEventsUploaderProvider) {
        this.mEventsUploaderProvider = mEventsUploaderProvider;
    }

    public void injectMembers(Object instance) {
        EventUploadService eventUploadService = (EventUploadService) instance;
        if (eventUploadService != null) {
            // EventUploadService calls this once, on its first handled intent, guarded by its
            // mIsInitialized flag.
            eventUploadService.mEventsUploader = this.mEventsUploaderProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
