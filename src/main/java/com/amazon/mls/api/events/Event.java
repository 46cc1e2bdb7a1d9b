/*
 * Contract for a loggable event: its schema and producer ids plus the validator, serializer and
 * metadata appender objects attached to it.
 */
package com.amazon.mls.api.events;

import com.amazon.mls.api.events.json.JsonEventValidator;
import com.amazon.mls.api.events.json.JsonSerializer;
import com.amazon.mls.api.events.strategies.EventMetadataAppender;

public interface Event {
    EventMetadataAppender getMetadataAppender();

    String getProducerId();

    String getSchemaId();

    JsonSerializer getSerializer();

    JsonEventValidator getValidator();
}
