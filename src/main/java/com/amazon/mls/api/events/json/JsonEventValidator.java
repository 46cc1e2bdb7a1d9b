/*
 * Stores a reference to its JsonEvent; this class has no other state.
 */
package com.amazon.mls.api.events.json;

public class JsonEventValidator {
    public final JsonEvent jsonEvent;

    public JsonEventValidator(JsonEvent jsonEvent) {
        this.jsonEvent = jsonEvent;
    }
}
