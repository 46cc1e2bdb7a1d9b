package com.google.android.gms.internal.measurement;

/**
 * Stand-in for Google measurement's obfuscated wrapper of a zzib, made by the r8-merged MLS Strings for a
 * delegate that isn't Serializable.
 */
public class zzid<T> implements zzib<T> {
    public final zzib<T> delegate;

    public zzid(zzib<T> delegate) {
        this.delegate = delegate;
    }
}
