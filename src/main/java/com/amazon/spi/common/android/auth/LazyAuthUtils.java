/*
 * Hands dagger's Lazy callers the AuthUtils.SingletonHelper instance on each get(), through one
 * shared static INSTANCE.
 */
package com.amazon.spi.common.android.auth;

import dagger.Lazy;

// Lazily supplies the AuthUtils singleton.
public final class LazyAuthUtils implements Lazy {

    public static final LazyAuthUtils INSTANCE = new LazyAuthUtils();

    @Override
    public final Object get() {
        return AuthUtils.SingletonHelper.INSTANCE;
    }
}
