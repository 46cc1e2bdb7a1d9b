package com.amazon.mls.api.events.strategies;

import com.amazon.mls.config.metadata.EventMetadataSnapshot;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the fields every uploaded event carries (ids, timestamp) and the app's metadata to an event's content.
 */
public interface EventMetadataAppender {
    void addRootFields(JSONObject content) throws JSONException;

    void addEventMetadata(JSONObject content, EventMetadataSnapshot metadataSnapshot) throws JSONException;
}
