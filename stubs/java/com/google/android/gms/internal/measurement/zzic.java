package com.google.android.gms.internal.measurement;

import java.io.Serializable;

/**
 * Stand-in for Google measurement's obfuscated serializable wrapper of a zzib, made by the r8-merged MLS
 * Strings for a delegate that is Serializable.
 */
public class zzic<T> implements zzib<T>, Serializable {
    public final zzib<T> delegate;

    public zzic(zzib<T> delegate) {
        this.delegate = delegate;
    }
}
