/*
 * Null-or-empty string test, plus a wrapper that returns zzid and zzic instances unchanged and
 * wraps any other zzib in zzic when it is Serializable or in zzid otherwise.
 */
package com.amazon.mls.config.internal.core.util;

import com.google.android.gms.internal.measurement.zzib;
import com.google.android.gms.internal.measurement.zzic;
import com.google.android.gms.internal.measurement.zzid;

import java.io.Serializable;

public class Strings {

    public static boolean isNullOrEmpty(String str) {
        // Checks for null first so that length() is never called on a null reference.
        return str == null || str.length() == 0;
    }

    public static <T> zzib<T> wrapForSerialization(zzib<T> delegate) {
        if (!(delegate instanceof zzid) && !(delegate instanceof zzic)) {
            return delegate instanceof Serializable ? new zzic<>(delegate) : new zzid<>(delegate);
        } else {
            return delegate;
        }
    }

}
