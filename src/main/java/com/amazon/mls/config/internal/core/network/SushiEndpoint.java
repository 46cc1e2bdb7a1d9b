/*
 * Maps each Region to one of four upload hosts and builds the HTTPS event URL for a source group
 * on the chosen host.
 */
package com.amazon.mls.config.internal.core.network;

import com.amazon.mls.config.internal.core.configuration.Region;

import java.net.MalformedURLException;
import java.net.URL;

public enum SushiEndpoint {
    NA("upload-na.example", "na"),
    EU("upload-eu.example", "eu"),
    FE("upload-fe.example", "fe"),
    CN("upload-cn.example", "cn");
    public final String endpoint;

    SushiEndpoint(final String endpoint, final String isoCode) {
        this.endpoint = endpoint;
    }

    public static SushiEndpoint getEndpointFromRegion(Region region) {
        switch (region) {
            case NORTH_AMERICA:
                return NA;
            case CHINA:
                return CN;
            case EUROPE:
                return EU;
            case FAR_EAST:
                return FE;
            default:
                // Any region without its own case falls back to NA.
                return NA;
        }
    }

    private static final String SUSHI_URL_PATH = "/1/events/";

    public URL getURL(String sourceGroup) throws MalformedURLException {
        // For a source group "g", the result uses https on port 443 with path /1/events/g on this
        // constant's host.
        return new URL("https", endpoint, 443, SUSHI_URL_PATH + sourceGroup);
    }
}
