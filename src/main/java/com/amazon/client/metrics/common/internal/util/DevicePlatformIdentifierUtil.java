/*
 * Carries one platform flag and acts as the neighbor function of a Kotlin DFS walk over callable
 * descriptors. The no-argument constructor sets the flag when Build.MANUFACTURER matches a fixed
 * name, ignoring case; the other constructor takes the flag as given. getNeighbors returns a
 * node's overridden descriptors.
 */
package com.amazon.client.metrics.common.internal.util;

import android.os.Build;

import java.util.Collection;

import kotlin.collections.EmptyList;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

public class DevicePlatformIdentifierUtil implements DFS.Neighbors {

    /**
     * Shared instance that NullMetricEvent creates on first use.
     */
    public static DevicePlatformIdentifierUtil sDevicePlatformIdentifierUtil;
    public final boolean mIsDevicePlatformFireOS;


    public DevicePlatformIdentifierUtil() {
        mIsDevicePlatformFireOS = "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public DevicePlatformIdentifierUtil(final boolean isDevicePlatformFireOS, final int variant) {
        if (variant != 2) {
            this.mIsDevicePlatformFireOS = isDevicePlatformFireOS;
            return;
        }
        this.mIsDevicePlatformFireOS = isDevicePlatformFireOS;
    }

    @Override
    public Iterable getNeighbors(Object node) {
        CallableMemberDescriptor descriptor = (CallableMemberDescriptor) node;
        // When the flag is set, the overridden descriptors are taken from the original declaration.
        if (mIsDevicePlatformFireOS && descriptor != null) {
            descriptor = descriptor.getOriginal();
        }
        Collection descriptors = null;
        if (descriptor != null) {
            descriptors = descriptor.getOverriddenDescriptors();
        }
        // A null node or null collection yields an empty list rather than null.
        return descriptors == null ? EmptyList.INSTANCE : descriptors;
    }
}
