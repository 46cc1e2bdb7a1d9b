// Stand-in for the predefined fields of Amazon's Minerva metrics SDK (Amazon's, cannot be had here): those MAP
// adds to its events.
package com.amazon.minerva.client.api;

public enum Predefined {
    PLATFORM, BUILD_TYPE, SOFTWARE_VERSION, MODEL, HARDWARE, DEVICE_TYPE, TIME_ZONE, MARKETPLACE_ID,
    COUNTRY_OF_RESIDENCE, DEVICE_LANGUAGE
}
