package com.amazon.sellermobile.models.pageframework.shared.search;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Holds shared defaults only; the private constructor keeps this class from being instantiated.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class PredictiveSearchConstants {

    /**
     * Number of chars typed by user before which we should trigger prediction service
     */
    public static final Integer MIN_CHARS_TO_START_PREDICTION = 3;

    /**
     * Number of UI Rows that we should display
     */
    public static final Integer MAX_SUGGESTIONS = 10;
}
