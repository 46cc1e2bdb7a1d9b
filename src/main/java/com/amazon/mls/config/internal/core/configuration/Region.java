package com.amazon.mls.config.internal.core.configuration;

/**
 * Region that events are uploaded to; see {@code SushiEndpoint.getEndpointFromRegion}.
 */
public enum Region {
    NORTH_AMERICA,
    EUROPE,
    FAR_EAST,
    CHINA
}
