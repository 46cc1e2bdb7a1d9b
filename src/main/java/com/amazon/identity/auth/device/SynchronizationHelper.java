/*
 * Static reset that only takes the class lock and returns.
 */
package com.amazon.identity.auth.device;

public abstract class SynchronizationHelper {
    public static synchronized void reset() {
    }
}
