package com.amazon.client.metrics.thirdparty;

/**
 * Data point type
 */
public enum DataPointType {
    /**
     * Counter
     */
    CT,

    /**
     * Timer
     */
    TI,

    /**
     * Value
     */
    DV,

    /**
     * String
     */
    CK;
}
