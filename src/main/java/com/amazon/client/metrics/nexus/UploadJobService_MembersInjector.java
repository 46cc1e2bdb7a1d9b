/*
 * Sets the mEventsUploader field of an UploadJobService from a supplied provider; the service's
 * upload task calls it the first time that field is null.
 */
package com.amazon.client.metrics.nexus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadJobService_MembersInjector implements MembersInjector<UploadJobService> {
    public final Provider<EventsUploader> mEventsUploaderProvider;

    public UploadJobService_MembersInjector(Provider<EventsUploader> eventsUploaderProvider) {
        this.mEventsUploaderProvider = eventsUploaderProvider;
    }

    @Override
    public void injectMembers(UploadJobService uploadJobService) {
        // A null target fails at once instead of being assigned.
        if (uploadJobService == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is queried on every call.
            uploadJobService.mEventsUploader = this.mEventsUploaderProvider.get();
        }
    }
}
