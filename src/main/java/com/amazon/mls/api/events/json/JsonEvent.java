/*
 * Immutable event carrying a schema id, a producer id and JSON content, with helper objects bound
 * to it. Equality and hashing use the two ids and the content object.
 */
package com.amazon.mls.api.events.json;

import com.amazon.mls.api.events.Event;
import com.amazon.mls.api.events.strategies.EventMetadataAppender;
import com.amazon.mls.config.internal.core.util.Strings;

import java.util.Arrays;
import java.util.Objects;

import org.json.JSONObject;

public class JsonEvent implements Event {
    public final JsonEventValidator eventValidator;
    public final String schemaId;
    public final String producerId;
    public final EventMetadataAppender metadataAppender;
    public final JsonSerializer serializer;
    public final JSONObject jsonContent;

    /**
     * Rejects a null or empty schemaId or producerId with IllegalArgumentException. The content
     * object is stored as given, without a copy, and is not checked for null.
     */
    public JsonEvent(String str, String str2, JSONObject jSONObject) {
        if (Strings.isNullOrEmpty(str) || Strings.isNullOrEmpty(str2)) {
            throw new IllegalArgumentException(String.format("Can't create JsonEvent with null or empty parameters. Received: schemaId= %s, producerId=%s.", new Object[]{str, str2}));
        }
        this.schemaId = str;
        this.producerId = str2;
        // Each helper gets this event before jsonContent is set; they only store the reference, so
        // none reads the content during construction.
        this.eventValidator = new JsonEventValidator(this);
        this.metadataAppender = new JsonMetadataAppender(this);
        this.serializer = new JsonSerializer(this);
        this.jsonContent = jSONObject;
    }

    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        // Classes must match exactly, so an instance of a subclass is never equal to a JsonEvent.
        if (obj == null || JsonEvent.class != obj.getClass()) {
            return false;
        }
        JsonEvent jsonEvent = (JsonEvent) obj;
        // org.json's JSONObject does not override equals, so content is compared by identity: two
        // events built from separate but identical JSON objects are unequal.
        if (!(Objects.equals(this.schemaId, jsonEvent.schemaId) && Objects.equals(this.producerId, jsonEvent.producerId) && Objects.equals(this.jsonContent, jsonEvent.jsonContent))) {
            z = false;
        }
        return z;
    }

    public final EventMetadataAppender getMetadataAppender() {
        return this.metadataAppender;
    }

    public final String getProducerId() {
        return this.producerId;
    }

    public final String getSchemaId() {
        return this.schemaId;
    }

    public final JsonSerializer getSerializer() {
        return this.serializer;
    }

    public final JsonEventValidator getValidator() {
        return this.eventValidator;
    }

    /**
     * Hashes the same three fields as equals, so equal events hash alike.
     */
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.schemaId, this.producerId, this.jsonContent});
    }

    /**
     * Prints only the JSON content, not the ids.
     */
    public String toString() {
        return this.jsonContent.toString();
    }
}
