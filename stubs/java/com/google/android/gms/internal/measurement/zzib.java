package com.google.android.gms.internal.measurement;

/**
 * Stand-in for Google measurement's obfuscated supplier type, named by the r8-merged MLS Strings
 * (wrapForSerialization). The measurement library isn't part of this app's build.
 */
public interface zzib<T> {
}
