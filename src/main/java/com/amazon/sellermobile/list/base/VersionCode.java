package com.amazon.sellermobile.list.base;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Represents the versioning of the response.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class VersionCode {

    /**
     * Default version until overridden.
     */
    public static final int UNKNOWN = -1;

    /**
     * First version
     */
    public static final int ARK = 1;

}
