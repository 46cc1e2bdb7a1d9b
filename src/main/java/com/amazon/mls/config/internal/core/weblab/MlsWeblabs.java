/*
 * Holds an immutable empty weblab list, and a constructor that rejects a null Context and opens
 * the app-private SharedPreferences file named by MLS_WEBLABS_PREFERENCES.
 */
package com.amazon.mls.config.internal.core.weblab;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

public final class MlsWeblabs {
    /**
     * Collections.emptyList is immutable, so adding to this list throws
     * UnsupportedOperationException.
     */
    public static final List<Object> sWeblabs = Collections.emptyList();
    public static MlsWeblabs sInstance;
    private static final String MLS_WEBLABS_PREFERENCES = "com.amazon.mls.core.weblab.MlsWeblabsSP";

    public MlsWeblabs(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        SharedPreferences sp = context.getSharedPreferences(MLS_WEBLABS_PREFERENCES, Context.MODE_PRIVATE);
    }
}
