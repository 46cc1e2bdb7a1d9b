/*
 * Fills standard fields into an event's JSON without overwriting anything already there.
 */
package com.amazon.mls.api.events.json;

import com.amazon.mls.api.events.strategies.EventMetadataAppender;
import com.amazon.mls.config.metadata.EventMetadataSnapshot;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMetadataAppender implements EventMetadataAppender {
    public final JsonEvent jsonEvent;

    public JsonMetadataAppender(JsonEvent jsonEvent) {
        this.jsonEvent = jsonEvent;
    }

    /**
     * A null or empty snapshot leaves the JSON unchanged. Otherwise each metadata entry goes into
     * the appContext object, and a key already in appContext keeps its value while missing keys
     * are added.
     */
    public final void addEventMetadata(JSONObject jSONObject, EventMetadataSnapshot eventMetadataSnapshot) throws JSONException {
        if (eventMetadataSnapshot != null && !eventMetadataSnapshot.mapValues.isEmpty()) {
            Map<String, String> map = eventMetadataSnapshot.mapValues;
            JSONObject jSONObject2;
            if (jSONObject.has("appContext")) {
                jSONObject2 = jSONObject.getJSONObject("appContext");
            } else {
                jSONObject2 = new JSONObject();
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String str = entry.getKey();
                if (!jSONObject2.has(str)) {
                    // putOpt skips null values, so a null metadata value adds no key.
                    jSONObject2.putOpt(str, entry.getValue());
                }
            }
            // Needed when appContext was created just above; for an existing object it puts back
            // the same instance.
            jSONObject.put("appContext", jSONObject2);
        }
    }

    /**
     * Adds messageId (a random UUID), schemaId, producerId and a UTC timestamp only where the key
     * is missing, so values the producer set earlier are kept.
     */
    public final void addRootFields(JSONObject jSONObject) throws JSONException {
        if (!jSONObject.has("messageId")) {
            jSONObject.put("messageId", UUID.randomUUID().toString());
        }
        if (!jSONObject.has("schemaId")) {
            jSONObject.put("schemaId", this.jsonEvent.getSchemaId());
        }
        if (!jSONObject.has("producerId")) {
            jSONObject.put("producerId", this.jsonEvent.getProducerId());
        }
        if (!jSONObject.has("timestamp")) {
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            Locale locale = Locale.US;
            // Same pattern and zone as KatalMetricUtils; a new formatter on each call means no
            // lock is needed.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale);
            simpleDateFormat.setTimeZone(timeZone);
            jSONObject.put("timestamp", simpleDateFormat.format(new Date()));
        }
    }
}
