/*
 * Raw dagger Lazy whose get reads the LocaleUtils holder on every call and caches nothing;
 * CookieBridge's shared instance is built with it.
 */
package com.amazon.spi.common.android.auth;

import com.amazon.spi.common.android.util.locality.LocaleUtils;

import dagger.Lazy;

// Lazily supplies the LocaleUtils singleton.
public final class LazyLocaleUtils implements Lazy {

    public static final LazyLocaleUtils INSTANCE = new LazyLocaleUtils();

    @Override
    public final Object get() {
        return LocaleUtils.SingletonHelper.INSTANCE;
    }
}
