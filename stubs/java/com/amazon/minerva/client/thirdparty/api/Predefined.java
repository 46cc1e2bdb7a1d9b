// Stand-in for the predefined fields of Amazon's Minerva metrics SDK, third-party variant (Amazon's, cannot be had
// here): those MAP adds to its events.
package com.amazon.minerva.client.thirdparty.api;

public enum Predefined {
    PLATFORM, BUILD_TYPE, SOFTWARE_VERSION, MODEL, HARDWARE, TIME_ZONE, COUNTRY_OF_RESIDENCE, DEVICE_LANGUAGE
}
