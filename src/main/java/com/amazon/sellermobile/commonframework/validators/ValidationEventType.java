package com.amazon.sellermobile.commonframework.validators;

/**
 * Provides an immutable set of event types to use in validation groups.
 */
public final class ValidationEventType {

    /**
     * Default event type for any workflow group built without one.
     */
    public static final String FIELD_CHANGE = "FIELD_CHANGE";
    public static final String FIELD_EXIT = "FIELD_EXIT";
    public static final String FORM_SUBMISSION = "FORM_SUBMISSION";

    /**
     * Not instantiable; only the string constants are used.
     */
    private ValidationEventType() {

    }
}
