// Stand-in for the MAP sign-in SDK's collection helper (the MAP SDK is Amazon's and cannot be had here).
package com.amazon.identity.auth.device;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
